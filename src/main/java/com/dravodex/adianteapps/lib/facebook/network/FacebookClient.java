/*
 * Wraps the Facebook SDK's session and Graph API requests in listener-based asynchronous calls for
 * reading a page's posts, reading one post, liking a post and commenting on it. The two read flows
 * first go through asyncOpenSession, which reuses the active session when it is open or builds and
 * opens a new one. The two write flows go through asyncRequestPublishPermission, which needs a
 * session that is already open and asks for "publish_stream" only if it is missing. The session
 * steps share the static currentCallback, so starting one flow detaches the callback of any flow
 * still waiting. Each request callback reports a null response, an error, a missing graph object
 * or anything thrown as the listener's error method.
 */
package com.dravodex.adianteapps.lib.facebook.network;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.dravodex.adianteapps.lib.core.helper.Configuration;
import com.dravodex.adianteapps.lib.facebook.model.FbPost;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static; callers use the class only through its async methods and listener
 * interfaces.
 */
public class FacebookClient {
	/**
	 * Shared by every flow below: each one detaches the previous callback before attaching its
	 * own, so only the most recently started flow receives session state changes, until it has
	 * answered.
	 */
	static Session.StatusCallback currentCallback = null;

	/**
	 * Outcome of asyncOpenSession: Ok when a session is or becomes open, Cancel on
	 * CLOSED_LOGIN_FAILED, Error on CLOSED.
	 */
	public interface FacebookClientOpenSessionListener {
		void onOpenSessionOk();
		void onOpenSessionError();
		void onOpenSessionCancel();
	}

	/**
	 * Throws at once on a null listener. With an open active session it calls onOpenSessionOk
	 * synchronously, before returning; otherwise the listener is called later from the session
	 * callback.
	 */
	public static void asyncOpenSession(Activity activity, final FacebookClientOpenSessionListener facebookClientOpenSessionListener) {
		if(facebookClientOpenSessionListener == null)
			throw new RuntimeException("facebookClientOpenSessionListener cannot be null");

		Session session = Session.getActiveSession();

		// A session that is still opening is not open either, so a second call during a login
		// replaces it and starts another login.
		if(session == null || session.isClosed() || !session.isOpened()) {
			// Create new session
			session = new Session.Builder(activity).setApplicationId(Configuration.getFacebookAppId()).build();
			// Registering the new session as active lets the read flows fetch it with
			// Session.getActiveSession() inside onOpenSessionOk.
			Session.setActiveSession(session);

			// Configure callback
			session.removeCallback(currentCallback);
			currentCallback = new Session.StatusCallback() {
				@Override
				public void call(Session session, SessionState state, Exception exception) {
					// Switches on the session's current state rather than the state argument.
					// States not listed, such as opening, call no listener. Once open or closed the
					// callback detaches, so a later token update or close calls no listener again.
					if(session.isOpened() || session.isClosed())
						session.removeCallback(this);
					switch(session.getState()) {
						case OPENED:
						case OPENED_TOKEN_UPDATED:
							facebookClientOpenSessionListener.onOpenSessionOk();
							break;
						case CLOSED_LOGIN_FAILED:
							facebookClientOpenSessionListener.onOpenSessionCancel();
							break;
						case CLOSED:
							facebookClientOpenSessionListener.onOpenSessionError();
							break;
					}
				}
			};
			session.addCallback(currentCallback);

			// The callback is attached before opening so that it sees every state change the open
			// produces; a plain OpenRequest asks for no extra permissions.
			session.openForRead(new Session.OpenRequest(activity));
		} else
			facebookClientOpenSessionListener.onOpenSessionOk();
	}

	/**
	 * Outcome of asyncRequestPublishPermission: Ok when "publish_stream" is granted, Cancel when
	 * it is not or login fails, Error when no session is open or it closes.
	 */
	public interface FacebookClientRequestPublishPermissionListener {
		void onRequestPublishPermissionOk();
		void onRequestPublishPermissionError();
		void onRequestPublishPermissionCancel();
	}

