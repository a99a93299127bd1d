/*
 * Hands text or a URL to other apps through implicit intents.
 */
package com.dravodex.adianteapps.lib.core.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ActivityLauncherHelper {
	/**
	 * Lets the user pick the app that shares the text.
	 */
	public static void shareText(Activity activity, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// Wrapping the intent in a chooser asks the user every time, even if a default share app
		// is set; the null title leaves the system's own.
		activity.startActivity(Intent.createChooser(intent, null));
	}

	public static void launchUrlOnExternalApp(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
