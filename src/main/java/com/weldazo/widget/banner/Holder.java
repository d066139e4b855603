package com.weldazo.widget.banner;

import android.content.Context;
import android.view.View;

/**
 * 轮播页的视图持有者：createView 建出一页的视图，UpdateUI 按数据下标填充它
 */
public interface Holder<T> {

	View createView(Context context);

	/**
	 * @param position 数据下标（不是循环后的页码）
	 */
	void UpdateUI(Context context, int position, T data);
}
