/*
 * Sets up the launcher activity and checks the one intent it started: it must name
 * FacebookActivity, carry the app_code and app_module_id extras, and leave the launcher finishing.
 */
package com.dravodex.adianteapps.miss_fashion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dravodex.adianteapps.lib.facebook.activity.FacebookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherOpensTheStartModuleScreenAndFinishes() {
		ActivityController<StandaloneMainActivity> launcher = Robolectric.buildActivity(StandaloneMainActivity.class).setup();

		// setup has already run create, start and resume, so the intent was sent during setup.
		Intent started = shadowOf(launcher.get()).getNextStartedActivity();
		assertEquals(FacebookActivity.class.getName(), started.getComponent().getClassName());
		// getIntExtra falls back to 0 here, so a missing extra fails the assertion.
		assertEquals(1027987, started.getIntExtra("app_code", 0));
		assertEquals(1, started.getIntExtra("app_module_id", 0));
		assertTrue(launcher.get().isFinishing());
	}
}
