/*
 * Every lookup goes through getColor, which walks the theme object of the loaded definition along
 * a dotted path and parses the colour string found there. The configure methods build view state
 * from several such lookups. The drawable helpers pick a tint that stands out on a background and
 * then tint a named drawable with it.
 */
package com.dravodex.adianteapps.lib.core.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import com.dravodex.adianteapps.lib.core.helper.Configuration;
import com.dravodex.adianteapps.lib.core.view.CustomButton;

import org.json.JSONObject;

/**
 * Colours from the theme of the app definition. A theme path joins names with dots, for example
 * "table1" + ".cell.colorset.title"; where the theme has no colour there, the caller's default is
 * used.
 */
public class DynamicTheme {

	public static int getColor(String themePath, String key, int defaultColor) {
		// Example: "table1" with ".cell.colorset.title" splits into table1, cell, colorset and
		// title; all but the last are walked as nested objects, and the last is read as a string.
		String[] names = (themePath + key).split("\\.");
		// With no definition loaded, or one without a theme, node is null and the default is
		// returned.
		JSONObject node = Configuration.getAppDefinition() == null ? null : Configuration.getAppDefinition().optJSONObject("theme");

		for (int i = 0; i < names.length - 1 && node != null; i++) node = node.optJSONObject(names[i]);

		String color = node == null ? null : node.optString(names[names.length - 1], null);
		return color == null ? defaultColor : Color.parseColor(color);
	}

	/**
	 * The text colour at themePath + key, and its shadow at themePath + key + "_shadow".
	 */
	public static void configureTextView(TextView textView, String themePath, String key, int defaultTextColor, int defaultShadowColor) {
		textView.setTextColor(getColor(themePath, key, defaultTextColor));
		// Radius 1 with offset (0, 1) draws a one-pixel shadow just below the text.
		textView.setShadowLayer(1, 0, 1, getColor(themePath, key + "_shadow", defaultShadowColor));
	}

	/**
	 * A button with text, its colours under themePath: background and text, each also pressed
	 * (pressed_background, pressed_text); a disabled button's text is faded.
	 */
	public static void configureTextButton(int leftDrawableResource, int rightDrawableResource, CustomButton button, String themePath,
			int defaultBackgroundColor, int defaultPressedBackgroundColor, String text, int defaultTextColor, int defaultPressedTextColor,
			float textSize) {
		StateListDrawable background = new StateListDrawable();
		// A StateListDrawable uses the first entry whose states match, so the pressed entry must
		// come before the catch-all empty state.
		background.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(getColor(themePath, ".pressed_background", defaultPressedBackgroundColor)));
		background.addState(new int[] {}, new ColorDrawable(getColor(themePath, ".background", defaultBackgroundColor)));
		button.setBackground(background);

		int textColor = getColor(themePath, ".text", defaultTextColor);
		// Order matters here too: pressed wins over disabled, and the empty set is the default.
		// The disabled colour keeps the text's RGB and sets alpha to 0x60, about 38% opaque; for
		// example 0xFF336699 becomes 0x60336699.
		button.setTextColor(new ColorStateList(
				new int[][] { { android.R.attr.state_pressed }, { -android.R.attr.state_enabled }, {} },
				new int[] { getColor(themePath, ".pressed_text", defaultPressedTextColor), (textColor & 0x00FFFFFF) | 0x60000000, textColor }));
		button.setText(text);
		button.setTextSize(textSize);
		button.setCompoundDrawablesWithIntrinsicBounds(leftDrawableResource, 0, rightDrawableResource, 0);
	}

	/**
	 * A navigation bar button showing the named drawable, in its text colour or, where that does not
	 * stand out on the bar, in black or white. The drawable's name shows beside it, since the
	 * placeholder art carries no picture.
	 */
	public static void configureImageNavBarButton(CustomButton button, String themePath, int defaultBackgroundColor, int defaultColor,
			String barBackgroundThemePath, int defaultBarBackgroundColor, String drawableName) {
		// The bar's colour is read with an empty key, so barBackgroundThemePath must be the full
		// path to the colour itself.
		int color = contrastingColor(getColor(themePath, ".text", defaultColor), getColor(barBackgroundThemePath, "", defaultBarBackgroundColor));

		button.setBackgroundColor(getColor(themePath, ".background", defaultBackgroundColor));
		button.setCompoundDrawablesWithIntrinsicBounds(tintedDrawable(drawableName, color), null, null, null);
		button.setText(drawableName);
		button.setTextColor(color);
	}

	/**
	 * The named drawable in the colour at colorThemePath or, where that does not stand out on the
	 * background at backgroundThemePath, in black or white.
	 */
	public static Drawable contrastingDrawableResource(String colorThemePath, int defaultColor, String backgroundThemePath,
			int defaultBackgroundColor, String drawableName) {
		return tintedDrawable(drawableName,
				contrastingColor(getColor(colorThemePath, "", defaultColor), getColor(backgroundThemePath, "", defaultBackgroundColor)));
	}

	private static int contrastingColor(int color, int backgroundColor) {
		// Color.luminance runs from 0 for black to 1 for white, and a gap of at least 0.4 keeps
		// the colour. Example: text of 1.0 on a background of 0.9 differs by only 0.1; the
		// background is above 0.5, so the result is black.
		if (Math.abs(Color.luminance(color) - Color.luminance(backgroundColor)) >= 0.4f) return color;
		return Color.luminance(backgroundColor) > 0.5f ? Color.BLACK : Color.WHITE;
	}

	private static Drawable tintedDrawable(String drawableName, int color) {
		Context context = Configuration.getContext();
		// mutate gives this drawable its own state, so the tint does not spread to other uses of
		// the resource; the name is looked up among the app package's drawables.
		Drawable drawable = context.getDrawable(context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName())).mutate();
		// SRC_IN keeps the drawable's shape from its alpha and paints it entirely in the colour.
		drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		return drawable;
	}
}
