/*
 * Shows text in one shared Toast that is reused by every call. Each call removes the pending hide
 * and posts a new one, so the Toast is cancelled 5000 ms after the latest call.
 */
package com.weldazo.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * 公用吐司工具類
 */
public class ToastUtils {
	
	public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;//0
	public static final int LENGTH_LONG = Toast.LENGTH_LONG;   //1

	/**
	 * Bound to the thread that first loads this class, which must have a Looper.
	 */
	private static Handler mhandler = new Handler();
	private static Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			mToast.cancel();
		}
	};
	private static Toast mToast;
	
	public static void showToast(Context context, String text, int duration) {
		mhandler.removeCallbacks(hideRunnable);
		if(null != mToast)
			mToast.setText(text);
		else {
			// The context and duration only count when the Toast is first made; later calls keep
			// them and just change the text.
			mToast = Toast.makeText(context, text, duration);
		}
		mhandler.postDelayed(hideRunnable, 5000);
		mToast.show();
		
	}
	
	public static void showToast(Context context, int resId, int duration) {
		String text = context.getString(resId);
		showToast(context, text, duration);
	}
	
	public static void cancel() {
		if(null != mToast)
			mToast.cancel();
	}

}
