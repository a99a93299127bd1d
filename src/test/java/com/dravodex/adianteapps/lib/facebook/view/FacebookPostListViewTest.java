/*
 * Drives FacebookPostListView with hand-made posts and a listener that records, in call order,
 * every count it is asked for. The first test checks three things: repeats are dropped from the
 * list and from the caller's page, one request follows each page that added posts, and a page with
 * nothing new ends the requests. The second test reuses a row before its picture has loaded and
 * checks that the late picture stays hidden.
 */
package com.dravodex.adianteapps.lib.facebook.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.dravodex.adianteapps.lib.R;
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
		List<Integer> requests = new ArrayList<Integer>();
		FacebookPostListView list = list(requests);
		((Activity) list.getContext()).setContentView(list);
		FbPost a = post("a"), b = post("b"), c = post("c");

		list.addMorePosts(new ArrayList<FbPost>(Arrays.asList(a, b)));
		AppHost.settle();
		// A new post with the same id and message as b, so the list must spot the repeat without
		// it being the same object.
		List<FbPost> repeating = new ArrayList<FbPost>(Arrays.asList(post("b"), c));
		list.addMorePosts(repeating);
		AppHost.settle();

		assertEquals(3, list.getAdapter().getCount());
		// addMorePosts removes repeats from the list it is given, in place, leaving only c.
		assertEquals(Arrays.asList(c), repeating);
		// Each page that added posts led to one request carrying the count then listed: first 2,
		// then 3.
		assertEquals(Arrays.asList(2, 3), requests);

		list.addMorePosts(new ArrayList<FbPost>(Arrays.asList(c)));
		// Even with the last row selected, a page of only repeats brings no further request.
		list.setSelection(2);
		AppHost.settle();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(Arrays.asList(2, 3), requests);
	}

	@Test
	public void aReusedRowHidesThePictureOfAnEarlierPostThatLoadsLate() throws Exception {
		FacebookPostListView list = list(new ArrayList<Integer>());
		// A picture file read relative to the working directory, so it loads without the network.
		String picture = "picture: 'file:src/main/res/drawable/ic_launcher.png'";
		list.addMorePosts(new ArrayList<FbPost>(Arrays.asList(FbPostTest.post(picture), post("b"))));

		// Row 0 is made for the post with a picture, which starts loading, and is then reused for
		// post b before settle lets that load finish.
		View row = list.getAdapter().getView(0, null, list);
		list.getAdapter().getView(1, row, list);
		AppHost.settle();

		// The picture that arrives for post 0 must not show in the row that now shows post b.
		assertEquals(View.GONE, row.findViewById(R.id.facebook_post_list_item_image).getVisibility());
	}

	private static FacebookPostListView list(final List<Integer> requests) {
		// Clicks are ignored, and only the counts passed to onMorePostsRequested are kept.
		return new FacebookPostListView(Robolectric.buildActivity(Activity.class).setup().get(), new FacebookPostListView.FacebookPostListViewListener() {
			@Override
			public void onMorePostsRequested(int currentPostCount) {
				requests.add(currentPostCount);
			}

			@Override
			public void onFbPostClicked(FbPost fbPost) {
			}
		});
	}

	private static FbPost post(String id) throws Exception {
		// The message gives the post content, so fromJson keeps it.
		return FbPostTest.post("id: '" + id + "', message: 'post " + id + "'");
	}
}
