/*
 * A share dialog with eight share buttons and a cancel button, sized to the screen's shorter side
 * and shown with the share animation. Every button, cancel included, goes through onClick, which
 * hands the clicked View to the caller's listener and then cancels the dialog. The listener must
 * therefore tell the buttons apart by id. The context passed in must be an Activity, because init
 * casts it to read the display metrics.
 */
package com.weldazo.display.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cnisg.autochat.R;

@SuppressLint("InflateParams")
public class DialogShare extends Dialog implements View.OnClickListener {
	
	/**
	 * Eight share-type codes numbered 0 to 7. Nothing in this class turns a clicked button into
	 * one of them, so the caller does that mapping.
	 */
	public static final int ShareTypeWeixiTimeline = 0;
	public static final int ShareTypeWeixiSession = 1;
	public static final int ShareTypeQQSpace = 2;
	public static final int ShareTypeQQ = 3;
	public static final int ShareTypeSinaWeibo = 4;
	public static final int ShareTypeEmail = 5;
	public static final int ShareTypeSms = 6;
	public static final int ShareTypeCopy = 7;
	
	
	private Context mContext;
	private OnEventTouchListener mEventTouchListener;

	public DialogShare(Context context, int theme, OnEventTouchListener mOnEventTouchListener) {
		super(context, theme);

		mContext = context;
		mEventTouchListener = mOnEventTouchListener;

		init();
	}

	private void init() {
		View dialogview = getLayoutInflater().inflate(R.layout.layout_dialog_share, null);
		
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels>dm.heightPixels ? dm.heightPixels : dm.widthPixels;
		int height = dm.heightPixels;
		
		setContentView(dialogview, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		Window dialogWindow = this.getWindow();		
		dialogWindow.setWindowAnimations(R.style.DialogShareAnim);
		
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.x = 0;
		// The y offset equals the full screen height in pixels, for example 1920 on a 1080x1920
		// portrait display, and it is applied together with centre gravity.
		lp.y = height;
		dialogview.setFocusableInTouchMode(true);
		onWindowAttributesChanged(lp);
		setCanceledOnTouchOutside(true);
		
		dialogview.findViewById(R.id.btn_share_0).setOnClickListener(this);
		dialogview.findViewById(R.id.btn_share_1).setOnClickListener(this);
		dialogview.findViewById(R.id.btn_share_2).setOnClickListener(this);
		dialogview.findViewById(R.id.btn_share_3).setOnClickListener(this);
		dialogview.findViewById(R.id.btn_share_4).setOnClickListener(this);
		dialogview.findViewById(R.id.btn_share_5).setOnClickListener(this);
		dialogview.findViewById(R.id.btn_share_6).setOnClickListener(this);
		dialogview.findViewById(R.id.btn_share_7).setOnClickListener(this);
		dialogview.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		mEventTouchListener.onClick(v);
		cancel();
	}

	public interface OnEventTouchListener {
		public void onClick(View v);
	}
}
