// Stand-in for the Facebook SDK 3 class of the same name. Facebook's sign-in (its app or web login)
// can't be reached here: opening for read signs the user in, and a request for new permissions grants
// them. Each state change reaches the session's callbacks later on the main thread, as the SDK's do.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class Builder {
		public Builder(Context context) {
		}

		/**
		 * The id is ignored here, while the SDK's session signs in with it.
		 */
		public Builder setApplicationId(String applicationId) {
			return this;
		}

		public Session build() {
			return new Session();
		}
	}

	public static class OpenRequest {
		public OpenRequest(Activity activity) {
		}
	}

	public static class NewPermissionsRequest {
		private final List<String> permissions;

		public NewPermissionsRequest(Activity activity, String... permissions) {
			this.permissions = Arrays.asList(permissions);
		}
	}

	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private final List<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	public void addCallback(StatusCallback callback) {
		callbacks.add(callback);
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	/**
	 * Opens from any state, where the SDK throws for a session that is already opened.
	 */
	public void openForRead(OpenRequest openRequest) {
		state = SessionState.OPENING;
		changeStateLater(SessionState.OPENED, new ArrayList<String>());
	}

	/**
	 * Grants even on a session that isn't open, which the SDK refuses with an exception.
	 */
	public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
		changeStateLater(SessionState.OPENED_TOKEN_UPDATED, newPermissionsRequest.permissions);
	}

	/**
	 * There is no login screen whose result would finish here.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	private void changeStateLater(final SessionState newState, final List<String> grantedPermissions) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				state = newState;
				permissions.addAll(grantedPermissions);
				for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
					callback.call(Session.this, newState, null);
				}
			}
		});
	}
}
