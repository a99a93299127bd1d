/*
 * Supplies the base push-message service with this app's launcher icon, as a resource id and as a
 * decoded bitmap, and its app-name string as the notification title.
 */
package com.dravodex.adianteapps.miss_fashion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dravodex.adianteapps.lib.core.helper.Configuration;
import com.dravodex.adianteapps.lib.core.network.GcmIntentBaseService;

public class GcmIntentService extends GcmIntentBaseService {
	@Override
	public int getNotificationsSmallIconResource() {
		return R.drawable.ic_launcher;
	}

	@Override
	public Bitmap getNotificationsLargeIconBitmap() {
		// Decodes the drawable anew on every call; no bitmap is cached here.
		return BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
	}

	@Override
	public String getNotificationsTitle() {
		return Configuration.getString(R.string.app_name);
	}
}
