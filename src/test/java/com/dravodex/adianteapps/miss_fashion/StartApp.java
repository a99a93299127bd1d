/*
 * start runs AppHost.launch and then show. For a tap, find picks the first ListView in the
 * screen's tree, and AppHost.follow builds the screen that the click started. Before reading any
 * view, show waits through two settle calls. print then walks only the visible views as an
 * indented outline, and show reports and clears the latest toast.
 */
package com.dravodex.adianteapps.miss_fashion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (not part of the test run): starts the app in Robolectric as a phone starts
 * it, from its launcher, then creates the screen that the launcher opens from the intent it sent,
 * and prints what that screen shows, on a phone-sized screen. -Dtap=N then taps list row N and
 * prints the screen it opens. Where native graphics run, each screen is also saved as
 * target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp")
public class StartApp {
	/**
	 * Numbers the saved pictures across show calls; it is incremented before use, so the first
	 * file is screen-1.png.
	 */
	private int screenCount = 0;

	@Test
	public void start() throws Exception {
		Activity screen = show(AppHost.launch());

		if (System.getProperty("tap") != null) {
			ListView list = find(screen.getWindow().getDecorView(), ListView.class);
			// A value that isn't an integer throws NumberFormatException; with no ListView on
			// screen, find gives null and the click fails.
			int row = Integer.parseInt(System.getProperty("tap"));
			// Clicks with a newly made row view and an id of 0, so a listener sees the right
			// position but not the on-screen row.
			list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
			// The click must have started an activity, or follow fails on a null intent.
			show(AppHost.follow(screen));
		}
	}

	private Activity show(Activity screen) throws Exception {
		// the stand-ins answer later on the main thread, and pictures load on other threads
		AppHost.settle();
		// Two calls give ten looper rounds, about 300 ms of waiting in all.
		AppHost.settle();

		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView(), "");
		if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		// Cleared so that the next screen reports only a toast shown while it was up.
		ShadowToast.reset();

		if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
			View decorView = screen.getWindow().getDecorView();
			// The decor view must be laid out, since a zero width or height makes createBitmap
			// throw.
			Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
			decorView.draw(new Canvas(bitmap));
			String file = "target/screen-" + (++screenCount) + ".png";
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("saved " + file);
		}
		return screen;
	}

	private static void print(View view, String indent) {
		// A view that isn't VISIBLE hides its whole subtree, so GONE and INVISIBLE branches print
		// nothing.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Row numbers are adapter positions: with the first visible position at 4, the
				// second child prints as row 5. Only rows the ListView has laid out appear.
				if (view instanceof ListView) System.out.println(indent + "row " + (((ListView) view).getFirstVisiblePosition() + i) + ":");
				// Only a ListView adds indentation; other groups print their children at their own
				// level.
				print(((ViewGroup) view).getChildAt(i), view instanceof ListView ? indent + "  " : indent);
			}
		}
		else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			System.out.println(indent + "[picture]");
		}
	}

	private static <T extends View> T find(View view, Class<T> type) {
		// Depth first, parent before children, so the outermost match wins; null when the tree has
		// none.
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}
}
