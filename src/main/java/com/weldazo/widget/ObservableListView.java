package com.weldazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可监听滚动距离的ListView
 * The heights of the rows seen so far are kept, so the distance stays right when rows differ in
 * height.
 */
public class ObservableListView extends ListView implements AbsListView.OnScrollListener {

	private OnScrollDistanceListener mOnScrollDistanceListener;
	private SparseIntArray mItemHeights = new SparseIntArray();

	public ObservableListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public ObservableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnScrollDistanceListener(OnScrollDistanceListener listener) {
		mOnScrollDistanceListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		View firstChild = getChildAt(0);
		if (firstChild == null)
			return;
		for (int i = 0; i < getChildCount(); i++) {
			mItemHeights.put(firstVisibleItem + i, getChildAt(i).getHeight());
		}
		if (mOnScrollDistanceListener == null)
			return;

		// 滚动距离 = 上方各行高度之和 + 第一可见行被卷起的部分 (a row never seen counts as the first row's height)
		int distance = getListPaddingTop() - firstChild.getTop();
		for (int i = 0; i < firstVisibleItem; i++) {
			distance += mItemHeights.get(i, firstChild.getHeight()) + getDividerHeight();
		}
		mOnScrollDistanceListener.getScrollDistance(distance);

		if (firstVisibleItem == 0 && firstChild.getTop() >= getListPaddingTop()) {
			mOnScrollDistanceListener.scrollToTop();
		}
		// 最后一行 (footer) 可见; a list that shows no rows yet, only its header and footer, is not at its bottom
		if (totalItemCount > getHeaderViewsCount() + getFooterViewsCount() && firstVisibleItem + visibleItemCount >= totalItemCount) {
			mOnScrollDistanceListener.scrollToBottom();
		}
	}

	/**
	 * 滚动监听
	 */
	public interface OnScrollDistanceListener {
		/** 距顶部的滚动距离(px) */
		void getScrollDistance(int distance);

		/** 回到顶部 */
		void scrollToTop();

		/** 最后一行可见 */
		void scrollToBottom();
	}
}
