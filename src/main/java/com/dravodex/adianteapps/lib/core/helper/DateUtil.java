/*
 * Formats dates for display with the platform's DateUtils, either relative to now or in full in
 * the device's locale.
 */
package com.dravodex.adianteapps.lib.core.helper;

import android.text.format.DateUtils;

import java.util.Date;

public class DateUtil {
	/**
	 * For example "5 minutes ago" or "2 days ago".
	 */
	public static String stringRelativeToNow(Date date) {
		return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
	}

	public static String fullDateTime(Date date) {
		// Needs Configuration.init to have run, for the context.
		return DateUtils.formatDateTime(Configuration.getContext(), date.getTime(),
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
	}
}
