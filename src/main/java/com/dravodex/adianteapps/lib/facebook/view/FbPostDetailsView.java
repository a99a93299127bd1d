/*
 * Shows a single post in a scrolling layout: name, message, picture, link title and description,
 * full timestamp, like and comment counts, the comment list, and share and new-comment buttons.
 * setFbPost fills the basic fields and shows placeholder counts. setFbPostExtendedData later fills
 * in the counts and rebuilds the comments as FbPostDetailsCommentView rows. User actions are
 * reported only to the required FbPostDetailsViewListener. The picture loads asynchronously, and
 * asyncGetBitmapToken marks the one request whose result may use imageView.
 */
package com.dravodex.adianteapps.lib.facebook.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravodex.adianteapps.lib.R;
import com.dravodex.adianteapps.lib.core.helper.Configuration;
import com.dravodex.adianteapps.lib.core.helper.DateUtil;
import com.dravodex.adianteapps.lib.core.helper.StringHelper;
import com.dravodex.adianteapps.lib.core.storagemanager.ImageStorageManager;
import com.dravodex.adianteapps.lib.core.theme.DynamicTheme;
import com.dravodex.adianteapps.lib.core.view.CustomButton;
import com.dravodex.adianteapps.lib.facebook.model.FbPost;

public class FbPostDetailsView extends RelativeLayout {
	public static final String FbPostDetailsView_THEME_COLORSET = "colorset";
	public static final String FbPostDetailsView_THEME_BUTTON = "button";

	private ImageView imageView;
	private TextView nameView;
	private TextView messageView;
	private TextView linkView;
	private LinearLayout linkContainer;
	private TextView linkDescriptionView;
	private TextView timestampView;
	private ImageView likeImageView;
	private TextView likeCountView;
	private ImageView commentImageView;
	private TextView commentCountView;
	private CustomButton shareButton;
	private CustomButton newCommentButton;
	private EditText newCommentEditText;
	private LinearLayout commentContainer;
	
	/**
	 * The last post passed to setFbPost; setFbPostExtendedData reads its own argument instead.
	 */
	private FbPost fbPost;

	/**
	 * Token of the latest image request; a finished load gets imageView only when its token
	 * matches.
	 */
	private int asyncGetBitmapToken = 0;
	private FbPostDetailsViewListener fbPostDetailsViewListener;
	
