/*
 * Draws a faint full ring with a bright 90-degree arc that moves forward 8 degrees each frame.
 * Each draw schedules the next one while the view is visible, so it spins without any outside
 * timer.
 */
package com.weldazo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * 旋转的加载进度圈
 */
public class ProgressWheel extends View {

	private static final int SWEEP_ANGLE = 90;
	private static final int STEP_ANGLE = 8;

	private Paint mRimPaint;
	private Paint mBarPaint;
	private RectF mBounds = new RectF();
	private int mAngle = 0;

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The 3dp stroke is converted to pixels using the screen density.
		float stroke = 3 * getResources().getDisplayMetrics().density;
		mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRimPaint.setStyle(Paint.Style.STROKE);
		mRimPaint.setStrokeWidth(stroke);
		mRimPaint.setColor(0x44FFFFFF);
		mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBarPaint.setStyle(Paint.Style.STROKE);
		mBarPaint.setStrokeWidth(stroke);
		mBarPaint.setStrokeCap(Paint.Cap.ROUND);
		mBarPaint.setColor(0xFFFFFFFF);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The preferred size is 48dp; resolveSize gives way to an exact or smaller limit from the
		// parent.
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Bounds are inset by half the stroke width so the stroke is not clipped at the view's
		// edges.
		float half = mBarPaint.getStrokeWidth() / 2;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int diameter = Math.min(width, height);
		// The circle is centred in the padded area, using the smaller side as its diameter.
		float left = getPaddingLeft() + (width - diameter) / 2f;
		float top = getPaddingTop() + (height - diameter) / 2f;
		mBounds.set(left + half, top + half, left + diameter - half, top + diameter - half);
		canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
		// Subtracting 90 starts the arc at the top when mAngle is 0, because drawArc measures 0
		// from the right-hand side.
		canvas.drawArc(mBounds, mAngle - 90, SWEEP_ANGLE, false, mBarPaint);
		// 可见时持续旋转 (a hidden view is not drawn, so the spinning stops with it)
		if (getVisibility() == VISIBLE) {
			// The modulo keeps the angle between 0 and 359: 352 + 8 wraps to 0.
			mAngle = (mAngle + STEP_ANGLE) % 360;
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}
}
