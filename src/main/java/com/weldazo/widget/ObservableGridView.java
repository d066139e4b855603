/*
 * Adds no behaviour to GridView; both constructors only pass their arguments on.
 */
package com.weldazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 图片展示GridView (its height is set by CalculateUtils)
 */
public class ObservableGridView extends GridView {

	public ObservableGridView(Context context) {
		super(context);
	}

	public ObservableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
