/*
 * Displays one image whose zoom and position live only in mMatrix, which the MATRIX scale type
 * draws through. fitCenter computes mBaseScale, the scale at which the whole image fits, and runs
 * again on each new drawable and size change. Pinching keeps the scale between 1 and MAX_SCALE
 * times that base. Every gesture changes mMatrix and then calls applyMatrix, which centres or
 * clamps the edges before the matrix is shown. canScrollHorizontally reads the same mapped bounds,
 * so a parent pager can tell when part of the image is still hidden sideways.
 */
package com.weldazo.widget.photosviewpager;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、放大后拖动、双击放大/还原。图片变换全在 image matrix 中，
 * 设置图片或尺寸变化时回到居中适配。放大后还能横向拖动时 canScrollHorizontally 返回 true，
 * 外层 ViewPager 因此不抢这次滑动。
 */
public class PinchImageView extends ImageView {

	/** 相对适配大小的最大倍数和双击倍数 */
	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private Matrix mMatrix;
	/**
	 * Stays at 1 until a drawable with a real size and a view with a nonzero size are both
	 * present.
	 */
	private float mBaseScale = 1f;
	/**
	 * Reused buffer for Matrix.getValues, so reading the scale allocates nothing.
	 */
	private final float[] mValues = new float[9];
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public PinchImageView(Context context) {
		this(context, null);
	}

	public PinchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMatrix = new Matrix();
		super.setScaleType(ScaleType.MATRIX);

		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				// With base 0.5, current scale 1.8 and factor 1.5, the raw value 2.7 is clamped to
				// 0.5 * 4 = 2.0.
				float target = Math.max(mBaseScale, Math.min(mBaseScale * MAX_SCALE, scale * detector.getScaleFactor()));
				// The matrix already holds the current scale, so only the ratio target / scale is
				// applied, around the fingers' focus point.
				mMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});

		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Returning false at fit size or during a pinch leaves the scroll unhandled and
				// the image unmoved.
				if (getScale() <= mBaseScale || mScaleDetector.isInProgress()) {
					return false;
				}
				mMatrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// The 1.01 factor makes a scale that sits only a hair above the base count as not
				// zoomed, so that tap zooms in instead of resetting.
				if (getScale() > mBaseScale * 1.01f) {
					fitCenter();
				} else {
					// Doubles the scale around the tap point; applyMatrix then pulls any gap at
					// the edges back.
					mMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
					applyMatrix();
				}
				return true;
			}
		});
		// The view has no size yet during construction, so this only resets the matrix to
		// identity.
		fitCenter();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// 父类构造时 mMatrix 尚未创建
		if (mMatrix != null) {
			fitCenter();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The base scale depends on the view size, so any zoom is dropped and the fit is computed
		// again.
		fitCenter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 双指时不让外层 ViewPager 拦截
		if (event.getPointerCount() > 1 && getParent() != null) {
			// Once a second finger is down, the parent is asked not to intercept, so the pinch is
			// not taken as a page swipe.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Returns true for every event so the view keeps getting the rest of each gesture.
		return true;
	}

	/**
	 * direction &lt; 0：左边还有未显示的部分；direction &gt; 0：右边还有
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		RectF rect = getImageRect();
		if (rect == null) {
			return false;
		}
		if (direction < 0) {
			// The 0.5 px tolerance keeps rounding error from reporting a scrollable edge when the
			// image exactly fits.
			return rect.left < -0.5f;
		}
		return rect.right > getWidth() + 0.5f;
	}

	/** 缩放到完整显示并居中 */
	private void fitCenter() {
		Drawable d = getDrawable();
		int vw = getWidth(), vh = getHeight();
		// Without a drawable, a view size or a positive intrinsic size, the matrix falls back to
		// identity with base 1.
		if (d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			mMatrix.reset();
			mBaseScale = 1f;
			setImageMatrix(mMatrix);
			return;
		}
		int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
		// For a 1080x1920 view and a 2000x1000 image, the scale is min(0.54, 1.92) = 0.54. The
		// image becomes 1080x540 and is then moved down by (1920 - 540) / 2 = 690.
		mBaseScale = Math.min((float) vw / dw, (float) vh / dh);
		mMatrix.setScale(mBaseScale, mBaseScale);
		mMatrix.postTranslate((vw - dw * mBaseScale) / 2f, (vh - dh * mBaseScale) / 2f);
		setImageMatrix(mMatrix);
	}

	private float getScale() {
		mMatrix.getValues(mValues);
		// Every scale applied here is uniform, so the X entry also gives the Y scale.
		return mValues[Matrix.MSCALE_X];
	}

	private RectF getImageRect() {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return null;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		// Maps the image's own bounds through the matrix into view coordinates.
		mMatrix.mapRect(rect);
		return rect;
	}

	/** 图片比视图小的方向居中，比视图大的方向不留空边，然后生效 */
	private void applyMatrix() {
		RectF rect = getImageRect();
		if (rect != null) {
			int vw = getWidth(), vh = getHeight();
			float dx = 0, dy = 0;
			if (rect.width() <= vw) {
				// Centres on this axis: a 540-wide image at left 100 in a 1080 view moves by 270 -
				// 100 = 170.
				dx = (vw - rect.width()) / 2f - rect.left;
			} else if (rect.left > 0) {
				// A wider image with a gap on the left is pulled left until its left edge reaches
				// 0.
				dx = -rect.left;
			} else if (rect.right < vw) {
				dx = vw - rect.right;
			}
			if (rect.height() <= vh) {
				dy = (vh - rect.height()) / 2f - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < vh) {
				dy = vh - rect.bottom;
			}
			mMatrix.postTranslate(dx, dy);
		}
		setImageMatrix(mMatrix);
	}
}
