/*
 * Shows one comment under a post: the commenter's name and the comment text between a top and a
 * bottom separator. The layout is inflated and themed once in the constructor. setFbPostComment
 * then fills the two text views, and showBottomBorder reveals the lower separator.
 * FbPostDetailsView calls showBottomBorder only for the last comment, so stacked comments are
 * divided by their top borders alone.
 */
package com.dravodex.adianteapps.lib.facebook.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravodex.adianteapps.lib.R;
import com.dravodex.adianteapps.lib.core.theme.DynamicTheme;
import com.dravodex.adianteapps.lib.facebook.model.FbPost;

public class FbPostDetailsCommentView extends RelativeLayout {

	public static final String FbPostDetailsCommentView_THEME_TABLE = "table1";
	/**
	 * Resolves to "table1.cell.colorset", the colorset used for the name and comment text.
	 */
	public static final String FbPostDetailsCommentView_THEME_COLORSET = FbPostDetailsCommentView_THEME_TABLE + ".cell.colorset";
	
	private RelativeLayout topBorderView;
	private TextView nameView;
	private TextView commentView;
	private RelativeLayout bottomBorderView;
	
	private FbPost.FbPostComment fbPostComment;
	
	public FbPostDetailsCommentView(Context context) {
		super(context);

		// Full width, with the height wrapping the name and comment text.
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		buildUi();
	}

	private void buildUi() {
		LinearLayout _outerContainer = (LinearLayout)View.inflate(this.getContext(), R.layout.fb_post_details_comment, null);
		_outerContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.addView(_outerContainer);

		this.topBorderView = _outerContainer.findViewById(R.id.fb_post_details_comment_top_border);
		this.nameView = _outerContainer.findViewById(R.id.fb_post_details_comment_name);
		this.commentView = _outerContainer.findViewById(R.id.fb_post_details_comment_comment);
		this.bottomBorderView = _outerContainer.findViewById(R.id.fb_post_details_comment_bottom_border);
		
		this.applyTheme();
	}
	
	private void applyTheme() {

		// Both separators read the same table key, separator_color, so they always match.
		this.topBorderView.setBackgroundColor(DynamicTheme.getColor(FbPostDetailsCommentView_THEME_TABLE, ".separator_color", Color.GRAY));
		
		DynamicTheme.configureTextView(this.nameView, FbPostDetailsCommentView_THEME_COLORSET, ".title", Color.BLACK, Color.WHITE);
		DynamicTheme.configureTextView(this.commentView, FbPostDetailsCommentView_THEME_COLORSET, ".text", Color.GRAY, Color.WHITE);
		
		this.bottomBorderView.setBackgroundColor(DynamicTheme.getColor(FbPostDetailsCommentView_THEME_TABLE, ".separator_color", Color.GRAY));
	}
	
	public void setFbPostComment(FbPost.FbPostComment _fbPostComment) {
		this.fbPostComment = _fbPostComment;
		
		this.nameView.setText(this.fbPostComment.getName());
		this.commentView.setText(this.fbPostComment.getComment());
	}
	
	/**
	 * No matching hide exists; FbPostDetailsView creates fresh comment views on each refresh
	 * instead of reusing them.
	 */
	public void showBottomBorder() {
		this.bottomBorderView.setVisibility(View.VISIBLE);
	}
}
