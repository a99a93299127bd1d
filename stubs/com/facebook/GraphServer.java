// Stand-in for Facebook's Graph server, which can't be reached here: pages, posts, likes and comments in
// a store read from stubs/facebook-graph.json (or the file that the system property facebook.graph.data
// names). It answers the requests that the app makes: a page's posts, a post, a like and a comment.
package com.facebook;

import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GraphServer {
	/**
	 * Read from the file once and then changed only in memory, so posted likes and comments last
	 * for the run and never reach the file.
	 */
	private static JSONObject store;

	static synchronized Response answer(Session session, HttpMethod httpMethod, String graphPath, Bundle parameters) {
		try {
			String[] path = graphPath.split("/");

			if (httpMethod == HttpMethod.GET && path.length == 2 && path[1].equals("posts")) {
				JSONObject page = store().getJSONObject("pages").optJSONObject(path[0]);
				if (page == null) return error("unknown page " + path[0]);
				return new Response(new JSONObject().put("data",
						newestFirst(page.getJSONArray("posts"), Integer.parseInt(parameters.getString("offset", "0")),
								Integer.parseInt(parameters.getString("limit", "25")))), null);
			}

			JSONObject post = findPost(path[0]);
			if (post == null) return error("unknown object " + path[0]);
			if (httpMethod == HttpMethod.GET && path.length == 1) return new Response(post, null);

			if (httpMethod == HttpMethod.POST && path.length == 2) {
				if (session == null || !session.isOpened() || !session.getPermissions().contains("publish_stream")) {
					return error("publish_stream is required");
				}
				JSONObject me = store().getJSONObject("me");

				if (path[1].equals("likes")) {
					JSONArray likes = edge(post, "likes");
					boolean liked = false;
					for (int i = 0; i < likes.length(); i++) liked |= likes.getJSONObject(i).getString("id").equals(me.getString("id"));
					if (!liked) likes.put(me);
					// the Graph server answers a bare true, which the SDK wraps under this key
					return new Response(new JSONObject().put("FACEBOOK_NON_JSON_RESULT", true), null);
				}
				if (path[1].equals("comments")) {
					JSONArray comments = edge(post, "comments");
					String commentId = post.getString("id") + "_" + (comments.length() + 1);
					comments.put(new JSONObject().put("id", commentId).put("from", me).put("message", parameters.getString("message"))
							.put("created_time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date())));
					return new Response(new JSONObject().put("id", commentId), null);
				}
			}
			return error("unsupported request " + httpMethod + " " + graphPath);
		}
		catch (JSONException | RuntimeException e) {
			return error(e.toString());
		}
	}

	private static JSONObject store() {
		if (store == null) {
			String file = System.getProperty("facebook.graph.data", "stubs/facebook-graph.json");
			try {
				store = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
			}
			catch (Exception e) {
				throw new IllegalStateException("cannot read the Graph stand-in's data file " + file, e);
			}
		}
		return store;
	}

	private static JSONArray newestFirst(JSONArray posts, int offset, int limit) throws JSONException {
		List<JSONObject> sorted = new ArrayList<JSONObject>();
		for (int i = 0; i < posts.length(); i++) sorted.add(posts.getJSONObject(i));
		sorted.sort((a, b) -> b.optString("created_time").compareTo(a.optString("created_time")));

		JSONArray page = new JSONArray();
		for (int i = offset; i < Math.min(offset + limit, sorted.size()); i++) page.put(sorted.get(i));
		return page;
	}

	private static JSONObject findPost(String postId) throws JSONException {
		JSONObject pages = store().getJSONObject("pages");
		for (Iterator<String> names = pages.keys(); names.hasNext();) {
			JSONArray posts = pages.getJSONObject(names.next()).getJSONArray("posts");
			for (int i = 0; i < posts.length(); i++) {
				if (posts.getJSONObject(i).getString("id").equals(postId)) return posts.getJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * The data array of a post's likes or comments, made where the post has none yet.
	 */
	private static JSONArray edge(JSONObject post, String name) throws JSONException {
		if (post.optJSONObject(name) == null) post.put(name, new JSONObject().put("data", new JSONArray()));
		return post.getJSONObject(name).getJSONArray("data");
	}

	private static Response error(String message) {
		return new Response(null, new FacebookRequestError(message));
	}
}
