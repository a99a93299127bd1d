/*
 * Shows one Facebook post passed in through the intent, and lets the user like it, comment on it
 * and share it. start() puts the post in the "fb_post" extra; on creation that extra is read, the
 * view shows the post at once, and then the full details are fetched from FacebookClient. Like and
 * comment lock the view's buttons and show the spinner until their callback arrives, and a
 * successful like or comment starts a fresh details fetch so counts and comments update. Every
 * callback hides the spinner, and the error and cancel callbacks show a toast.
 */
package com.dravodex.adianteapps.lib.facebook.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dravodex.adianteapps.lib.R;
import com.dravodex.adianteapps.lib.core.activity.AppModuleBaseActivity;
import com.dravodex.adianteapps.lib.core.helper.ActivityLauncherHelper;
import com.dravodex.adianteapps.lib.core.theme.DynamicTheme;
import com.dravodex.adianteapps.lib.core.view.CustomButton;
import com.dravodex.adianteapps.lib.facebook.model.FbPost;
import com.dravodex.adianteapps.lib.facebook.network.FacebookClient;
import com.dravodex.adianteapps.lib.facebook.view.FbPostDetailsView;
import com.facebook.Session;

public class FbPostDetailsActivity extends AppModuleBaseActivity implements FbPostDetailsView.FbPostDetailsViewListener,
		FacebookClient.FacebookClientGetFbPostDetailsListener, FacebookClient.FacebookClientLikeFbPostListener,
		FacebookClient.FacebookClientCommentFbPostListener {

	/**
	 * Replaced by the fetched version after a successful details load, so share and link taps use
	 * the newest data.
	 */
	private FbPost fbPost;

	private FbPostDetailsView fbPostDetailsView;

	public static void start(Activity fromActivity, int appCode, int appModuleId, FbPost fbPost, Bundle extras) {
		// A null extras, or the shared Bundle.EMPTY, is replaced by a new Bundle before the post
		// is added; other caller extras are written to as they are and kept.
		if (extras == null || Bundle.EMPTY.equals(extras)) {
			extras = new Bundle();
		}
		extras.putSerializable("fb_post", fbPost);
		start(fromActivity, FbPostDetailsActivity.class, appCode, appModuleId, extras);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
	}

	@Override
	protected void onPreCreateActivity(Bundle savedInstanceState) {
		super.onPreCreateActivity(savedInstanceState);

		// Must run before buildUi, which reads fbPost.
		loadInputParams();
	}

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		super.onCreateActivity(savedInstanceState);

		buildUi();
	}

	@Override
	protected void onPostCreateActivity(Bundle savedInstanceState) {
		super.onPostCreateActivity(savedInstanceState);

		startRetrievingPostDetails();
	}

	private void loadInputParams() {
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("fb_post")) {
			fbPost = (FbPost) extras.getSerializable("fb_post");
		}
		else {
			// The screen cannot run without a post, so a missing extra stops it with an unchecked
			// exception.
			throw new RuntimeException("fb_post is MANDATORY");
		}
	}

	private void buildUi() {
		// setup navbar
		CustomButton navBarRightButton = new CustomButton(this);
		DynamicTheme.configureImageNavBarButton(navBarRightButton, "navigation_bar.button1", 0, Color.WHITE, "navigation_bar.background",
				Color.BLACK, "share");
		navBarRightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				share();
			}
		});
		// This nav bar button and the view's own share button both call share(), so they produce
		// the same text.
		actionBar.addRightView(navBarRightButton);

		fbPostDetailsView = new FbPostDetailsView(this, this);
		// The passed post is shown at once; comments and other extended data arrive later through
		// onGetFbPostDetailsOk.
		fbPostDetailsView.setFbPost(fbPost);
		appModuleBaseActivityMainContainer.addView(fbPostDetailsView);
	}

	private void startRetrievingPostDetails() {
		actionBar.showSpinningWheel(null);
		// Runs on create and again after each successful like or comment.
		FacebookClient.asyncGetFbPostDetails(this, fbPost.getId(), this);
	}

	private void share() {
		// Builds "name: message - link", with the dash only when both parts exist; e.g. name
		// "Cafe", message "Open", link L gives "Cafe: Open - L", and with no message it gives
		// "Cafe: L".
		String sharedText = fbPost.getName() + ": ";

		if (fbPost.hasMessage()) {
			sharedText += fbPost.getMessage();
			if (fbPost.hasLink()) {
				sharedText += " - ";
			}
		}

		if (fbPost.hasLink()) {
			sharedText += fbPost.getLinkUrl();
		}

		ActivityLauncherHelper.shareText(this, sharedText);
	}

	@Override
	public void onGetFbPostDetailsOk(FbPost newFbPost) {
		actionBar.hideSpinningWheel();
		// A null result keeps the previous post and leaves the view as it was.
		if (newFbPost != null) {
			fbPost = newFbPost;
			fbPostDetailsView.setFbPostExtendedData(fbPost);
		}
	}

	@Override
	public void onGetFbPostDetailsError() {
		actionBar.hideSpinningWheel();
		Toast.makeText(this, R.string.generic_network_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onGetFbPostDetailsCancel() {
		actionBar.hideSpinningWheel();
		Toast.makeText(this, R.string.mod_facebook_user_cancelled_permission, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLikeFbPostOk() {
		actionBar.hideSpinningWheel();
		Toast.makeText(this, R.string.mod_facebook_like_successful, Toast.LENGTH_SHORT).show();

		// forces fbPostDetails to be retrieved again
		startRetrievingPostDetails();
		// The refetch has just shown the spinner again; the buttons are unlocked without waiting
		// for it.
		fbPostDetailsView.unlockButtons();
	}

	@Override
	public void onLikeFbPostError() {
		actionBar.hideSpinningWheel();
		Toast.makeText(this, R.string.generic_network_error, Toast.LENGTH_SHORT).show();
		// Each like and comment outcome unlocks the buttons locked in the click handlers, so the
		// user can retry.
		fbPostDetailsView.unlockButtons();
	}

	@Override
	public void onLikeFbPostCancel() {
		actionBar.hideSpinningWheel();
		Toast.makeText(this, R.string.mod_facebook_user_cancelled_permission, Toast.LENGTH_SHORT).show();
		fbPostDetailsView.unlockButtons();
	}

	@Override
	public void onCommentFbPostOk() {
		actionBar.hideSpinningWheel();
		Toast.makeText(this, R.string.mod_facebook_new_comment_successful, Toast.LENGTH_SHORT).show();

		// Cleared only on success, so a failed or cancelled comment keeps the typed text for
		// another try.
		fbPostDetailsView.clearNewCommentTextBox();

		// forces fbPostDetails to be retrieved again
		startRetrievingPostDetails();

		// unlock fb post details activity
		fbPostDetailsView.unlockButtons();
	}

	@Override
	public void onCommentFbPostError() {
		actionBar.hideSpinningWheel();
		Toast.makeText(this, R.string.generic_network_error, Toast.LENGTH_SHORT).show();
		fbPostDetailsView.unlockButtons();
	}

	@Override
	public void onCommentFbPostCancel() {
		actionBar.hideSpinningWheel();
		Toast.makeText(this, R.string.mod_facebook_user_cancelled_permission, Toast.LENGTH_SHORT).show();
		fbPostDetailsView.unlockButtons();
	}

	@Override
	public void onFbPostLinkClicked() {
		// Taps are ignored when there is no link; linkUrl already includes the source URL fallback
		// from FbPost.
		if (fbPost.hasLink()) {
			ActivityLauncherHelper.launchUrlOnExternalApp(this, fbPost.getLinkUrl());
		}
	}

	@Override
	public void onLikeButtonClicked() {
		// lock fb post details activity
		fbPostDetailsView.lockButtons();

		// Hidden again by whichever like callback arrives.
		actionBar.showSpinningWheel(null);
		FacebookClient.asyncLikeFbPost(this, fbPost.getId(), this);
	}

	@Override
	public void onCommentButtonClicked(String newComment) {
		// lock fb post details activity
		fbPostDetailsView.lockButtons();

		actionBar.showSpinningWheel(null);
		FacebookClient.asyncCommentFbPost(this, fbPost.getId(), newComment, this);
	}

	@Override
	public void onShareButtonClicked() {
		share();
	}
}
