/*
 * Draws a header view over the list's top edge that names the group of the first visible row. The
 * header is measured and laid out by hand rather than added as a child, and dispatchDraw paints it
 * after the rows whenever mHeaderViewVisible is set. configureHeaderView asks the adapter for the
 * row's state and either hides the header, shows it opaque at the top, or slides and fades it as
 * the next group's first row pushes up. setAdapter casts the adapter, so a list adapter that does
 * not implement PinnedHeaderAdapter fails there with ClassCastException.
 */
package com.weldazo.widget.pinnedletterlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 顶部固定字母标题的ListView
 * The adapter calls configureHeaderView from its own onScroll.
 */
public class PinnedHeaderListView extends ListView {

	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null)
			setFadingEdgeLength(0);
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		mAdapter = (PinnedHeaderAdapter) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is measured with the list's own specs, and the sizes kept here are used
			// by every layout call below.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			// Runs again on each layout so the header follows the rows even when no scroll
			// callback has fired.
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * 按第一可见行的状态设置固定标题: 0 隐藏, 1 显示, 2 被下一组顶上去
	 */
	public void configureHeaderView(int position) {
		if (mHeaderView == null || mAdapter == null)
			return;
		// An empty list hides the header without asking the adapter.
		if (getCount() == 0) {
			mHeaderViewVisible = false;
			return;
		}
		switch (mAdapter.getPinnedHeaderState(position)) {
			case 0:
				mHeaderViewVisible = false;
				break;
			case 1:
				mAdapter.configurePinnedHeader(mHeaderView, position, 255);
				// The header is laid out again only when it has moved, for example after state 2
				// shifted it up.
				if (mHeaderView.getTop() != 0)
					mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
				mHeaderViewVisible = true;
				break;
			case 2:
				// Without a laid-out first row there is no bottom to follow, so the header state
				// is left unchanged.
				View firstView = getChildAt(0);
				if (firstView == null)
					break;
				int bottom = firstView.getBottom();
				int headerHeight = mHeaderView.getHeight();
				int y = 0;
				int alpha = 255;
				// 下一组的标题顶上来时, 固定标题随之上移并变淡
				if (bottom < headerHeight) {
					y = bottom - headerHeight;
					// With a 60 px header and the first row ending at 45, y is -15 and alpha is
					// 255 * 45 / 60 = 191.
					alpha = 255 * (headerHeight + y) / headerHeight;
				}
				mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
				if (mHeaderView.getTop() != y)
					mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
				mHeaderViewVisible = true;
				break;
			default:
				break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible)
			drawChild(canvas, mHeaderView, getDrawingTime());
	}

	/**
	 * 固定标题的适配接口
	 */
	public interface PinnedHeaderAdapter {
		/** 0 隐藏, 1 显示, 2 被下一组顶上去 */
		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}
}
