/*
 * Builds the bar entirely in code, with colours read from the theme's navigation_bar entry once,
 * at construction. The app definition must therefore already be loaded, and later changes to the
 * theme do not reach an existing bar.
 */
package com.dravodex.adianteapps.lib.core.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravodex.adianteapps.lib.R;
import com.dravodex.adianteapps.lib.core.helper.Configuration;
import com.dravodex.adianteapps.lib.core.theme.DynamicTheme;

/**
 * The bar at the top of a module screen: the app's title, a progress wheel and views at its
 * right end.
 */
public class CustomActionBar extends LinearLayout {
	private ProgressBar spinningWheel;

	public CustomActionBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Converts 8dp to pixels: at density 2.0 the padding is 16 px on each side.
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		setBackgroundColor(DynamicTheme.getColor("navigation_bar", ".background", Color.BLACK));

		TextView titleView = new TextView(context);
		titleView.setText(Configuration.getString(R.string.app_name));
		titleView.setTextSize(20);
		titleView.setTextColor(DynamicTheme.getColor("navigation_bar", ".title", Color.WHITE));
		// Width 0 with weight 1 lets the title take all the space that the wheel and the right
		// views leave, pushing them to the bar's right end.
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		spinningWheel = new ProgressBar(context);
		spinningWheel.setVisibility(View.GONE);
		addView(spinningWheel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * text, when given, describes the wait.
	 */
	public void showSpinningWheel(String text) {
		spinningWheel.setContentDescription(text);
		spinningWheel.setVisibility(View.VISIBLE);
	}

	public void hideSpinningWheel() {
		spinningWheel.setVisibility(View.GONE);
	}

	public void addRightView(View view) {
		// Views are appended after the wheel, so they sit to its right in the order they are
		// added.
		addView(view);
	}
}
