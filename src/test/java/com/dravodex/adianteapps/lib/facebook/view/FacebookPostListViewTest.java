package com.dravodex.adianteapps.lib.facebook.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dravodex.adianteapps.lib.facebook.model.FbPost;
import com.dravodex.adianteapps.lib.facebook.model.FbPostTest;
import com.dravodex.adianteapps.miss_fashion.AppHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookPostListViewTest {
	@Test
	public void repeatedPostsAreDroppedAndAPageOfRepeatsEndsTheList() throws Exception {
		final List<Integer> requests = new ArrayList<Integer>();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FacebookPostListView list = new FacebookPostListView(activity, new FacebookPostListView.FacebookPostListViewListener() {
			@Override
			public void onMorePostsRequested(int currentPostCount) {
				requests.add(currentPostCount);
			}

			@Override
			public void onFbPostClicked(FbPost fbPost) {
			}
		});
		activity.setContentView(list);
		FbPost a = post("a"), b = post("b"), c = post("c");

		list.addMorePosts(new ArrayList<FbPost>(Arrays.asList(a, b)));
		AppHost.settle();
		List<FbPost> repeating = new ArrayList<FbPost>(Arrays.asList(post("b"), c));
		list.addMorePosts(repeating);
		AppHost.settle();

		assertEquals(3, list.getAdapter().getCount());
		assertEquals(Arrays.asList(c), repeating);
		assertEquals(Arrays.asList(2, 3), requests);

		list.addMorePosts(new ArrayList<FbPost>(Arrays.asList(c)));
		list.setSelection(2);
		AppHost.settle();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(Arrays.asList(2, 3), requests);
	}

	private static FbPost post(String id) throws Exception {
		return FbPostTest.post("id: '" + id + "', message: 'post " + id + "'");
	}
}
