/*
 * A confirm/cancel dialog whose layout is inflated once in the constructor and reused for every
 * showing. showDialog writes the title, and optionally the confirm button text, into that held
 * view before showing it. A click on either button first hands the View to the caller's listener,
 * which tells the buttons apart by id, and then cancels the dialog.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cnisg.autochat.R;

@SuppressLint("InflateParams")
public class DialogDelete extends Dialog implements View.OnClickListener {
	private Button mBtnConfirm;
	private Button mBtnCancel;

	private Context mContext;
	private OnEventTouchListener mEventTouchListener;

	View dialogView;

	/**
	 * The context must be an Activity, because init casts it to read the display size.
	 */
	public DialogDelete(Context context, int theme, OnEventTouchListener mOnEventTouchListener) {
		super(context, theme);

		mContext = context;
		mEventTouchListener = mOnEventTouchListener;

		init();
	}

	public void showDialog(String title) {
		TextView tv = (TextView) dialogView.findViewById(R.id.dialog_title);
		tv.setText(title);
		show();
	}
	
	public void showDialog(String title, String confirmStr) {
		TextView tvTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
		tvTitle.setText(title);

		TextView tvConfirm = (TextView) dialogView.findViewById(R.id.dialog_confirm);
		tvConfirm.setText(confirmStr);
		
		show();
	}

	private void init() {
		dialogView = getLayoutInflater().inflate(R.layout.layout_dialog_delete, null);
		
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The shorter screen side becomes the width, so the dialog is equally wide in both
		// orientations: 1080x1920 and 1920x1080 both give 1080.
		int width = dm.widthPixels>dm.heightPixels ? dm.heightPixels : dm.widthPixels;
		
		setContentView(dialogView, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		Window dialogWindow = this.getWindow();		
		dialogWindow.setWindowAnimations(R.style.DialogDeleteAnim);
		
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.x = 0;
		dialogView.setFocusableInTouchMode(true);
		onWindowAttributesChanged(lp);
		setCanceledOnTouchOutside(true);
		
		mBtnConfirm = (Button) dialogView.findViewById(R.id.dialog_confirm);
		mBtnConfirm.setOnClickListener(this);
		mBtnCancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
		mBtnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The listener runs before cancel and is called without a null check, so one must be
		// supplied.
		mEventTouchListener.onClick(v);
		cancel();
	}

	public interface OnEventTouchListener {
		public void onClick(View v);
	}
}
