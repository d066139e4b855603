/*
 * Shows every adapter item in one horizontal row, building one child per item and scrolling the
 * view's own offset instead of moving the children. fillChildren rebuilds the children whenever
 * the adapter is set or reports a change; onMeasure and onLayout then place them side by side and
 * record the content width that bounds every scroll. A GestureDetector fed from dispatchTouchEvent
 * handles drags, flings and taps, and flings and scrollTo(int) animate through a Scroller that
 * mScrollRunnable polls once per frame.
 */
package com.weldazo.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向ListView
 * All adapter rows are laid out left to right without recycling, so child i is item i.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * The width of all children plus horizontal padding, set in onLayout; it is 0 before the first
	 * layout, which keeps the scroll offset at 0.
	 */
	private int mContentWidth;
	private Scroller mScroller;
	private GestureDetector mGestureDetector;

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillChildren();
		}

		@Override
		public void onInvalidated() {
			fillChildren();
		}
	};

	/** 平滑滚动的每一帧 */
	private Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			// Stops reposting once the Scroller reports that the animation has ended or was
			// force-finished.
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				ViewCompat.postOnAnimation(HorizontalListView.this, this);
			}
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch-down stops a running fling, so the finger takes over at the current
				// position.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Keeps a parent such as a vertical list from taking over once a drag is
				// recognised.
				getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is the previous position minus the new one, so dragging left gives a
				// positive value and moves further right in the content.
				scrollTo(getScrollX() + (int) distanceX, 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a leftward fling has negative velocity but must move
				// the offset to larger values; the end point is kept within 0 to getMaxScrollX.
				mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, getMaxScrollX(), 0, 0);
				ViewCompat.postOnAnimation(HorizontalListView.this, mScrollRunnable);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Adding scrollX converts the touch into content coordinates, where the children
				// are laid out.
				int x = (int) e.getX() + getScrollX();
				int y = (int) e.getY();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
						// The child index equals the adapter position because every item is a
						// child, in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter's observer is removed so its later changes no longer rebuild this view.
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mDataObserver);
		mAdapter = adapter;
		if (mAdapter != null)
			mAdapter.registerDataSetObserver(mDataObserver);
		// Children are removed first so views from the old adapter are never offered to the new
		// one as convertViews.
		removeAllViewsInLayout();
		fillChildren();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * 不支持选中项
	 */
	@Override
	public void setSelection(int position) {
	}

	/**
	 * 平滑滚动到横向位置x (clamped to the content width)
	 */
	public void scrollTo(int x) {
		// Example: content width 1000 and view width 400 give a maximum of 600, so scrollTo(800)
		// animates to 600.
		x = Math.max(0, Math.min(x, getMaxScrollX()));
		// Any running animation is stopped so the new one starts from the current offset.
		mScroller.forceFinished(true);
		mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
		ViewCompat.postOnAnimation(this, mScrollRunnable);
	}

	@Override
	public void scrollTo(int x, int y) {
		// Every scroll, including animation frames and drags, is clamped to 0 to getMaxScrollX,
		// and y is held at 0.
		super.scrollTo(Math.max(0, Math.min(x, getMaxScrollX())), 0);
	}

	private int getMaxScrollX() {
		// Content narrower than the view gives 0, so it cannot scroll.
		return Math.max(0, mContentWidth - getWidth());
	}

	/**
	 * 重新读取adapter, the old children are passed back as convertViews
	 */
	private void fillChildren() {
		View[] oldChildren = new View[getChildCount()];
		for (int i = 0; i < oldChildren.length; i++) {
			oldChildren[i] = getChildAt(i);
		}
		// Removing inside layout avoids one layout request per child; a single requestLayout
		// follows the refill.
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			// convertViews are matched by position, so item i may get back the child that showed
			// item i before.
			View child = mAdapter.getView(i, i < oldChildren.length ? oldChildren[i] : null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null)
				params = generateDefaultLayoutParams();
			addViewInLayout(child, -1, params, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int vertical = getPaddingTop() + getPaddingBottom();
		int contentWidth = getPaddingLeft() + getPaddingRight();
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			// A fixed width is used exactly; MATCH_PARENT and WRAP_CONTENT children are measured
			// without a limit and take their content width.
			int childWidthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			// Heights follow the normal child rules against this view's height spec minus vertical
			// padding.
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, vertical, params.height);
			child.measure(childWidthSpec, childHeightSpec);
			contentWidth += child.getMeasuredWidth();
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// resolveSize lets an exact or at-most width from the parent win, so the view can be
		// narrower than its content.
		setMeasuredDimension(resolveSize(contentWidth, widthMeasureSpec),
				resolveSize(maxHeight + vertical, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft();
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		mContentWidth = x + getPaddingRight();
		// After a rebuild or resize the old offset may be past the new maximum, so it is pulled
		// back into range.
		if (getScrollX() > getMaxScrollX())
			scrollTo(getMaxScrollX(), 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector sees every event even when a child handled it, so drags and taps on
		// children still scroll the row or click an item.
		return mGestureDetector.onTouchEvent(ev) || handled;
	}
}
