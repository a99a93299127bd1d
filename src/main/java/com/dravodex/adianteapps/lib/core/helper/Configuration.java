/*
 * Holds, in static fields, the application context and one parsed app definition that screens,
 * theme lookups and services all share. loadAppDefinition caches the parsed JSON. getAppModuleJson
 * searches that cached object, so a definition must be loaded first. Callers get the live objects,
 * and changes made to them are seen by later callers.
 */
package com.dravodex.adianteapps.lib.core.helper;

import android.content.Context;

import com.dravodex.adianteapps.lib.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application context and the app's definition (assets/app_{appCode}.json: its modules and
 * theme). Every entry point calls init before anything reads it.
 */
public class Configuration {
	private static Context context;
	private static int appCode;
	private static JSONObject appDefinition;

	public static void init(Context _context) {
		// Only the application context is kept, so the static field never keeps an activity or
		// service alive.
		context = _context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	public static String getString(int resId) {
		return context.getString(resId);
	}

	public static String getFacebookAppId() {
		return getString(R.string.facebook_app_id);
	}

	/**
	 * Reads the definition of the app once; it is then the one whose modules and theme are used.
	 */
	public static JSONObject loadAppDefinition(int _appCode) {
		// Example: a call for app 12 reads assets/app_12.json; a second call for 12 returns the
		// same object, while a call for 13 replaces it.
		if (appDefinition == null || appCode != _appCode) {
			try (InputStream inputStream = context.getAssets().open("app_" + _appCode + ".json")) {
				appDefinition = new JSONObject(new String(inputStream.readAllBytes(), StandardCharsets.UTF_8));
				// The fields change only after a successful parse, so a failed load keeps the
				// previous definition.
				appCode = _appCode;
			}
			catch (Exception e) {
				throw new RuntimeException("app definition missing or invalid for app " + _appCode, e);
			}
		}
		return appDefinition;
	}

	public static JSONObject getAppDefinition() {
		return appDefinition;
	}

	public static JSONObject getAppModuleJson(int appModuleId) {
		try {
			JSONArray appModules = appDefinition.getJSONArray("app_modules");
			for (int i = 0; i < appModules.length(); i++) {
				if (appModules.getJSONObject(i).getInt("id") == appModuleId) return appModules.getJSONObject(i);
			}
		}
		catch (JSONException e) {
			throw new RuntimeException("app_modules is invalid in the app definition", e);
		}
		throw new RuntimeException("no app module " + appModuleId + " in app " + appCode);
	}
}
