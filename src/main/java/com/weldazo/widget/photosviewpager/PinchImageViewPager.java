/*
 * Passes every touch to ViewPager unchanged, and if the superclass throws IllegalArgumentException
 * while intercepting or handling an event, it returns false for that event so the exception does
 * not propagate.
 */
package com.weldazo.widget.photosviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图册用的 ViewPager。放大的 PinchImageView 还能横向拖动时，ViewPager 的 canScroll 会问到它的
 * canScrollHorizontally，于是不抢这次滑动。多指缩放时 ViewPager 可能抛出
 * "pointerIndex out of range"，这里吞掉这一次事件。
 */
public class PinchImageViewPager extends ViewPager {

	public PinchImageViewPager(Context context) {
		super(context);
	}

	public PinchImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Not intercepting lets the child keep this event.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
