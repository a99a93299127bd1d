/*
 * Plays a GCM message through the app. A RECEIVE broadcast aimed at the app's package reaches its
 * receiver, which starts GcmIntentService. The service run by hand must post a notification with
 * the message, the app's name and icon, and a tap that opens the launcher.
 */
package com.dravodex.adianteapps.miss_fashion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	@Test
	public void gcmMessageShowsANotificationWithTheAppsIconAndName() {
		Application application = RuntimeEnvironment.getApplication();
		application.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(application.getPackageName())
				.putExtra("message", "New arrivals this week"));
		// The broadcast is queued on the main looper; idling delivers it to the receiver.
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(application).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		// Robolectric only records started services, so the service is built with the recorded
		// intent and given one start command by hand.
		Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);

		Notification notification = shadowOf(application.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("Fashion Page", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("New arrivals this week", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.ic_launcher, notification.getSmallIcon().getResId());
		// The tap target is read from the PendingIntent's saved intent.
		assertEquals(StandaloneMainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
