/*
 * Shows a Facebook page's posts in a list and loads them in pages of
 * FacebookActivity_POSTS_PER_PAGE posts. After the base class's create steps build the list view,
 * the first page is requested; later pages are requested when the list view asks for more. A
 * single status field keeps a new page from starting while a fetch is running. The three
 * FacebookClient callbacks act only while a fetch is outstanding, and each of them hides the
 * spinner and returns to Idle. Fetched posts are appended to the list, and tapping one opens its
 * details screen.
 */
package com.dravodex.adianteapps.lib.facebook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dravodex.adianteapps.lib.R;
import com.dravodex.adianteapps.lib.core.activity.AppModuleStartBaseActivity;
import com.dravodex.adianteapps.lib.facebook.model.AppModuleFacebook;
import com.dravodex.adianteapps.lib.facebook.model.FbPost;
import com.dravodex.adianteapps.lib.facebook.network.FacebookClient;
import com.dravodex.adianteapps.lib.facebook.view.FacebookPostListView;
import com.facebook.Session;

import java.util.List;

public class FacebookActivity extends AppModuleStartBaseActivity
		implements FacebookPostListView.FacebookPostListViewListener, FacebookClient.FacebookClientGetFbPostsListener {

	/**
	 * Records which fetch, if any, is in flight; only Idle allows a new page to be requested.
	 */
	private static enum Status {
		Idle, RetrievingFirstPage, RetrievingNewPage
	};

	/**
	 * Used as the limit of every request; being a mutable static, a change affects every instance.
	 */
	public static int FacebookActivity_POSTS_PER_PAGE = 20;

	FacebookPostListView facebookPostListView;

	private AppModuleFacebook appModuleFacebook;

	private Status status = Status.Idle;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the active Facebook session so it can finish any login or permission
		// request it started; skipped when there is no session.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
	}

	@Override
	protected void onPreCreateActivity(Bundle savedInstanceState) {
		super.onPreCreateActivity(savedInstanceState);

		// appModule comes from the base class, so super.onPreCreateActivity must run before it is
		// wrapped here.
		appModuleFacebook = new AppModuleFacebook(appModule);
	}

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		super.onCreateActivity(savedInstanceState);

		buildUi();
	}

	@Override
	protected void onPostCreateActivity(Bundle savedInstanceState) {
		super.onPostCreateActivity(savedInstanceState);

		// Runs after onCreateActivity, because the callbacks append to facebookPostListView, which
		// buildUi creates.
		startRetrievingFirstPage();
	}

	private void buildUi() {
		facebookPostListView = new FacebookPostListView(this, this);
		appModuleBaseActivityMainContainer.addView(facebookPostListView);
	}

	private void startRetrievingFirstPage() {
		status = Status.RetrievingFirstPage;
		actionBar.showSpinningWheel(null);

		// Offset 0 asks for the newest page.
		FacebookClient.asyncGetFbPosts(this, appModuleFacebook.getPageName(), 0, FacebookActivity_POSTS_PER_PAGE, this);
	}

	private void startRetrievingNewPage(int lastPostPosition) {
		// Requests made while any fetch is running are dropped, so repeated end-of-list events
		// during a load do not fetch the same page twice.
		if (status == Status.Idle) {
			status = Status.RetrievingNewPage;
			actionBar.showSpinningWheel(null);

			// The list view's lastPostPosition is used as the start offset of the next page.
			FacebookClient.asyncGetFbPosts(this, appModuleFacebook.getPageName(), lastPostPosition, FacebookActivity_POSTS_PER_PAGE, this);
		}
	}

	@Override
	public void onGetFbPostsOk(List<FbPost> fbPostList) {
		// Results that arrive while Idle are ignored.
		if (status == Status.RetrievingFirstPage || status == Status.RetrievingNewPage) {
			actionBar.hideSpinningWheel();
			status = Status.Idle;

			// Appended, so the first page and later pages take the same path into the list.
			facebookPostListView.addMorePosts(fbPostList);
		}
	}

	@Override
	public void onGetFbPostsError() {
		if (status == Status.RetrievingFirstPage || status == Status.RetrievingNewPage) {
			actionBar.hideSpinningWheel();
			status = Status.Idle;

			Toast.makeText(this, R.string.generic_network_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetFbPostsCancel() {
		// A cancel gets its own message, distinct from the network error, and also returns to Idle
		// so the user can try again.
		if (status == Status.RetrievingFirstPage || status == Status.RetrievingNewPage) {
			actionBar.hideSpinningWheel();
			status = Status.Idle;

			Toast.makeText(this, R.string.mod_facebook_user_cancelled_permission, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFbPostClicked(FbPost fbPost) {
		// No extras are passed, so start creates a new Bundle for the post.
		FbPostDetailsActivity.start(this, appCode, appModuleId, fbPost, null);
	}

	@Override
	public void onMorePostsRequested(int lastPostPosition) {
		startRetrievingNewPage(lastPostPosition);
	}

}
