/*
 * Reads the Facebook page name from a generic app module's JSON custom_parameters;
 * FacebookActivity passes it to every post request.
 */
package com.dravodex.adianteapps.lib.facebook.model;

import com.dravodex.adianteapps.lib.core.model.AppModule;

import org.json.JSONException;

public class AppModuleFacebook extends AppModule {

	public AppModuleFacebook(AppModule appModule) {
		super(appModule);
	}

	public String getPageName() {
		String pageName;

		try {
			pageName = appModuleJson.getJSONObject("custom_parameters").getString("page_name");
		}
		catch (JSONException e) {
			// A missing custom_parameters object or page_name key becomes an unchecked exception.
			throw new RuntimeException("page_name is required in JSON app_module.custom_parameters");
		}

		return pageName;
	}
}
