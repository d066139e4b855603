/*
 * Draws an on/off toggle as a rounded track with a circular thumb and flips its state on each
 * click. performClick toggles the state and notifies the listener before normal click handling,
 * while setChecked changes the state without notifying, so restoring a saved value does not
 * trigger the listener.
 */
package com.weldazo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件
 * setChecked only changes the state; a user's tap toggles it and tells the listener.
 */
public class SwitchView extends View {

	private static final int COLOR_ON = 0xFFB41D01;
	private static final int COLOR_OFF = 0xFFE0E0E0;
	private static final int COLOR_THUMB = 0xFFFFFFFF;

	private boolean mChecked = false;
	private OnCheckedChangeListener mOnCheckedChangeListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();

	public SwitchView(Context context) {
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clickable, so taps reach performClick even with no OnClickListener set.
		setClickable(true);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	/**
	 * 设置状态, 不通知监听
	 */
	public void setChecked(boolean checked) {
		// Setting the current value again skips the redraw.
		if (mChecked != checked) {
			mChecked = checked;
			invalidate();
		}
	}

	@Override
	public boolean performClick() {
		mChecked = !mChecked;
		invalidate();
		if (mOnCheckedChangeListener != null)
			mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
		// super still runs any OnClickListener and sends the click sound and accessibility event.
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The preferred size is 50dp wide and 30dp tall, converted to pixels by the screen
		// density.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		float height = bottom - top;
		// A corner radius of half the height makes the track ends semicircles; a track 30px tall
		// gets a radius of 15.
		float radius = height / 2;
		// 轨道
		mPaint.setColor(mChecked ? COLOR_ON : COLOR_OFF);
		mRect.set(left, top, right, bottom);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);
		// 滑块: 开在右, 关在左
		float inset = height / 10;
		float cx = mChecked ? right - radius : left + radius;
		mPaint.setColor(COLOR_THUMB);
		// The thumb's centre sits one radius in from the active end, and a tenth of the height is
		// taken off its radius so a ring of track shows around it: height 30 gives 15 - 3 = 12.
		canvas.drawCircle(cx, top + radius, radius - inset, mPaint);
	}

	/**
	 * 状态改变监听 (user toggles only)
	 */
	public interface OnCheckedChangeListener {
		void onCheckedChanged(View view, boolean isChecked);
	}
}
