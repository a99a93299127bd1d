/*
 * Wraps its own BaseAdapter, which forwards count, items, ids and row views to the subclass's
 * abstract methods. The scroll listener drives paging through two flags. A subclass must call
 * configureListView for the adapter and listeners to take effect, and it calls
 * notifyDataSetChanged after new items arrive.
 */
package com.dravodex.adianteapps.lib.core.view.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dravodex.adianteapps.lib.core.theme.DynamicTheme;

/**
 * A scrolling list whose rows come from the subclass. Reaching the last row asks the subclass for
 * more items, once until the list changes or the user scrolls again, and no longer after
 * notifyNoMoreItems.
 */
public abstract class BaseListView extends ListView {
	private boolean moreItems = true;
	/**
	 * True while a request reported by onScrollForMoreItems is pending; it blocks repeat requests
	 * while onScroll keeps firing at the end.
	 */
	private boolean waitingForMoreItems = false;

	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return getItemCount();
		}

		@Override
		public Object getItem(int position) {
			return BaseListView.this.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return BaseListView.this.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so fillItem may get a view that last showed another position and
			// must set every field it uses.
			View view = convertView != null ? convertView : getItemViewInstance();
			fillItem(view, position);
			return view;
		}
	};

	public BaseListView(Context context, String tableThemePath) {
		super(context);

		setBackgroundColor(DynamicTheme.getColor(tableThemePath, ".background", Color.WHITE));
		setDivider(new ColorDrawable(DynamicTheme.getColor(tableThemePath, ".separator_color", Color.GRAY)));
		setDividerHeight(1);
	}

	protected void configureListView() {
		setAdapter(adapter);

		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemClicked(position, view);
			}
		});

		setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) waitingForMoreItems = false;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: 20 rows with rows 15 to 19 visible give 15 + 5 >= 20, so the subclass
				// is asked; totalItemCount > 0 keeps an empty list from asking.
				if (moreItems && !waitingForMoreItems && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					waitingForMoreItems = onScrollForMoreItems();
				}
			}
		});
	}

	public void notifyDataSetChanged() {
		// Cleared before the refresh so that, if the new rows still leave the end in view, the
		// next onScroll can ask again.
		waitingForMoreItems = false;
		adapter.notifyDataSetChanged();
	}

	public void notifyNoMoreItems() {
		// Nothing sets moreItems back to true, so paging stays off for the rest of this view's
		// life.
		moreItems = false;
	}

	protected abstract int getItemCount();

	protected abstract Object getItem(int position);

	protected abstract long getItemId(int position);

	protected abstract View getItemViewInstance();

	protected abstract void fillItem(View view, int position);

	/**
	 * Returns true when a request for more items is under way.
	 */
	protected abstract boolean onScrollForMoreItems();

	protected abstract void onItemClicked(int position, View view);
}
