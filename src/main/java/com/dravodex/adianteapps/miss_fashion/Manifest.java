/*
 * Holds this app's C2D_MESSAGE permission name as a string constant.
 */
package com.dravodex.adianteapps.miss_fashion;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.dravodex.adianteapps.miss_fashion.permission.C2D_MESSAGE";
	}
}
