/*
 * Reads a view's screen position and natural size, and places a view by replacing its layout
 * params with RelativeLayout.LayoutParams whose margins hold the new offset. The setters are meant
 * for views inside a RelativeLayout that already have layout params.
 */
package com.weldazo.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 
 * 类说明:  控件操作
 */
public class WidgetController {
	
	public static int[] getXY(View v){
		int[] ret = new int[2];  
		v.getLocationOnScreen(ret);
		return ret;
	}
	
	//获取控件宽
	public static int getWidth(View v){
		// UNSPECIFIED lets the view report the size it wants with no limit from a parent, and
		// measure replaces the view's stored measured size.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		v.measure(w, h);
		return v.getMeasuredWidth();
	}
	
	//获取控件高
	public static int getHeight(View v){
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		v.measure(w, h);
		return v.getMeasuredHeight();
	}
	
	//设置控件左边距
	public static void setLayoutX(View v, int px) {
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(v.getLayoutParams());
		margin.setMargins(px, margin.topMargin, px + margin.width,
				margin.bottomMargin);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
		v.setLayoutParams(layoutParams);
	}

	//设置控件上边距
	public static void setLayoutY(View v, int py) {
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(v.getLayoutParams());
		margin.setMargins(margin.leftMargin, py, margin.rightMargin, py
				+ margin.height);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
		v.setLayoutParams(layoutParams);
	}

	//设置控件相对坐标
	public static void setLayout(View v, int px, int py) {
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(v.getLayoutParams());
		// Example: px 20 and py 30 with layout width 100 and height 50 give margins left 20, top
		// 30, right 120 and bottom 80.
		margin.setMargins(px, py, px + margin.width, py + margin.height);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
		v.setLayoutParams(layoutParams);
	}
}
