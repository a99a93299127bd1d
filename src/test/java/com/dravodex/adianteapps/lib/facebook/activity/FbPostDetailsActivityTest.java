/*
 * Robolectric tests of the post details screen, opened either by tapping a row of the page screen
 * or directly with a post put in the intent. They check the texts and counts shown, the comment
 * rows, and the sharing and link intents. They also check that buttons lock while a like or
 * comment is pending, how failures are handled, and the cap at 25 on counts.
 */
package com.dravodex.adianteapps.lib.facebook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravodex.adianteapps.lib.R;
import com.dravodex.adianteapps.lib.facebook.model.FbPost;
import com.dravodex.adianteapps.lib.facebook.model.FbPostTest;
import com.dravodex.adianteapps.lib.facebook.view.FbPostDetailsView;
import com.dravodex.adianteapps.miss_fashion.AppHost;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FbPostDetailsActivityTest {
	/** Taps a row of the page screen and opens the screen that the tap starts. */
	static FbPostDetailsActivity fromFeed(int row) {
		FacebookActivity feed = (FacebookActivity) AppHost.launch();
		ListView list = feed.facebookPostListView;
		// getChildAt(row) is the row at position row only because a freshly launched list starts
		// at the top.
		list.performItemClick(list.getChildAt(row), row, 0);
		return (FbPostDetailsActivity) AppHost.follow(feed);
	}

	static FbPostDetailsActivity of(FbPost post) {
		// The extra keys match AppModuleBaseActivity's app_code and app_module_id, and fb_post
		// carries the post itself, so no page screen is needed.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FbPostDetailsActivity.class).putExtra("app_code", 1027987)
				.putExtra("app_module_id", 1).putExtra("fb_post", post);
		// setup drives the activity through create, start and resume before settle is called.
		FbPostDetailsActivity activity = Robolectric.buildActivity(FbPostDetailsActivity.class, intent).setup().get();
		AppHost.settle();
		return activity;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String sharedText(Activity activity) {
		// Sharing goes through a chooser, so the shared text sits in the intent wrapped inside it
		// as EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void detailsShowThePostItsCountsAndComments() {
		FbPostDetailsActivity activity = fromFeed(0);

		assertEquals("Our spring lookbook is out: twelve outfits for sunny days.", text(activity, R.id.fb_post_details_message));
		assertEquals("Light fabrics, bright colours and easy layers.", text(activity, R.id.fb_post_details_link_description));
		assertEquals("2", text(activity, R.id.fb_post_details_like_count));
		assertEquals("2", text(activity, R.id.fb_post_details_comment_count));

		LinearLayout comments = activity.findViewById(R.id.fb_post_details_comment_container);
		assertEquals(2, comments.getChildCount());
		// Of the two comments, only the first has its bottom border hidden.
		assertEquals(View.GONE, comments.getChildAt(0).findViewById(R.id.fb_post_details_comment_bottom_border).getVisibility());
		assertEquals(View.VISIBLE, comments.getChildAt(1).findViewById(R.id.fb_post_details_comment_bottom_border).getVisibility());
	}

	@Test
	public void bothShareButtonsShareNameMessageAndLink() throws Exception {
		FbPostDetailsActivity activity = fromFeed(0);
		ArrayList<View> shareButtons = new ArrayList<View>();
		// Both share buttons are found by their text rather than by id.
		activity.getWindow().getDecorView().findViewsWithText(shareButtons, "share", View.FIND_VIEWS_WITH_TEXT);

		assertEquals(2, shareButtons.size());
		for (View shareButton : shareButtons) {
			shareButton.performClick();
			// The shared text is the name, a colon, the message, a dash and the link; when only
			// one of message or link exists, the dash part drops out, as the cases below show.
			assertEquals("Fashion Page: Our spring lookbook is out: twelve outfits for sunny days. - https://lookbook.example.org/spring",
					sharedText(activity));
		}

		FbPostDetailsActivity messageOnly = of(FbPostTest.post("id: 'x_1', message: 'Hi'"));
		messageOnly.onShareButtonClicked();
		assertEquals("Page: Hi", sharedText(messageOnly));

		FbPostDetailsActivity linkOnly = of(FbPostTest.post("id: 'x_2', link: 'https://shop.example.org'"));
		linkOnly.onShareButtonClicked();
		assertEquals("Page: https://shop.example.org", sharedText(linkOnly));
	}

	@Test
	public void theLinkOpensInAnotherAppAndAPostWithoutOneDoesNothing() throws Exception {
		// Row 4 is the post that has a link.
		FbPostDetailsActivity activity = fromFeed(4);
		activity.findViewById(R.id.fb_post_details_link_container).performClick();

		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://magazine.example.org/denim-guide", view.getDataString());

		FbPostDetailsActivity noLink = of(FbPostTest.post("id: 'x_3', message: 'Hi'"));
		noLink.findViewById(R.id.fb_post_details_link_container).performClick();
		// Without a link, a click on the container starts nothing.
		assertNull(shadowOf(noLink).getNextStartedActivity());
	}

	@Test
	public void likeLocksTheButtonsUntilAnsweredThenShowsTheNewCount() {
		FbPostDetailsActivity activity = fromFeed(2);
		assertEquals("1", text(activity, R.id.fb_post_details_like_count));

		// While the like is pending the button stays disabled; after the answer the count goes
		// from 1 to 2 and the button is enabled again.
		activity.onLikeButtonClicked();
		assertFalse(activity.findViewById(R.id.fb_post_details_like_button).isEnabled());
		AppHost.settle();

		assertEquals(activity.getString(R.string.mod_facebook_like_successful), ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(activity, R.id.fb_post_details_like_count));
		assertTrue(activity.findViewById(R.id.fb_post_details_like_button).isEnabled());
	}

	@Test
	public void aCommentIsPostedTheBoxClearedAndTheCommentListed() {
		FbPostDetailsActivity activity = fromFeed(3);
		((EditText) activity.findViewById(R.id.fb_post_details_new_comment_text)).setText("Where can I buy it?");

		// The comment button locks the same way; on success the box is emptied and the new comment
		// is appended after the existing one as the second row.
		activity.findViewById(R.id.fb_post_details_new_comment_button).performClick();
		assertFalse(activity.findViewById(R.id.fb_post_details_new_comment_button).isEnabled());
		AppHost.settle();

		assertEquals(activity.getString(R.string.mod_facebook_new_comment_successful), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(activity, R.id.fb_post_details_new_comment_text));
		assertEquals("2", text(activity, R.id.fb_post_details_comment_count));
		LinearLayout comments = activity.findViewById(R.id.fb_post_details_comment_container);
		assertEquals("Where can I buy it?", ((TextView) comments.getChildAt(1).findViewById(R.id.fb_post_details_comment_comment)).getText().toString());
	}

	@Test
	public void failuresKeepThePostShownAndTheUnsentComment() throws Exception {
		// A post whose details cannot be fetched still shows the intent's message, with -- for the
		// unknown like count and a network error toast.
		FbPostDetailsActivity activity = of(FbPostTest.post("id: 'gone_1', message: 'Deleted post'"));
		assertEquals(activity.getString(R.string.generic_network_error), ShadowToast.getTextOfLatestToast());
		assertEquals("Deleted post", text(activity, R.id.fb_post_details_message));
		assertEquals("--", text(activity, R.id.fb_post_details_like_count));

		ShadowToast.reset();
		((EditText) activity.findViewById(R.id.fb_post_details_new_comment_text)).setText("Hello");
		activity.findViewById(R.id.fb_post_details_new_comment_button).performClick();
		AppHost.settle();

		assertEquals(activity.getString(R.string.generic_network_error), ShadowToast.getTextOfLatestToast());
		// A failed comment leaves its text in the box and the button enabled, so it can be sent
		// again.
		assertEquals("Hello", text(activity, R.id.fb_post_details_new_comment_text));
		assertTrue(activity.findViewById(R.id.fb_post_details_new_comment_button).isEnabled());
	}

	@Test
	public void countsFrom25UpShowAsMoreThan25() throws Exception {
		FbPostDetailsActivity activity = of(FbPostTest.post("id: 'x_4', message: 'Hi'"));
		// Joins 25 identical comment objects into one JSON array.
		String comments = String.join(",", java.util.Collections.nCopies(25, "{from: {name: 'A'}, message: 'c', created_time: '2026-12-01T11:00:00+0000'}"));

		// The view is built directly, with the activity as both arguments, bypassing the screen's
		// own load.
		FbPostDetailsView view = new FbPostDetailsView(activity, activity);
		view.setFbPostExtendedData(FbPostTest.post("message: 'm', likes: {count: 24}, comments: {data: [" + comments + "]}"));

		assertEquals("24", ((TextView) view.findViewById(R.id.fb_post_details_like_count)).getText().toString());
		// A count of 24 shows as digits, while 25 comments show as >25.
		assertEquals(">25", ((TextView) view.findViewById(R.id.fb_post_details_comment_count)).getText().toString());
	}
}
