/*
 * Checks how FbPost.fromJson turns Graph JSON into a post: which inputs give null, what a video's
 * source stands in for, and how like and comment counts are taken. The post helper adds the given
 * fields after a base that has an id, an author, a type and a readable created_time. A repeated
 * key keeps its later value here, so a test can also override a base field.
 */
package com.dravodex.adianteapps.lib.facebook.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FbPostTest {
	public static FbPost post(String fields) throws Exception {
		return FbPost.fromJson(new JSONObject("{id: 'p_1', from: {name: 'Page'}, type: 'status', created_time: '2026-12-01T10:00:00+0000', "
				+ fields + "}"));
	}

	@Test
	public void postsWithNothingToShowOrUnreadableAreDropped() throws Exception {
		// The base alone has no message or other content, so fromJson gives null.
		assertNull(post("type: 'status'"));
		// A created_time without the T separator and offset makes the whole post unreadable.
		assertNull(post("message: 'hi', created_time: '2026-12-01 10:00'"));
		// One comment without an author drops the whole post, not just that comment.
		assertNull(post("message: 'hi', comments: {data: [{message: 'no author'}]}"));
		// Built without the helper so that from is absent; a post without an author is dropped.
		assertNull(FbPost.fromJson(new JSONObject("{id: 'p_1', type: 'status', message: 'no author', created_time: '2026-12-01T10:00:00+0000'}")));

		// A picture alone is enough to keep the post, and so, on the next line, is a description
		// alone.
		assertTrue(post("picture: 'file:a.png'").hasImage());
		assertTrue(post("description: 'only a description'").hasLinkDescription());
	}

	@Test
	public void aVideoSourceStandsInForTheLinkAndItsName() throws Exception {
		FbPost video = post("type: 'video', source: 'file:clip.mp4'");

		// With no link field, the source fills both the link URL and its display name.
		assertEquals("file:clip.mp4", video.getLinkUrl());
		assertEquals("file:clip.mp4", video.getUrlName());
		// A given name wins over the source as the display name.
		assertEquals("Shop", post("link: 'https://shop.example.org', name: 'Shop', source: 'file:clip.mp4'").getUrlName());
	}

	@Test
	public void countsPreferTheLikeCountAndCountParsedComments() throws Exception {
		String comment = "{from: {name: 'Ana'}, message: 'Nice', created_time: '2026-12-01T11:00:00+0000'}";

		// The count field wins over the data array: 30, though data holds one like.
		assertEquals(30, post("message: 'm', likes: {count: 30, data: [{id: '1'}]}").getLikesCount());
		// Without a count, the data length is used, which gives 2.
		assertEquals(2, post("message: 'm', likes: {data: [{id: '1'}, {id: '2'}]}").getLikesCount());
		assertEquals(0, post("message: 'm', likes: {}").getLikesCount());

		FbPost commented = post("message: 'm', comments: {count: 9, data: [" + comment + ", " + comment + "]}");
		// The comment count is the number of comments parsed from data, 2, and the count field of
		// 9 is ignored.
		assertEquals(2, commented.getCommentCount());
		assertEquals("Ana", commented.getFbPostCommentList().get(1).getName());
		assertEquals(0, post("message: 'm'").getCommentCount());
	}
}
