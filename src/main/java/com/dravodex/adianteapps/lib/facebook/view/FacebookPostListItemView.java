/*
 * Displays one post as a list row: the poster's name, an optional message, an optional picture, an
 * optional link title and a timestamp relative to now. The constructor builds the row once from an
 * inflated layout, adds it to the base class's main container and themes it. fillItem then refills
 * those same views for each post. The picture loads asynchronously, and currentImageUrl and
 * asyncGetBitmapToken together decide whether a load starts and whether a finished load may still
 * use this row's ImageView.
 */
package com.dravodex.adianteapps.lib.facebook.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravodex.adianteapps.lib.R;
import com.dravodex.adianteapps.lib.core.helper.DateUtil;
import com.dravodex.adianteapps.lib.core.helper.StringHelper;
import com.dravodex.adianteapps.lib.core.storagemanager.ImageStorageManager;
import com.dravodex.adianteapps.lib.core.theme.DynamicTheme;
import com.dravodex.adianteapps.lib.core.view.list.BaseListItemView;
import com.dravodex.adianteapps.lib.facebook.model.FbPost;

public class FacebookPostListItemView extends BaseListItemView {

	private TextView nameView;
	private TextView messageView;
	private ImageView imageView;
	private TextView linkView;
	private TextView timestampView;
	
	/**
	 * Set only when a load finishes with the current token, so it names the picture actually
	 * shown; null means no picture is known to be shown.
	 */
	private String currentImageUrl = null;
	
	/**
	 * Identifies the latest image request; 0 means none is wanted, so a late result from an
	 * earlier request no longer matches.
	 */
	private int asyncGetBitmapToken = 0;

	public FacebookPostListItemView(Context context, String _tableThemePath) {
		super(context, _tableThemePath);

		this.showCustomDisclosureIndicator();
		
		buildUi();
	}
	
	public void buildUi() {
		// Uses baseListItemMainContainer and, through applyTheme, tableThemePath from the base
		// class, so it must not run before the super constructor.
		LinearLayout _outerContainer = (LinearLayout)View.inflate(this.getContext(), R.layout.facebook_post_list_item, null);
		_outerContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.baseListItemMainContainer.addView(_outerContainer);

		this.nameView = _outerContainer.findViewById(R.id.facebook_post_list_item_name);
		this.messageView = _outerContainer.findViewById(R.id.facebook_post_list_item_message);
		this.imageView = _outerContainer.findViewById(R.id.facebook_post_list_item_image);
		this.linkView = _outerContainer.findViewById(R.id.facebook_post_list_item_link);
		this.timestampView = _outerContainer.findViewById(R.id.facebook_post_list_item_timestamp);
		
		applyTheme();
	}
	
	protected void applyTheme() {
		
		this.applyListItemTheme();
		
		// Each text view is themed from the table path plus its own colorset suffix: title, text,
		// subtitle or bright_text.
		DynamicTheme.configureTextView(this.nameView, this.tableThemePath, ".cell.colorset.title", Color.BLACK, Color.WHITE);
		DynamicTheme.configureTextView(this.messageView, this.tableThemePath, ".cell.colorset.text", Color.GRAY, Color.WHITE);
		DynamicTheme.configureTextView(this.linkView, this.tableThemePath, ".cell.colorset.subtitle", Color.BLACK, Color.WHITE);
		DynamicTheme.configureTextView(this.timestampView, this.tableThemePath, ".cell.colorset.bright_text", Color.GRAY, Color.WHITE);
	}

	
	/**
	 * Every optional part is either set or hidden, and the name and timestamp are always
	 * overwritten, so nothing from a previously shown post survives when the row is filled again.
	 */
	public void fillItem(FbPost fbPost) {

		setName(fbPost.getName());
		
		if (fbPost.hasMessage()) setMessage(fbPost.getMessage());
		else								 	hideMessage();

		if (fbPost.hasImage()) setImage(fbPost.getPictureUrl());
		else									 		 hideImage();

		if (fbPost.hasLink())	setLink(fbPost.getLinkUrl(), fbPost.getUrlName());
		else									hideLink();
		
		setTimestamp(DateUtil.stringRelativeToNow(fbPost.getMessageDate()));
	}

	
	private void setImage(String url) {
		// Cleared first so that any request still pending from the previous fill is ignored, even
		// when the URL is unchanged and no new load starts.
		this.asyncGetBitmapToken = 0; 
		
		// A URL equal to the picture already shown keeps the bitmap and skips the reload, so
		// refilling with the same post leaves the image in place. A URL still loading has no
		// currentImageUrl yet, so it is requested again.
		if (this.currentImageUrl == null || !this.currentImageUrl.equals(url)) {
			this.currentImageUrl = null;
			
			ImageStorageManager.recycleImageView(this.imageView);
			
			// INVISIBLE, unlike GONE, keeps the picture's space while it loads.
			this.imageView.setVisibility(View.INVISIBLE);
			
			// For a null or empty URL the view stays empty and invisible, and the token stays 0.
			if (StringHelper.isNullOrEmpty(url) == false) {
				this.asyncGetBitmapToken = ImageStorageManager.asyncGetBitmap(url, ImageStorageManager.ImageStorageManagerPriority.RemoveMeWhenRequired, new ImageStorageManager.GetBitmapListener() {
					
					@Override
					public ImageView onOk(int token, String url) {
						ImageView view = null;
						
						// Only the latest request's result gets this row's ImageView; a stale
						// token returns null, so a result for an older post is not handed this
						// view.
						if (token == FacebookPostListItemView.this.asyncGetBitmapToken) {
							FacebookPostListItemView.this.currentImageUrl = url;
							
							view = FacebookPostListItemView.this.imageView;
						}
						
						return view;
					}
					
					@Override
					public void onError(int token, String url) {
					}
				});
			}
		}
	}
	
	/**
	 * GONE drops the image's space. currentImageUrl is cleared so the next setImage loads again, and
	 * the token so that a pending result for an earlier post no longer matches.
	 */
	private void hideImage() {
		this.asyncGetBitmapToken = 0;
		this.currentImageUrl = null;
		
		ImageStorageManager.recycleImageView(this.imageView);
		
		this.imageView.setVisibility(View.GONE);
	}

	private void setName(String name) {
		this.nameView.setText(name);
	}
	
	private void setMessage(String message) {
		// Made visible again because an earlier fill may have hidden it.
		this.messageView.setVisibility(View.VISIBLE);
		this.messageView.setText(message);
	}
	
	private void hideMessage() {
		this.messageView.setVisibility(View.GONE);
	}

	private void setLink(String linkUrl, String linkText) {
		// Re-shown because a previous post may have hidden it; only linkText is put into the view.
		this.linkView.setVisibility(View.VISIBLE);
		this.linkView.setText(linkText);
	}
	
	private void hideLink() {
		this.linkView.setVisibility(View.GONE);
	}
	
	private void setTimestamp(String formatedDate) {
		this.timestampView.setText(formatedDate);
	}
}
