/*
 * Holds one Facebook post and its comments, parsed from a post JSON object; it is Serializable so
 * it can travel as an intent extra. fromJson reads the required and optional fields, counts likes
 * and builds the comment list, and returns null for a malformed post or one with nothing to show.
 * The constructor fills in fallbacks: the source URL stands in for a missing link, and the link
 * for a missing link title. Both date formatters show a relative time within a week and a locale
 * date after that.
 */
package com.dravodex.adianteapps.lib.facebook.model;

import android.text.format.DateUtils;
import android.util.Log;

import com.dravodex.adianteapps.lib.core.helper.Configuration;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FbPost implements Serializable {

	private static final long serialVersionUID = -2634393789650805271L;

	/**
	 * Author name, text and time of one comment; fromJson builds these.
	 */
	public static class FbPostComment implements Serializable {

		private static final long serialVersionUID = 8699129303532585347L;

		private String name;
		private String comment;
		private Date commentDate;

		public FbPostComment(String name, String comment, Date commentDate) {
			this.name = name;
			this.comment = comment;
			this.commentDate = commentDate;
		}

		public String getName() {
			return name;
		}

		public String getComment() {
			return comment;
		}

		public Date getCommentDate() {
			return commentDate;
		}

		public String getFormattedCommentDate() {
			DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(Configuration.getContext());
			String dateStr;

			// Older than a week gives the locale date; e.g. three days old gives a relative
			// string, eight days old gives a date.
			if (new Date().getTime() - commentDate.getTime() > DateUtils.WEEK_IN_MILLIS) {
				dateStr = dateFormat.format(commentDate);
			}
			else {
				dateStr = DateUtils.getRelativeTimeSpanString(commentDate.getTime(), new Date().getTime(), DateUtils.SECOND_IN_MILLIS)
						.toString();
			}

			return dateStr;
		}
	}

	/**
	 * completePostJson keeps the raw JSON text; messageType holds the "type" field.
	 */
	private String completePostJson, id, name, messageType, message, linkUrl, pictureUrl, urlName, urlDescription;
	private Date messageDate;
	private int likeCount, commentCount;
	private List<FbPostComment> fbPostCommentList;

	public static FbPost fromJson(JSONObject postJson) throws JSONException {
		FbPost fbPost;
		// One formatter parses both the post date and every comment date; Z expects numeric
		// offsets such as +0000.
		SimpleDateFormat messageDateSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

		try {
			String completePostJson = postJson.toString();
			// id, from.name, type and created_time are required: if any is missing, the
			// JSONException below turns the whole post into null.
			String id = postJson.getString("id");
			String name = postJson.getJSONObject("from").getString("name");
			String type = postJson.getString("type");
			// Optional fields default to "", which the has* checks treat as absent.
			String message = postJson.optString("message", "");
			String linkUrl = postJson.optString("link", "");
			String sourceUrl = postJson.optString("source", "");
			String pictureUrl = postJson.optString("picture", "");
			String urlName = postJson.optString("name", "");
			String urlDescription = postJson.optString("description", "");
			Date messageDate = messageDateSimpleDateFormat.parse(postJson.getString("created_time"));
			int likeCount = 0;
			int commentCount = 0;

			JSONObject likesJson = postJson.optJSONObject("likes");
			if (likesJson != null) {
				// The -1 default tells a missing count apart from a real 0; without a count, the
				// data array length is used, e.g. three entries give 3.
				if (likesJson.optInt("count", -1) >= 0) {
					likeCount = likesJson.optInt("count");
				}
				else {
					JSONArray likesArray = likesJson.optJSONArray("data");
					if (likesArray != null) {
						likeCount = likesArray.length();
					}
				}
			}

			List<FbPostComment> fbPostCommentList = new ArrayList<FbPostComment>();
			JSONObject commentDataJson = postJson.optJSONObject("comments");
			if (commentDataJson != null) {
				JSONArray commentsJsonArray = commentDataJson.optJSONArray("data");
				if (commentsJsonArray != null) {
					for (int i = 0; i < commentsJsonArray.length(); i++) {
						// One malformed comment throws and discards the whole post, not just that
						// comment.
						JSONObject commentJson = commentsJsonArray.getJSONObject(i);

						String commenterName = commentJson.getJSONObject("from").getString("name");
						String commenterComment = commentJson.getString("message");
						Date commentDate = messageDateSimpleDateFormat.parse(commentJson.getString("created_time"));

						FbPostComment fbPostComment = new FbPostComment(commenterName, commenterComment, commentDate);

						fbPostCommentList.add(fbPostComment);
					}
				}

				// The number of parsed comments, not a server total; it stays 0 when there is no
				// comments object.
				commentCount = fbPostCommentList.size();
			}

			fbPost = new FbPost(completePostJson, id, name, type, message, linkUrl, sourceUrl, pictureUrl, urlName, urlDescription,
					messageDate, likeCount, commentCount, fbPostCommentList);

			// Checked on the built object, so a post that has only a source URL counts as having a
			// link.
			if (!fbPost.hasMessage() && !fbPost.hasImage() && !fbPost.hasLink() && !fbPost.hasLinkDescription()) {
				// posts without any displayable content are discarded
				fbPost = null;
			}

		}
		catch (JSONException jsonException) {
			// JSON and date errors are logged and give null instead of propagating, so callers
			// must check for null.
			Log.e("AdianteApps", "Error parsing facebook post", jsonException);
			fbPost = null;
		}
		catch (ParseException parseException) {
			Log.e("AdianteApps", "Error parsing facebook post date", parseException);
			fbPost = null;
		}

		return fbPost;
	}

	public FbPost(String completePostJson, String id, String name, String messageType, String message, String linkUrl, String sourceUrl,
			String pictureUrl, String urlName, String urlDescription, Date messageDate, int likeCount, int commentCount,
			List<FbPostComment> fbPostCommentList) {
		this.completePostJson = completePostJson;
		this.id = id;
		this.name = name;
		this.messageType = messageType;
		this.message = message;
		this.linkUrl = linkUrl;
		this.pictureUrl = pictureUrl;
		this.urlName = urlName;
		this.urlDescription = urlDescription;
		this.messageDate = messageDate;
		this.likeCount = likeCount;
		this.commentCount = commentCount;
		this.fbPostCommentList = fbPostCommentList;

		// e.g. link "" and source S give linkUrl S; sourceUrl is not stored anywhere else.
		if (this.linkUrl == null || "".equals(this.linkUrl)) {
			this.linkUrl = sourceUrl;
		}

		// Uses linkUrl after the source fallback; urlName stays empty when neither exists.
		if (this.urlName == null || "".equals(this.urlName)) {
			if (this.linkUrl != null && !"".equals(this.linkUrl)) {
				this.urlName = this.linkUrl;
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMessageType() {
		return messageType;
	}

	public String getMessage() {
		return message;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public String getUrlName() {
		return urlName;
	}

	public String getUrlDescription() {
		return urlDescription;
	}

	public Date getMessageDate() {
		return messageDate;
	}

	public int getLikesCount() {
		return likeCount;
	}

	public int getCommentCount() {
		return commentCount;
	}
	
	/**
	 * Returns the stored list itself, so changes made by a caller affect this post.
	 */
	public List<FbPostComment> getFbPostCommentList(){
		return fbPostCommentList;
	}

	public boolean hasMessage() {
		// Each has* check treats null and "" alike.
		return message != null && !"".equals(message);
	}

	public boolean hasImage() {
		return pictureUrl != null && !"".equals(pictureUrl);
	}

	public boolean hasLink() {
		return linkUrl != null && !"".equals(linkUrl);
	}

	public boolean hasLinkDescription() {
		return urlDescription != null && !"".equals(urlDescription);
	}

	public String getFormattedDate() {
		DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(Configuration.getContext());
		String dateStr;

		// Same one-week rule as the comment dates.
		if (new Date().getTime() - messageDate.getTime() > DateUtils.WEEK_IN_MILLIS) {
			dateStr = dateFormat.format(messageDate);
		}
		else {
			dateStr = DateUtils
					.getRelativeTimeSpanString(messageDate.getTime(), new Date().getTime(), DateUtils.SECOND_IN_MILLIS).toString();
		}

		return dateStr;
	}
}
