/*
 * Reports each scroll change to one listener, together with the direction and whether the top or
 * bottom edge was reached; with no listener set, nothing is reported.
 */
package com.weldazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可监听滚动的ScrollView
 */
public class ObservableScrollView extends ScrollView {

	private ScrollViewListener mScrollViewListener;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener listener) {
		mScrollViewListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// super runs first so the view's own scroll handling is finished before the listener is
		// called.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollViewListener == null)
			return;
		mScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		if (t != oldt) {
			// 1: 向下滚动 (offset grows), -1: 向上滚动
			mScrollViewListener.scrollOritention(t > oldt ? 1 : -1);
		}
		if (t == 0) {
			mScrollViewListener.scrollToTop();
		} else {
			View child = getChildAt(0);
			// The bottom counts as reached when offset plus height minus bottom padding reaches
			// the child's bottom: t 600, height 400, padding 0 and child bottom 1000 give 1000 >=
			// 1000.
			if (child != null && t + getHeight() - getPaddingBottom() >= child.getBottom()) {
				mScrollViewListener.scrollToBottom();
			}
		}
	}

	/**
	 * 滚动监听
	 */
	public interface ScrollViewListener {
		void onScrollChanged(ObservableScrollView v, int x, int y, int oldx, int oldy);

		void scrollToBottom();

		void scrollToTop();

		/** 滚动方向: 1 向下, -1 向上 */
		void scrollOritention(int oritention);
	}
}