	public FbPostDetailsView(Context context, final FbPostDetailsViewListener _fbPostDetailsViewListener) {
		super(context);
		// Checked before any view exists, so a null listener fails at construction instead of on
		// the first click.
		if (_fbPostDetailsViewListener == null) throw new RuntimeException("_fbPostDetailsViewListener CANNOT be null");
		
		this.fbPostDetailsViewListener = _fbPostDetailsViewListener;
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		this.buildUi();
	}

	
	private void buildUi() {
		ScrollView _outerContainer = (ScrollView)View.inflate(this.getContext(), R.layout.fb_post_details, null);
		_outerContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.addView(_outerContainer);
		
		this.nameView = _outerContainer.findViewById(R.id.fb_post_details_name);
		this.messageView = _outerContainer.findViewById(R.id.fb_post_details_message);
		this.imageView = _outerContainer.findViewById(R.id.fb_post_details_image);
		this.linkView = _outerContainer.findViewById(R.id.fb_post_details_link);
		this.linkDescriptionView = _outerContainer.findViewById(R.id.fb_post_details_link_description);
		this.timestampView = _outerContainer.findViewById(R.id.fb_post_details_timestamp);
		this.likeImageView = _outerContainer.findViewById(R.id.fb_post_details_like_image);
		this.likeCountView = _outerContainer.findViewById(R.id.fb_post_details_like_count);
		this.commentImageView = _outerContainer.findViewById(R.id.fb_post_details_comment_image);
		this.commentCountView = _outerContainer.findViewById(R.id.fb_post_details_comment_count);
		this.shareButton = _outerContainer.findViewById(R.id.fb_post_details_like_button);
		this.commentContainer = _outerContainer.findViewById(R.id.fb_post_details_comment_container);
		this.newCommentEditText = _outerContainer.findViewById(R.id.fb_post_details_new_comment_text);
		this.newCommentButton = _outerContainer.findViewById(R.id.fb_post_details_new_comment_button);
		
		// The new-comment field and button start hidden, so the comment button's listener can fire
		// only once something shows them.
		this.newCommentEditText.setVisibility(View.GONE);
		this.newCommentButton.setVisibility(View.GONE);
		
		this.linkContainer = _outerContainer.findViewById(R.id.fb_post_details_link_container);
		
		// Tapping the link area reports the click with no arguments, so the listener has to know
		// which post is shown.
		this.linkContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FbPostDetailsView.this.fbPostDetailsViewListener.onFbPostLinkClicked();
			}
		});
		
		// The share button reports onShareButtonClicked; in the layout its id is fb_post_details_like_button.
		this.shareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FbPostDetailsView.this.fbPostDetailsViewListener.onShareButtonClicked();
			}
		});
		
		this.newCommentButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text is dropped here, so onCommentButtonClicked receives only non-empty
				// text. The box keeps its text until clearNewCommentTextBox is called.
				String comment = FbPostDetailsView.this.newCommentEditText.getText().toString();
				if(StringHelper.isNullOrEmpty(comment) == false) FbPostDetailsView.this.fbPostDetailsViewListener.onCommentButtonClicked(comment);
			}
		});
		
		this.applyTheme();
	}
	
	private void applyTheme() {

		DynamicTheme.configureTextView(this.nameView, FbPostDetailsView_THEME_COLORSET, ".title", Color.BLACK, Color.WHITE);
		DynamicTheme.configureTextView(this.messageView, FbPostDetailsView_THEME_COLORSET, ".text", Color.GRAY, Color.WHITE);
		DynamicTheme.configureTextView(this.linkView, FbPostDetailsView_THEME_COLORSET, ".subtitle", Color.GRAY, Color.WHITE);
		DynamicTheme.configureTextView(this.linkDescriptionView, FbPostDetailsView_THEME_COLORSET, ".subtitle", Color.GRAY, Color.WHITE);
		DynamicTheme.configureTextView(this.timestampView, FbPostDetailsView_THEME_COLORSET, ".bright_text", Color.GRAY, Color.WHITE);
		
		// Both icons are chosen through contrastingDrawableResource, using the
		// screen_background.background keys and the named drawable resource.
		this.likeImageView.setImageDrawable(DynamicTheme.contrastingDrawableResource("screen_background.background", Color.WHITE, "screen_background.background", Color.WHITE, "facebook_like"));
		DynamicTheme.configureTextView(this.likeCountView, FbPostDetailsView_THEME_COLORSET, ".bright_text", Color.GRAY, Color.WHITE);

		this.commentImageView.setImageDrawable(DynamicTheme.contrastingDrawableResource("screen_background.background", Color.WHITE, "screen_background.background", Color.WHITE, "facebook_comment"));
		DynamicTheme.configureTextView(this.commentCountView, FbPostDetailsView_THEME_COLORSET, ".bright_text", Color.GRAY, Color.WHITE);

		// Both buttons share the button theme and take their labels from string resources.
		DynamicTheme.configureTextButton(0, 0, this.shareButton, FbPostDetailsView_THEME_BUTTON, Color.GRAY, Color.BLACK, Configuration.getString(R.string.mod_facebook_share), Color.WHITE, Color.WHITE, 14);
		DynamicTheme.configureTextButton(0, 0, this.newCommentButton, FbPostDetailsView_THEME_BUTTON, Color.GRAY, Color.BLACK, Configuration.getString(R.string.mod_facebook_comment), Color.WHITE, Color.WHITE, 14);
	}

	
	/**
	 * The counts show "--" until setFbPostExtendedData supplies real numbers, so call that after
	 * this method for the same post.
	 */
	public void setFbPost(FbPost _fbPost) {
		this.fbPost = _fbPost;

		this.nameView.setText(this.fbPost.getName());
		
		if (this.fbPost.hasMessage()) setMessage(this.fbPost.getMessage());
		else								 	hideMessage();

		if (this.fbPost.hasImage()) setImage(this.fbPost.getPictureUrl());
		else									 		 hideImage();

		if (this.fbPost.hasLink()) setLink(this.fbPost.getLinkUrl(), this.fbPost.getUrlName());
		else									hideLink();
		
		if (this.fbPost.hasLinkDescription()) setLinkDescription(this.fbPost.getUrlDescription());
		else																		 hideLinkDescription();

		// The details page shows the full date and time, whereas list rows show a time relative to
		// now.
		this.timestampView.setText(DateUtil.fullDateTime(this.fbPost.getMessageDate()));
		
		this.likeCountView.setText("--");
		this.commentCountView.setText("--");
	}

	public void setFbPostExtendedData(FbPost fbPost) {
		
		String likeCountText;
		// Counts are capped when shown: 24 shows "24", while 25 or more shows ">25". The comment
		// count below works the same way.
		if (fbPost.getLikesCount() < 25) likeCountText = Integer.toString(fbPost.getLikesCount());
		else																														 likeCountText = ">25";
		this.likeCountView.setText(likeCountText);

		String commentCountText;
		if (fbPost.getCommentCount() < 25) commentCountText = Integer.toString(fbPost.getCommentCount());
		else 																															 commentCountText = ">25";
		this.commentCountView.setText(commentCountText);
		
		FbPost.FbPostComment fbPostComment;
		FbPostDetailsCommentView fbPostDetailsCommentView;
		
		// Old comment rows are removed first, so repeated calls replace the comments rather than
		// append to them.
		this.commentContainer.removeAllViews();
		
		// Both a positive count and a list are needed; a count of 3 with a null list hides the
		// container. The loop runs over the list's size, not over getCommentCount.
		if (fbPost.getCommentCount() > 0 && fbPost.getFbPostCommentList() != null) {
			
			for (int i = 0; i < fbPost.getFbPostCommentList().size(); i++) {
				fbPostComment = fbPost.getFbPostCommentList().get(i);
				fbPostDetailsCommentView = new FbPostDetailsCommentView(this.getContext());
				
				fbPostDetailsCommentView.setFbPostComment(fbPostComment);
				
				// Only the last row gets a bottom separator; with three comments, that is the row
				// where i == 2.
				if (i == fbPost.getFbPostCommentList().size() - 1) fbPostDetailsCommentView.showBottomBorder();
				
				this.commentContainer.addView(fbPostDetailsCommentView);
			}
			
			this.commentContainer.setVisibility(View.VISIBLE);
			
		} else this.commentContainer.setVisibility(View.GONE);
	}
	
	public void clearNewCommentTextBox() {
		newCommentEditText.setText("");
	}
	
	public void lockButtons() {
		// Disables the share and comment buttons together; unlockButtons re-enables both.
		this.shareButton.setEnabled(false);
		this.newCommentButton.setEnabled(false);
	}
	
	public void unlockButtons() {
		this.shareButton.setEnabled(true);
		this.newCommentButton.setEnabled(true);
	}
	
	private void setImage(String url) {
		// Hidden but keeping its space while the picture loads; with no URL it stays this way.
		this.imageView.setVisibility(View.INVISIBLE);
		
		if (StringHelper.isNullOrEmpty(url) == false) {
			this.asyncGetBitmapToken = ImageStorageManager.asyncGetBitmap(url, ImageStorageManager.ImageStorageManagerPriority.RemoveMeWhenRequired, new ImageStorageManager.GetBitmapListener() {
				
				@Override
				public ImageView onOk(int token, String url) {
					// A result from an earlier request, such as one for a post set before, does
					// not match the token and gets null instead of imageView.
					return (token == FbPostDetailsView.this.asyncGetBitmapToken) ? FbPostDetailsView.this.imageView : null; 
				}
				
				@Override
				public void onError(int token, String url) {
				}
			});
		}
	}
	
	private void hideImage() {
		this.imageView.setVisibility(View.GONE);
	}
	
	private void setMessage(String message) {
		this.messageView.setVisibility(View.VISIBLE);
		this.messageView.setText(message);
	}
	
	private void hideMessage() {
		this.messageView.setVisibility(View.GONE);
	}

	private void setLink(String linkUrl, String linkText) {
		// The container and the text are shown and hidden together, so a post without a link
		// leaves no clickable link area.
		this.linkContainer.setVisibility(View.VISIBLE);
		this.linkView.setVisibility(View.VISIBLE);
		this.linkView.setText(linkText);
	}
	
	private void hideLink() {
		this.linkContainer.setVisibility(View.GONE);
		
		this.linkView.setVisibility(View.GONE);
	}
	
	private void setLinkDescription(String linkDescription) {
		this.linkDescriptionView.setVisibility(View.VISIBLE);
		this.linkDescriptionView.setText(linkDescription);
	}
	
	private void hideLinkDescription() {
		this.linkDescriptionView.setVisibility(View.GONE);
	}
	
	
	/////////////////////////////////////////////////
	// Interface
	public static interface FbPostDetailsViewListener {
		void onFbPostLinkClicked();
		void onLikeButtonClicked(); 
		/**
		 * Receives the typed text, which is never empty.
		 */
		void onCommentButtonClicked(String comment);
		void onShareButtonClicked();
	}
}
