/*
 * Each start of the service turns one intent into one notification and then asks to stop. It makes
 * sure the channel exists and builds a tap action that opens the app's launcher activity. It fills
 * the notification from the subclass's icons and title plus the intent's message extra.
 */
package com.dravodex.adianteapps.lib.core.network;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.dravodex.adianteapps.lib.core.helper.Configuration;

/**
 * Shows a GCM message as a notification with the app's icons and title; tapping it opens the app.
 */
public abstract class GcmIntentBaseService extends Service {
	private static final String NOTIFICATION_CHANNEL_ID = "push";

	public abstract int getNotificationsSmallIconResource();

	public abstract Bitmap getNotificationsLargeIconBitmap();

	public abstract String getNotificationsTitle();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Configuration.init(this);

		NotificationManager notificationManager = getSystemService(NotificationManager.class);
		// Creating a channel whose id already exists does not add a second one, so this can run on
		// every start.
		notificationManager.createNotificationChannel(
				new NotificationChannel(NOTIFICATION_CHANNEL_ID, getNotificationsTitle(), NotificationManager.IMPORTANCE_DEFAULT));

		PendingIntent openApp = PendingIntent.getActivity(this, 0, getPackageManager().getLaunchIntentForPackage(getPackageName()),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification notification = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
				.setSmallIcon(getNotificationsSmallIconResource())
				.setLargeIcon(getNotificationsLargeIconBitmap())
				.setContentTitle(getNotificationsTitle())
				.setContentText(intent.getStringExtra("message"))
				.setContentIntent(openApp)
				.setAutoCancel(true)
				.build();
		// Using startId as the notification id gives each start its own notification instead of
		// replacing the previous one.
		notificationManager.notify(startId, notification);

		// stopSelf(startId) stops the service only if no newer start has arrived since.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
