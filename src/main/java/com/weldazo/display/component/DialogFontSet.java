/*
 * A settings dialog with three font-size radio buttons, a night-mode switch and a cancel button.
 * Clicks on the radio buttons and on cancel go to the caller's listener as a View, and only cancel
 * closes the dialog. The switch is handled here: it saves the choice to preferences and broadcasts
 * it. Callers should use prepareAndShow rather than show, so the controls first reflect the stored
 * preferences.
 */
package com.weldazo.display.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.cnisg.autochat.R;
import com.weldazo.util.PreferenceUtis;
import com.weldazo.widget.SwitchView;

@SuppressLint("InflateParams")
public class DialogFontSet extends Dialog implements View.OnClickListener {
	
	private RadioButton mRbtFontSmall;
	private RadioButton mRbtFontNormal;
	
	private RadioButton mRbtFontLarger;
	private SwitchView mSwitchNight;
	private Context mContext;
	
	public static final int FONT_SMALL = 0;
	public static final int FONT_NORMAL = 1;
	public static final int FONT_LARGE = 2;
	
	private OnEventTouchListener mEventTouchListener;

	public DialogFontSet(Context context, int theme, OnEventTouchListener mOnEventTouchListener) {
		super(context, theme);

		mContext = context;
		mEventTouchListener = mOnEventTouchListener;

		init();
	}

	private void init() {
		View content = getLayoutInflater().inflate(R.layout.layout_dialog_detailmore, null);
		
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width is the shorter screen side, for example 1080 on a 1080x1920 display in either
		// orientation. Height is the full screen height and becomes the window's y offset below.
		int width = dm.widthPixels>dm.heightPixels ? dm.heightPixels : dm.widthPixels;
		int height = dm.heightPixels;
		
		setContentView(content, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		Window dialogWindow = this.getWindow();		
		dialogWindow.setWindowAnimations(R.style.DialogShareAnim);
		
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.x = 0;
		lp.y = height;
		content.setFocusableInTouchMode(true);
		// lp is the window's own attribute object, so the x and y written into it stay with the
		// window when it is shown.
		onWindowAttributesChanged(lp);
		setCanceledOnTouchOutside(true);
		
		mRbtFontSmall = (RadioButton) content.findViewById(R.id.detailmore_rbt_small);
		mRbtFontNormal = (RadioButton) content.findViewById(R.id.detailmore_rbt_normal);
		mRbtFontLarger = (RadioButton) content.findViewById(R.id.detailmore_rbt_larger);
		
		mRbtFontSmall.setOnClickListener(this);
		mRbtFontNormal.setOnClickListener(this);
		mRbtFontLarger.setOnClickListener(this);
		
		mSwitchNight = (SwitchView) content.findViewById(R.id.detailmore_switch_nightset);
		mSwitchNight.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(View v, boolean isChecked) {
				// The preference is written before the broadcast goes out. The intent carries a
				// flag marking a night-mode change plus the new value, and the same value is also
				// saved under share_value.
				PreferenceUtis.setParam(mContext, "spf_night", isChecked);
				Intent intent = new Intent("receive_set_night_mode");
				intent.putExtra("intent_set_night_mode", true);
				intent.putExtra("intent_set_night_mode_value", isChecked);				
				mContext.sendBroadcast(intent);
				PreferenceUtis.setParam(mContext, "share_value", isChecked);
			}
		});
		
		View btnCancel = content.findViewById(R.id.detailmore_btn_cancel);
		btnCancel.setOnClickListener(this);
	}
	
	public void prepareAndShow() {
		Boolean isNight = (Boolean) PreferenceUtis.getParam(mContext, "spf_night", false);
		mSwitchNight.setChecked(isNight);
		
		// A stored 85 checks the small button and 110 checks the larger one. Any other value,
		// including the default 95 when nothing is stored, checks normal. The stored value must be
		// an Integer for the cast to succeed.
		switch ((Integer) (PreferenceUtis.getParam(mContext, "spf_fontsize", 95))) {
		case 85:
			mRbtFontSmall.setChecked(true);
			break;
		case 110:
			mRbtFontLarger.setChecked(true);
			break;
		default:
			mRbtFontNormal.setChecked(true);
			break;
		}
		show();
	}

	@Override
	public void onClick(View v) {
		mEventTouchListener.onClick(v);
		
		if (v.getId() == R.id.detailmore_btn_cancel) {
			cancel();
		}
	}

	public interface OnEventTouchListener {
		public void onClick(View v);
	}
}
