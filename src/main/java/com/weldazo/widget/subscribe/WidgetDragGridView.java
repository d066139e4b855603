/*
 * Lets the user drag a grid cell onto another cell to swap them. dispatchTouchEvent records each
 * finger position before anything else, so startDrag, which runs from the long press, can work out
 * the finger's offset inside the cell. While mDragBitmap is set, every event stays here: moves
 * only redraw, and dispatchDraw paints the snapshot at the finger minus that offset. Up or cancel
 * ends the drag through stopDrag, which either swaps through the adapter or shows the cell again,
 * and then clears all drag state.
 */
package com.weldazo.widget.subscribe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可拖动排序的栏目网格（适配器为 AdapterDrag）。长按一格（第 0 格固定除外）后，该格隐藏，
 * 它的截图跟随手指画在网格上；松手落在另一格（非第 0 格）上时调用 AdapterDrag.exchange。
 * 长按已被消费，所以松手不会再触发 item 点击。
 */
public class WidgetDragGridView extends GridView {

	/** 手指当前位置 */
	private float mTouchX, mTouchY;
	/** 手指在被拖格子内的偏移 */
	private float mOffsetX, mOffsetY;
	/**
	 * The dragged cell's adapter position, INVALID_POSITION when no drag is in progress.
	 */
	private int mDragPosition = INVALID_POSITION;
	private View mDragView;
	private Bitmap mDragBitmap;
	private Paint mDragPaint = new Paint();

	public WidgetDragGridView(Context context) {
		this(context, null);
	}

	public WidgetDragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// An alpha of 200 out of 255 draws the dragged snapshot slightly see-through.
		mDragPaint.setAlpha(200);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					// Returning false leaves the long press on cell 0 unconsumed, so no drag
					// starts.
					return false;
				}
				startDrag(view, position);
				return true;
			}
		});
	}

	private void startDrag(View view, int position) {
		// Bitmap.createBitmap rejects a zero width or height, so each side is at least 1 px.
		mDragBitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(mDragBitmap));
		// A touch at x 150 on a cell whose left edge is at 120 gives an offset of 30, so the
		// snapshot stays 30 px left of the finger.
		mOffsetX = mTouchX - view.getLeft();
		mOffsetY = mTouchY - view.getTop();
		mDragPosition = position;
		mDragView = view;
		// INVISIBLE keeps the cell's space in the grid while only the snapshot moves.
		view.setVisibility(View.INVISIBLE);
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mTouchX = ev.getX();
		mTouchY = ev.getY();
		if (mDragBitmap == null) {
			// With no drag in progress, events go through the normal grid handling.
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Only a real lift has a drop target; a cancel passes INVALID_POSITION, so the
				// cell is shown again.
				int dropPosition = ev.getActionMasked() == MotionEvent.ACTION_UP ? pointToPosition((int) mTouchX, (int) mTouchY) : INVALID_POSITION;
				// 松手交给父类时改成 CANCEL，复位列表的触摸状态而不算一次点击
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				stopDrag(dropPosition);
				break;
		}
		// Every event during a drag is consumed here.
		return true;
	}

	/** 落在有效的另一格上则交换，否则被拖的格子恢复显示 */
	private void stopDrag(int dropPosition) {
		// Dropping on cell 0, on the dragged cell itself or outside any cell restores the cell
		// instead of swapping.
		if (dropPosition != INVALID_POSITION && dropPosition != 0 && dropPosition != mDragPosition) {
			AdapterDrag adapter = (AdapterDrag) getAdapter();
			// exchange 之后新位置的格子要立即显示
			adapter.setShowDropItem(true);
			adapter.exchange(mDragPosition, dropPosition);
		} else {
			mDragView.setVisibility(View.VISIBLE);
		}
		// Clearing the bitmap ends the drag, so the next event takes the normal path again.
		mDragBitmap = null;
		mDragView = null;
		mDragPosition = INVALID_POSITION;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, mTouchX - mOffsetX, mTouchY - mOffsetY, mDragPaint);
		}
	}
}
