/*
 * Robolectric tests of the page screen started through AppHost.launch. They cover the posts
 * listed, paging at the end of the list, a page the server lacks, a module without a page name,
 * and callbacks that arrive with no request pending. Some tests change shared static or cached
 * state and restore it in finally blocks.
 */
package com.dravodex.adianteapps.lib.facebook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravodex.adianteapps.lib.R;
import com.dravodex.adianteapps.lib.core.helper.Configuration;
import com.dravodex.adianteapps.lib.core.model.AppModule;
import com.dravodex.adianteapps.lib.facebook.model.AppModuleFacebook;
import com.dravodex.adianteapps.lib.facebook.model.FbPost;
import com.dravodex.adianteapps.miss_fashion.AppHost;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacebookActivityTest {
	/**
	 * Reads rows through the adapter, not the child views, so rows scrolled out of sight are
	 * counted too.
	 */
	static List<FbPost> listed(FacebookActivity activity) {
		List<FbPost> posts = new ArrayList<FbPost>();
		for (int i = 0; i < activity.facebookPostListView.getAdapter().getCount(); i++) {
			posts.add((FbPost) activity.facebookPostListView.getAdapter().getItem(i));
		}
		return posts;
	}

	@Test
	public void feedListsThePagePostsWithTheirPictures() {
		FacebookActivity activity = (FacebookActivity) AppHost.launch();

		// six posts in the stand-in's page, one with nothing to show
		List<FbPost> posts = listed(activity);
		assertEquals(5, posts.size());
		// The fifth listed post has id 500100_6, so one id in between is left out.
		assertEquals("500100_1", posts.get(0).getId());
		assertEquals("500100_6", posts.get(4).getId());

		View firstRow = activity.facebookPostListView.getChildAt(0);
		assertEquals("Spring Lookbook", ((TextView) firstRow.findViewById(R.id.facebook_post_list_item_link)).getText().toString());
		ImageView picture = firstRow.findViewById(R.id.facebook_post_list_item_image);
		// The picture arrives asynchronously, so settle is repeated, at most 100 times, until a
		// drawable appears.
		for (int i = 0; i < 100 && picture.getDrawable() == null; i++) AppHost.settle();
		assertEquals(View.VISIBLE, picture.getVisibility());
		assertTrue(picture.getDrawable() != null);
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageUntilNothingIsNew() {
		// The page size is a mutable static, so finally restores it to 20 and leaves other tests
		// unaffected.
		FacebookActivity.FacebookActivity_POSTS_PER_PAGE = 2;
		try {
			FacebookActivity activity = (FacebookActivity) AppHost.launch();

			// Six scrolls are more than paging in twos needs, so the later ones must add nothing;
			// the id set then shows that no post is repeated.
			for (int i = 0; i < 6; i++) {
				activity.facebookPostListView.setSelection(listed(activity).size() - 1);
				AppHost.settle();
			}

			Set<String> ids = new HashSet<String>();
			for (FbPost post : listed(activity)) ids.add(post.getId());
			assertEquals(5, ids.size());
			assertEquals(5, listed(activity).size());
		}
		finally {
			FacebookActivity.FacebookActivity_POSTS_PER_PAGE = 20;
		}
	}

	@Test
	public void aPageTheServerDoesNotHaveShowsTheNetworkError() throws Exception {
		AppHost.launch();
		// Configuration caches the definition, so the module JSON changed here is what the next
		// launch of the same app reads; finally restores the page name.
		JSONObject customParameters = Configuration.getAppModuleJson(1).getJSONObject("custom_parameters");
		customParameters.put("page_name", "nosuchpage");
		try {
			FacebookActivity activity = (FacebookActivity) AppHost.launch();

			assertEquals(0, listed(activity).size());
			assertEquals(activity.getString(R.string.generic_network_error), ShadowToast.getTextOfLatestToast());
		}
		finally {
			customParameters.put("page_name", "fashionpage");
		}
	}

	@Test(expected = RuntimeException.class)
	public void aModuleWithoutAPageNameIsRefused() throws Exception {
		// org.json accepts the unquoted keys; custom_parameters without page_name must make
		// getPageName throw.
		new AppModuleFacebook(new AppModule(new JSONObject("{custom_parameters: {}}"))).getPageName();
	}

	@Test
	public void answersArrivingWhileNoRequestRunsAreIgnored() throws Exception {
		FacebookActivity activity = (FacebookActivity) AppHost.launch();
		// Toasts from the launch are cleared, so the null check below sees only the stray
		// callbacks.
		ShadowToast.reset();

		List<FbPost> stray = new ArrayList<FbPost>();
		stray.add(FbPost.fromJson(new JSONObject("{id: 'x_1', from: {name: 'X'}, type: 'status', message: 'stray', created_time: '2026-12-01T10:00:00+0000'}")));
		// Both callbacks come after the first load has finished, so neither may add rows or show a
		// toast.
		activity.onGetFbPostsOk(stray);
		activity.onGetFbPostsError();

		assertEquals(5, listed(activity).size());
		assertNull(ShadowToast.getLatestToast());
	}
}
