/*
 * ListView that drives paging. When scrolling stops with the last data row visible, it shows a
 * footer and calls LoadDataListener.onLoadMore. The caller must then call onLoadComplete, which
 * clears isLoading, hides the footer and records whether more pages exist; until then no further
 * load starts.
 */
package com.renlavex.lvxingyongche_enterprise.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.renlavex.lvxingyongche_enterprise.R;

/**
 * 上拉加载更多的列表：滑到最后一行时，若还有更多且不在加载中，显示底部加载条并回调 onLoadMore
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

	public interface LoadDataListener {
		void onLoadMore();
	}

	private final View footer;
	private LoadDataListener loadDataListener;
	private boolean hasMore = true;
	private boolean isLoading = false;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer_view, this, false);
		footer.setVisibility(View.GONE);
		// The footer is added in the constructor, before any adapter is set, and is not
		// selectable. It still counts in getCount, hence the subtraction in onScrollStateChanged.
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setLoadDataListener(LoadDataListener loadDataListener) {
		this.loadDataListener = loadDataListener;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/**
	 * 加载结束，隐藏底部加载条
	 * 
	 * @param hasMore 是否还有更多
	 */
	public void onLoadComplete(boolean hasMore) {
		this.hasMore = hasMore;
		isLoading = false;
		footer.setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Index of the last data row: 10 rows plus the footer give a count of 11 and lastRow 9. An
		// empty list gives -1 and never triggers a load.
		int lastRow = getCount() - getFooterViewsCount() - 1;
		if (scrollState == SCROLL_STATE_IDLE && lastRow >= 0 && getLastVisiblePosition() >= lastRow
				&& hasMore && !isLoading && loadDataListener != null) {
			isLoading = true;
			footer.setVisibility(View.VISIBLE);
			loadDataListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
