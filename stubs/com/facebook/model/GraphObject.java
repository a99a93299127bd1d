// Stand-in for the Facebook SDK 3 class of the same name: the JSON object that a Graph request answers.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
	/**
	 * Only this of the SDK's accessors, without getProperty or asMap.
	 */
	JSONObject getInnerJSONObject();
}
