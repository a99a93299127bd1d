/*
 * Builds a row as a horizontal layout: a vertical container that grows to take the width, then a
 * ">" text kept hidden until showCustomDisclosureIndicator is called.
 */
package com.dravodex.adianteapps.lib.core.view.list;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravodex.adianteapps.lib.core.theme.DynamicTheme;

/**
 * A list row: the subclass fills baseListItemMainContainer; a disclosure indicator may show at its
 * right.
 */
public class BaseListItemView extends LinearLayout {
	protected String tableThemePath;
	protected LinearLayout baseListItemMainContainer;

	private TextView disclosureIndicator;

	public BaseListItemView(Context context, String tableThemePath) {
		super(context);
		this.tableThemePath = tableThemePath;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		baseListItemMainContainer = new LinearLayout(context);
		baseListItemMainContainer.setOrientation(VERTICAL);
		addView(baseListItemMainContainer, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		disclosureIndicator = new TextView(context);
		disclosureIndicator.setText(">");
		// These paddings are raw pixels, not scaled by density.
		disclosureIndicator.setPadding(8, 0, 16, 0);
		disclosureIndicator.setVisibility(View.GONE);
		addView(disclosureIndicator);
	}

	public void showCustomDisclosureIndicator() {
		disclosureIndicator.setVisibility(View.VISIBLE);
	}

	/**
	 * The constructor never calls this, so a subclass must call it for the row to take the theme's
	 * cell colours; with "table1", for example, the background comes from table1.cell.background.
	 */
	protected void applyListItemTheme() {
		setBackgroundColor(DynamicTheme.getColor(tableThemePath, ".cell.background", Color.WHITE));
		disclosureIndicator.setTextColor(DynamicTheme.getColor(tableThemePath, ".cell.colorset.bright_text", Color.GRAY));
	}
}
