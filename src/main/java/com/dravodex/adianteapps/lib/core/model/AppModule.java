/*
 * Wraps one module's JSON object; the copy constructor shares that same object rather than copying
 * it.
 */
package com.dravodex.adianteapps.lib.core.model;

import org.json.JSONObject;

/**
 * One module of the app, as the app definition describes it.
 */
public class AppModule {
	protected JSONObject appModuleJson;

	public AppModule(JSONObject appModuleJson) {
		this.appModuleJson = appModuleJson;
	}

	public AppModule(AppModule appModule) {
		this(appModule.appModuleJson);
	}
}
