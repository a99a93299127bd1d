package com.dravodex.adianteapps.lib.core.activity;

/**
 * Base of the module screen that an app opens first.
 */
public abstract class AppModuleStartBaseActivity extends AppModuleBaseActivity {
}
