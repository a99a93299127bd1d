/*
 * Adds nothing to Button; its two constructors serve creation in code and inflation from layout
 * XML.
 */
package com.dravodex.adianteapps.lib.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's button; DynamicTheme gives it its colours.
 */
public class CustomButton extends Button {
	public CustomButton(Context context) {
		super(context);
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
