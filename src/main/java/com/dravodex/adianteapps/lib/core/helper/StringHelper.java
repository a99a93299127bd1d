/*
 * A string of only spaces counts as not empty.
 */
package com.dravodex.adianteapps.lib.core.helper;

public class StringHelper {
	public static boolean isNullOrEmpty(String string) {
		return string == null || string.length() == 0;
	}
}
