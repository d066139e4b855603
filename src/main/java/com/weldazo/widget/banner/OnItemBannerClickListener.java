/*
 * Callback that CustomBanner calls from a page's click handler when a listener is set.
 */
package com.weldazo.widget.banner;

/**
 * 轮播页点击，position 为数据下标
 */
public interface OnItemBannerClickListener {

	void onItemClick(int position);
}
