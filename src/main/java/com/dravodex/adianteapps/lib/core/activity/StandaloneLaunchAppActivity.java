/*
 * Looks up the start module in the app definition, starts the activity class that module names
 * with the app code and module id, and then finishes.
 */
package com.dravodex.adianteapps.lib.core.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dravodex.adianteapps.lib.core.helper.Configuration;

/**
 * The launcher of a standalone app: opens the screen of the app's start module and finishes.
 */
public abstract class StandaloneLaunchAppActivity extends Activity {

	protected abstract int getAppCode();

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Configuration.init(this);

		try {
			// Needs an int start_app_module_id in the definition and a fully qualified activity
			// class name in that module; a missing key or unknown class ends in the
			// RuntimeException below.
			int startAppModuleId = Configuration.loadAppDefinition(getAppCode()).getInt("start_app_module_id");
			String activityClassName = Configuration.getAppModuleJson(startAppModuleId).getString("activity");

			AppModuleBaseActivity.start(this, (Class<? extends Activity>) Class.forName(activityClassName), getAppCode(),
					startAppModuleId, null);
		}
		catch (Exception e) {
			throw new RuntimeException("the start module of app " + getAppCode() + " cannot be opened", e);
		}

		// Finishing keeps the launcher out of the back stack.
		finish();
	}
}
