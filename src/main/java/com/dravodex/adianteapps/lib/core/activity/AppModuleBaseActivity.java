/*
 * Builds each module screen in code. start packs the app code and module id into the intent.
 * onCreate reads them back and loads the definition and the module's JSON through Configuration.
 * It then lays out the themed root, the action bar and the main container, and only after that
 * runs the subclass hooks. The definition must be loaded before any view is made, because the
 * colours and the bar's title come from it.
 */
package com.dravodex.adianteapps.lib.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dravodex.adianteapps.lib.core.helper.Configuration;
import com.dravodex.adianteapps.lib.core.model.AppModule;
import com.dravodex.adianteapps.lib.core.theme.DynamicTheme;
import com.dravodex.adianteapps.lib.core.view.CustomActionBar;

/**
 * A screen of one app module: the action bar above a main container that the subclass fills in
 * onPreCreateActivity, onCreateActivity and onPostCreateActivity, called in that order.
 */
public abstract class AppModuleBaseActivity extends Activity {
	public static final String EXTRA_APP_CODE = "app_code";
	public static final String EXTRA_APP_MODULE_ID = "app_module_id";

	protected int appCode;
	protected int appModuleId;
	protected AppModule appModule;
	protected CustomActionBar actionBar;
	protected FrameLayout appModuleBaseActivityMainContainer;

	public static void start(Activity fromActivity, Class<? extends Activity> activityClass, int appCode, int appModuleId, Bundle extras) {
		Intent intent = new Intent(fromActivity, activityClass);
		if (extras != null) intent.putExtras(extras);
		// The two ids are put after the extras, so an extras bundle that holds app_code or
		// app_module_id is overridden by the arguments.
		intent.putExtra(EXTRA_APP_CODE, appCode);
		intent.putExtra(EXTRA_APP_MODULE_ID, appModuleId);
		fromActivity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Configuration.init(this);

		// A missing extra reads as 0, which makes loadAppDefinition look for app_0.json and throw
		// unless such an asset exists.
		appCode = getIntent().getIntExtra(EXTRA_APP_CODE, 0);
		appModuleId = getIntent().getIntExtra(EXTRA_APP_MODULE_ID, 0);
		Configuration.loadAppDefinition(appCode);
		appModule = new AppModule(Configuration.getAppModuleJson(appModuleId));

		LinearLayout rootView = new LinearLayout(this);
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setBackgroundColor(DynamicTheme.getColor("screen_background", ".background", Color.WHITE));

		actionBar = new CustomActionBar(this);
		rootView.addView(actionBar);

		appModuleBaseActivityMainContainer = new FrameLayout(this);
		// Height 0 with weight 1 gives the container all the height left below the action bar.
		rootView.addView(appModuleBaseActivityMainContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(rootView);

		// The hooks run after setContentView, so they can already add views to the container and
		// find views in the layout.
		onPreCreateActivity(savedInstanceState);
		onCreateActivity(savedInstanceState);
		onPostCreateActivity(savedInstanceState);
	}

	protected void onPreCreateActivity(Bundle savedInstanceState) {
	}

	protected void onCreateActivity(Bundle savedInstanceState) {
	}

	protected void onPostCreateActivity(Bundle savedInstanceState) {
	}
}
