/*
 * launch sets up the launcher and passes it to follow. follow takes the intent that screen
 * started, builds the activity class it names with that intent, and settles. settle idles the main
 * looper five times, with 30 ms sleeps, about 150 ms in all.
 */
package com.dravodex.adianteapps.miss_fashion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.Robolectric;

/**
 * Runs the app's screens as Android would: each from the intent that the screen before sent.
 */
public class AppHost {
	public static Activity launch() {
		return follow(Robolectric.buildActivity(StandaloneMainActivity.class).setup().get());
	}

	public static Activity follow(Activity from) {
		try {
			// Takes the next queued intent; if the screen started nothing, this is null and the
			// next line throws NullPointerException.
			android.content.Intent intent = shadowOf(from).getNextStartedActivity();
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			settle();
			return activity;
		}
		catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Runs what the stand-ins post to the main thread, and waits for pictures loading on others.
	 */
	public static void settle() {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(30);
			}
			catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
