// Stand-in for the Facebook SDK 3 class of the same name (the SDK is served only as an Android AAR):
// the states of a sign-in session.
package com.facebook;

public enum SessionState {
	/**
	 * No CREATED_TOKEN_LOADED, which the SDK has.
	 */
	CREATED, OPENING, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED, CLOSED
}