	/**
	 * Unlike asyncOpenSession this never opens a session: with none open it reports Error
	 * synchronously, so the like and comment flows fail unless a session was opened earlier.
	 */
	public static void asyncRequestPublishPermission(Activity activity, final FacebookClientRequestPublishPermissionListener facebookClientRequestPublishPermissionListener) {
		if(facebookClientRequestPublishPermissionListener == null)
			throw new RuntimeException("facebookClientRequestPublishPermissionListener cannot be null");

		Session session = Session.getActiveSession();

		if(session == null || session.isClosed() || !session.isOpened()) {
			facebookClientRequestPublishPermissionListener.onRequestPublishPermissionError();
			return;
		}

		// An existing grant answers Ok synchronously with no request to Facebook.
		if(session.getPermissions().contains("publish_stream")) {
			facebookClientRequestPublishPermissionListener.onRequestPublishPermissionOk();
			return;
		}

		// Configure callback
		session.removeCallback(currentCallback);
		currentCallback = new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if(session.isOpened() || session.isClosed())
					session.removeCallback(this);
				switch(session.getState()) {
					case OPENED:
					case OPENED_TOKEN_UPDATED:
						// An open session alone doesn't prove the grant, so the permission list is
						// checked again; an open session without "publish_stream" counts as
						// Cancel.
						if(session.getPermissions().contains("publish_stream"))
							facebookClientRequestPublishPermissionListener.onRequestPublishPermissionOk();
						else
							facebookClientRequestPublishPermissionListener.onRequestPublishPermissionCancel();
						break;
					case CLOSED_LOGIN_FAILED:
						facebookClientRequestPublishPermissionListener.onRequestPublishPermissionCancel();
						break;
					case CLOSED:
						facebookClientRequestPublishPermissionListener.onRequestPublishPermissionError();
						break;
					}
			}
		};
		session.addCallback(currentCallback);

		// Asks for the permission on the already open session; the answer arrives only through the
		// callback attached above.
		session.requestNewPublishPermissions(new Session.NewPermissionsRequest(activity, "publish_stream"));
	}

	/**
	 * onGetFbPostsOk gets the parsed posts, which may be an empty list.
	 */
	public interface FacebookClientGetFbPostsListener {
		void onGetFbPostsOk(List<FbPost> fbPosts);
		void onGetFbPostsError();
		void onGetFbPostsCancel();
	}

	/**
	 * Opens or reuses a session, then requests "<pageName>/posts" with offset and limit sent as
	 * strings. For example pageName "x", offset 20, limit 10 requests x/posts with offset=20 and
	 * limit=10, skipping the first 20 posts.
	 */
	public static void asyncGetFbPosts(Activity activity, final String pageName, final int offset, final int limit, final FacebookClientGetFbPostsListener facebookClientGetFbPostsListener) {
		if(facebookClientGetFbPostsListener == null)
			throw new RuntimeException("facebookClientGetFbPostsListener cannot be null");

		FacebookClient.asyncOpenSession(activity,
				new FacebookClient.FacebookClientOpenSessionListener() {
					@Override
					public void onOpenSessionOk() {
						Session session = Session.getActiveSession();

						String requestPath = pageName + "/posts";
						Bundle parameters = new Bundle();
						parameters.putString("offset", Integer.toString(offset));
						parameters.putString("limit", Integer.toString(limit));

						Request request = Request.newGraphPathRequest(session, requestPath, new Request.Callback() {
							@Override
							public void onCompleted(Response response) {
								try {
									// Each of these three cases means there is no body to parse,
									// so each is reported as an error.
									if(response == null || response.getError() != null || response.getGraphObject() == null) {
										facebookClientGetFbPostsListener.onGetFbPostsError();
										return;
									}

									JSONObject jsonObject = response.getGraphObject().getInnerJSONObject();
									// optJSONArray gives null when "data" is absent or not an
									// array; that is treated as an error, not as an empty list.
									JSONArray jsonArray = jsonObject.optJSONArray("data");

									if(jsonArray == null) {
										facebookClientGetFbPostsListener.onGetFbPostsError();
										return;
									}

									List<FbPost> fbPostList = new ArrayList<FbPost>();

									for(int i = 0; i < jsonArray.length(); ++i) {
										jsonObject = jsonArray.getJSONObject(i);

										// A post that FbPost.fromJson returns as null is dropped,
										// so the list can be shorter than "data": 10 entries with
										// 2 rejected give 8 posts.
										FbPost fbPost = FbPost.fromJson(jsonObject);

										if(fbPost != null)
											fbPostList.add(fbPost);
									}

									facebookClientGetFbPostsListener.onGetFbPostsOk(fbPostList);
								} catch(Throwable t) {
									// Anything thrown inside the try, such as a JSONException from
									// getJSONObject on a non-object entry, is logged and turned
									// into an error callback.
									Log.e("AdianteApps", "FacebookClient.asyncGetFbPosts: error parsing response", t);
									facebookClientGetFbPostsListener.onGetFbPostsError();
								}
							}
						});

						// The paging parameters are attached after the request is built and before
						// it is sent; no HTTP method is set, so this is a read.
						request.setParameters(parameters);
						request.executeAsync();
					}

					@Override
					public void onOpenSessionCancel() {
						facebookClientGetFbPostsListener.onGetFbPostsCancel();
					}

					@Override
					public void onOpenSessionError() {
						facebookClientGetFbPostsListener.onGetFbPostsError();
					}
				});
	}

	public interface FacebookClientGetFbPostDetailsListener {
		void onGetFbPostDetailsOk(FbPost fbPost);
		void onGetFbPostDetailsError();
		void onGetFbPostDetailsCancel();
	}

	/**
	 * Opens or reuses a session, then requests the post itself, using its id as the whole Graph
	 * path.
	 */
	public static void asyncGetFbPostDetails(Activity activity, final String fbPostId, final FacebookClientGetFbPostDetailsListener facebookClientGetFbPostDetailsListener) {
		if(facebookClientGetFbPostDetailsListener == null)
			throw new RuntimeException("facebookClientGetFbPostDetailsListener cannot be null");

		FacebookClient.asyncOpenSession(activity,
				new FacebookClient.FacebookClientOpenSessionListener() {
					@Override
					public void onOpenSessionOk() {
						Session session = Session.getActiveSession();

						Request request = Request.newGraphPathRequest(session, fbPostId, new Request.Callback() {
							@Override
							public void onCompleted(Response response) {
								try {
									if(response == null || response.getError() != null || response.getGraphObject() == null) {
										facebookClientGetFbPostDetailsListener.onGetFbPostDetailsError();
										return;
									}

									JSONObject jsonObject = response.getGraphObject().getInnerJSONObject();
									// Unlike the list flow, a null from FbPost.fromJson is passed
									// to onGetFbPostDetailsOk as it is.
									FbPost fbPost = FbPost.fromJson(jsonObject);

									facebookClientGetFbPostDetailsListener.onGetFbPostDetailsOk(fbPost);
								} catch(Throwable t) {
									Log.e("AdianteApps", "FacebookClient.asyncGetFbPostDetails: error parsing response", t);
									facebookClientGetFbPostDetailsListener.onGetFbPostDetailsError();
								}
							}
						});

						request.executeAsync();
					}

					@Override
					public void onOpenSessionCancel() {
						facebookClientGetFbPostDetailsListener.onGetFbPostDetailsCancel();
					}

					@Override
					public void onOpenSessionError() {
						facebookClientGetFbPostDetailsListener.onGetFbPostDetailsError();
					}
				});
	}

	public interface FacebookClientLikeFbPostListener {
		void onLikeFbPostOk();
		void onLikeFbPostError();
		void onLikeFbPostCancel();
	}

	/**
	 * Needs publish permission first, then sends a POST with no parameters to "<fbPostId>/likes".
	 */
	public static void asyncLikeFbPost(Activity activity, final String fbPostId, final FacebookClientLikeFbPostListener facebookClientLikeFbPostListener) {
		if(facebookClientLikeFbPostListener == null)
			throw new RuntimeException("facebookClientLikeFbPostListener cannot be null");

		asyncRequestPublishPermission(activity,
				new FacebookClientRequestPublishPermissionListener() {
					@Override
					public void onRequestPublishPermissionOk() {
						Session session = Session.getActiveSession();

						String requestPath = fbPostId + "/likes";

						Request request = Request.newGraphPathRequest(session, requestPath, new Request.Callback() {
							@Override
							public void onCompleted(Response response) {
								try {
									if(response == null || response.getError() != null || response.getGraphObject() == null) {
										facebookClientLikeFbPostListener.onLikeFbPostError();
										return;
									}

									// The like endpoint answers with a bare boolean, wrapped by the SDK under this key
									JSONObject jsonObject = response.getGraphObject().getInnerJSONObject();
									// With false as the default, a response lacking this key or
									// holding false is reported as an error.
									boolean result = jsonObject.optBoolean("FACEBOOK_NON_JSON_RESULT", false);

									if(result)
										facebookClientLikeFbPostListener.onLikeFbPostOk();
									else
										facebookClientLikeFbPostListener.onLikeFbPostError();
								} catch(Throwable t) {
									Log.e("AdianteApps", "FacebookClient.asyncLikeFbPost: error parsing response", t);
									facebookClientLikeFbPostListener.onLikeFbPostError();
								}
							}
						});

						// Setting POST is what makes this a write; without it the same path would
						// only be read.
						request.setHttpMethod(HttpMethod.POST);
						request.executeAsync();
					}

					@Override
					public void onRequestPublishPermissionError() {
						facebookClientLikeFbPostListener.onLikeFbPostError();
					}

					@Override
					public void onRequestPublishPermissionCancel() {
						facebookClientLikeFbPostListener.onLikeFbPostCancel();
					}
				});
	}

	public interface FacebookClientCommentFbPostListener {
		void onCommentFbPostOk();
		void onCommentFbPostError();
		void onCommentFbPostCancel();
	}

	/**
	 * Needs publish permission first, then POSTs the message to "<fbPostId>/comments".
	 */
	public static void asyncCommentFbPost(Activity activity, final String fbPostId, final String message, final FacebookClientCommentFbPostListener facebookClientCommentFbPostListener) {
		if(facebookClientCommentFbPostListener == null)
			throw new RuntimeException("facebookClientCommentFbPostListener cannot be null");

		asyncRequestPublishPermission(activity,
				new FacebookClientRequestPublishPermissionListener() {
					@Override
					public void onRequestPublishPermissionOk() {
						Session session = Session.getActiveSession();

						String requestPath = fbPostId + "/comments";
						Bundle parameters = new Bundle();
						// The message is sent as it is; a null message is put into the bundle
						// unchecked.
						parameters.putString("message", message);

						Request request = Request.newGraphPathRequest(session, requestPath, new Request.Callback() {
							@Override
							public void onCompleted(Response response) {
								try {
									if(response == null || response.getError() != null || response.getGraphObject() == null) {
										facebookClientCommentFbPostListener.onCommentFbPostError();
										return;
									}

									// Success only requires a response with no error and a graph
									// object; its contents are not read.
									facebookClientCommentFbPostListener.onCommentFbPostOk();
								} catch(Throwable t) {
									Log.e("AdianteApps", "FacebookClient.asyncCommentFbPost: error parsing response", t);
									facebookClientCommentFbPostListener.onCommentFbPostError();
								}
							}
						});

						request.setHttpMethod(HttpMethod.POST);
						request.setParameters(parameters);
						request.executeAsync();
					}

					@Override
					public void onRequestPublishPermissionError() {
						facebookClientCommentFbPostListener.onCommentFbPostError();
					}

					@Override
					public void onRequestPublishPermissionCancel() {
						facebookClientCommentFbPostListener.onCommentFbPostCancel();
					}
				});
	}
}
