/*
 * Holds the posts behind a paged list and creates one FacebookPostListItemView per row.
 * addMorePosts appends a page after dropping posts whose id was seen before, with fbPostListHash
 * holding the ids. Scrolling to the end asks the listener for the next page and passes it the
 * current count. Row clicks hand the clicked post to the listener.
 */
package com.dravodex.adianteapps.lib.facebook.view;

import android.content.Context;
import android.view.View;

import com.dravodex.adianteapps.lib.core.view.list.BaseListView;
import com.dravodex.adianteapps.lib.facebook.model.FbPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FacebookPostListView extends BaseListView {
	public static final String FacebookPostListView_THEME_TABLE = "table1";

	private FacebookPostListViewListener facebookPostListViewListener;
	private List<FbPost> fbPostList = null;
	private HashMap<String, FbPost> fbPostListHash = new HashMap<String, FbPost>();
			
	public FacebookPostListView(Context context, final FacebookPostListViewListener _facebookPostListViewListener) {
		super(context, FacebookPostListView_THEME_TABLE);
		
		// A listener is required, so a null listener throws at construction rather than on the
		// first scroll or click.
		if (_facebookPostListViewListener == null) throw new RuntimeException("_facebookPostListViewListener CANNOT be null");

		this.fbPostList = new ArrayList<FbPost>();
		this.facebookPostListViewListener = _facebookPostListViewListener;
		
		configureListView();
	}

	/**
	 * A null or empty page changes nothing. Otherwise duplicates are removed in place, so
	 * newPostList must be modifiable. Example: with A and B held, a page of A and C keeps only C,
	 * and the list becomes A, B, C; a page of only A and B ends empty and calls notifyNoMoreItems.
	 * Ids are checked only against earlier pages, so two posts sharing an id within one page both
	 * stay.
	 */
	public void addMorePosts(List<FbPost> newPostList) {
		if (newPostList != null && newPostList.size() != 0) {
			for (Iterator<FbPost> iterator = newPostList.iterator(); iterator.hasNext();) {
				FbPost newFbPost = iterator.next();

				if (this.fbPostListHash.get(newFbPost.getId()) != null)	iterator.remove();
			}
			
			if (newPostList.size() == 0) notifyNoMoreItems();
			else {
				// The combined list is built separately and only then assigned, so fbPostList goes
				// from the old contents to the full contents in one step.
				List<FbPost> updatedPostList = new ArrayList<FbPost>();
				updatedPostList.addAll(this.fbPostList);
				
				for (FbPost fbPost : newPostList) this.fbPostListHash.put(fbPost.getId(), fbPost);
				
				updatedPostList.addAll(newPostList);
				
				this.fbPostList = updatedPostList;
				
				this.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected int getItemCount() {
		return this.fbPostList.size();
	}

	@Override
	protected Object getItem(int position) {
		return this.fbPostList.get(position);
	}

	@Override
	protected long getItemId(int position) {
		return 0;
	}

	@Override
	protected View getItemViewInstance() {
		return new FacebookPostListItemView(this.getContext(), FacebookPostListView_THEME_TABLE);
	}

	@Override
	protected void fillItem(View view, int position) {
		FacebookPostListItemView listItemView = (FacebookPostListItemView) view;
		
		listItemView.fillItem(this.fbPostList.get(position));
	}

	@Override
	protected boolean onScrollForMoreItems() {
		// The list size serves as the count of posts already held, for example 20 after one page
		// of 20.
		this.facebookPostListViewListener.onMorePostsRequested(this.fbPostList.size());

		return true;
	}

	@Override
	protected void onItemClicked(int position, View view) {
		this.facebookPostListViewListener.onFbPostClicked(this.fbPostList.get(position));
	}
	
	
	/////////////////////////////////////////////////
	// Interface
	public static interface FacebookPostListViewListener {
		void onMorePostsRequested(int currentPostCount);        
		void onFbPostClicked(FbPost fbPost);
	}

}
