/*
 * Draws a vertical column of index letters, each in an equal slice of the view's height, and
 * reports the letter under the finger. reload sets the letters and clears the choice. onTouchEvent
 * maps the touch Y to a slice and, when the slice changes, stores it in mChoose, calls the
 * listener, shows the letter in the optional toast view and redraws. onDraw colours and bolds the
 * chosen slice. Lifting or cancelling the touch clears the choice and hides the toast.
 */
package com.weldazo.widget.pinnedletterlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧字母索引条
 */
public class LetterSideBar extends View {

	private static final int COLOR_NORMAL = 0xFF888888;
	private static final int COLOR_CHOOSE = 0xFFB41D01;

	/**
	 * Empty until reload, so nothing is drawn and touches are ignored.
	 */
	private String[] mLetters = new String[0];
	/**
	 * -1 means no letter is chosen; it is reset on every reload and touch release.
	 */
	private int mChoose = -1;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mToastView;
	private OnTouchingLetterChangedListener mOnTouchingLetterChangedListener;

	public LetterSideBar(Context context) {
		this(context, null);
	}

	public LetterSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	/**
	 * 触摸时显示当前字母的TextView
	 */
	public void setToastView(TextView toastView) {
		mToastView = toastView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mOnTouchingLetterChangedListener = listener;
	}

	/**
	 * 重新设置字母 (blank entries are skipped) 并重绘
	 */
	public void reload(String[] letters) {
		List<String> list = new ArrayList<String>();
		for (String letter : letters) {
			// Null entries and entries that are only whitespace are dropped, so they take no
			// slice.
			if (letter != null && letter.trim().length() > 0)
				list.add(letter);
		}
		mLetters = list.toArray(new String[list.size()]);
		mChoose = -1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mLetters.length == 0)
			return;
		float singleHeight = (float) getHeight() / mLetters.length;
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Moves the text's vertical centre to the slice's centre: the midpoint of ascent
		// (negative) and descent is subtracted from half the slice height.
		float baseline = singleHeight / 2 - (fm.ascent + fm.descent) / 2;
		for (int i = 0; i < mLetters.length; i++) {
			mPaint.setColor(i == mChoose ? COLOR_CHOOSE : COLOR_NORMAL);
			mPaint.setFakeBoldText(i == mChoose);
			canvas.drawText(mLetters[i], getWidth() / 2f, singleHeight * i + baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mChoose = -1;
			if (mToastView != null)
				mToastView.setVisibility(View.INVISIBLE);
			invalidate();
			return true;
		}
		if (mLetters.length == 0 || getHeight() == 0)
			return true;
		// With height 500 and 5 letters, y 250 gives 250 / 500 * 5 = 2.5, which truncates to slice
		// 2, the third letter.
		int index = (int) (event.getY() / getHeight() * mLetters.length);
		// 只在字母改变时通知
		if (index >= 0 && index < mLetters.length && index != mChoose) {
			mChoose = index;
			if (mOnTouchingLetterChangedListener != null)
				mOnTouchingLetterChangedListener.onTouchingLetterChanged(mLetters[index]);
			if (mToastView != null) {
				mToastView.setText(mLetters[index]);
				mToastView.setVisibility(View.VISIBLE);
			}
			invalidate();
		}
		// Consuming every event keeps the moves coming after ACTION_DOWN.
		return true;
	}

	/**
	 * 触摸字母改变监听
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
