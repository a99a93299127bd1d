/*
 * Adapts the base launch activity only by returning this app's fixed app code.
 */
package com.dravodex.adianteapps.miss_fashion;

import com.dravodex.adianteapps.lib.core.activity.StandaloneLaunchAppActivity;

public class StandaloneMainActivity extends StandaloneLaunchAppActivity {
	
    @Override
    protected int getAppCode() { return 1027987; }
}
