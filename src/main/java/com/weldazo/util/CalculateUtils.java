/*
 * Measures a view, list rows or grid cells against a known width to find the height their content
 * needs, and writes that height into the list's or grid's layout params. widthSpec falls back to
 * the parent's width and then the screen width when a view is not laid out yet, so this works
 * before the first layout pass. Every row or cell is built through the adapter with no
 * convertView, so the cost grows with the item count.
 */
package com.weldazo.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 
 * 类说明:  按内容计算控件高度（px），列表和网格同时把自己的高度设成这个值
 */
public class CalculateUtils {

	/**
	 * 控件按当前宽度测量出的高度
	 */
	public static int setViewHeightBasedOnChildren(View view) {
		// The height is left unspecified so the view reports its full content height, not one cut
		// to a limit.
		view.measure(widthSpec(view), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	/**
	 * 列表全部行（含头尾）高度 + 分割线 + 内边距
	 */
	public static int setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int height = listView.getPaddingTop() + listView.getPaddingBottom();
		if (adapter != null) {
			// Rows get the list's inner width, because the list's left and right padding is not
			// available to them.
			int width = View.MeasureSpec.getSize(widthSpec(listView))
					- listView.getPaddingLeft() - listView.getPaddingRight();
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				height += measureItem(adapter.getView(i, null, listView), width);
			}
			if (count > 1) {
				// Dividers sit only between rows: 3 rows of 40px with a 1px divider and no padding
				// give 120 + 2 = 122.
				height += listView.getDividerHeight() * (count - 1);
			}
		}
		setHeight(listView, height);
		return height;
	}

	/**
	 * 网格按行计算：每行取最高的一格，加上行间距和内边距
	 */
	public static int setGridViewHeightBasedOnChildren(GridView gridView, int numColumns) {
		ListAdapter adapter = gridView.getAdapter();
		int height = gridView.getPaddingTop() + gridView.getPaddingBottom();
		if (adapter != null && numColumns > 0) {
			int width = View.MeasureSpec.getSize(widthSpec(gridView))
					- gridView.getPaddingLeft() - gridView.getPaddingRight();
			// Integer division rounds down: inner width 300, 3 columns and spacing 10 give (300 -
			// 20) / 3 = 93 per cell.
			int columnWidth = (width - gridView.getHorizontalSpacing() * (numColumns - 1)) / numColumns;
			int count = adapter.getCount();
			// Ceiling division, so a partly filled last row counts: 7 items in 3 columns give 3
			// rows.
			int rows = (count + numColumns - 1) / numColumns;
			for (int row = 0; row < rows; row++) {
				int rowHeight = 0;
				for (int i = row * numColumns; i < Math.min(count, (row + 1) * numColumns); i++) {
					rowHeight = Math.max(rowHeight, measureItem(adapter.getView(i, null, gridView), columnWidth));
				}
				height += rowHeight;
			}
			if (rows > 1) {
				height += gridView.getVerticalSpacing() * (rows - 1);
			}
		}
		setHeight(gridView, height);
		return height;
	}

	/**
	 * 控件（或其父控件、屏幕）的宽度
	 */
	private static int widthSpec(View view) {
		int width = view.getWidth();
		// getWidth is 0 before layout, so the parent's width and then the screen width are tried
		// instead.
		if (width == 0 && view.getParent() instanceof View) {
			width = ((View) view.getParent()).getWidth();
		}
		if (width == 0) {
			width = view.getResources().getDisplayMetrics().widthPixels;
		}
		return View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
	}

	private static int measureItem(View item, int width) {
		ViewGroup.LayoutParams params = item.getLayoutParams();
		// A fixed positive row height is kept exactly; MATCH_PARENT, WRAP_CONTENT, 0 or missing
		// params fall back to the content height.
		int heightSpec = params != null && params.height > 0
				? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// A negative width, as when padding exceeds the view width, is clamped to 0.
		item.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY), heightSpec);
		return item.getMeasuredHeight();
	}

	private static void setHeight(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Without layout params the height is only returned, not applied.
		if (params != null) {
			params.height = height;
			view.setLayoutParams(params);
		}
	}
}
