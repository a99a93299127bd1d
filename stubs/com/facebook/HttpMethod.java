// Stand-in for the Facebook SDK 3 class of the same name: the method of a Graph request.
package com.facebook;

public enum HttpMethod {
	/**
	 * No DELETE, which the SDK has.
	 */
	GET, POST
}
