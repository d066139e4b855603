/*
 * Wraps four tab radio buttons, tags each with its position, and reports clicks to one listener as
 * that position.
 */
package com.weldazo.display.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.cnisg.autochat.R;
import com.weldazo.util.DebugUtils;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class TabBar implements View.OnClickListener {
	private onTabBarEventListener mTabBarEventListener;
	
	private Context mContext;
	private ArrayList<RadioButton> mArrBtn;

	public TabBar(View v, Context context) {
		mContext = context;
		mArrBtn = new ArrayList<RadioButton>();

		// tabbar_btn_2 is not in this array, so tags run 0 to 3 in array order: tabbar_btn_3 gets
		// 2 and tabbar_btn_4 gets 3.
		int ids[] = {
				R.id.tabbar_btn_0,
				R.id.tabbar_btn_1,
				R.id.tabbar_btn_3,
				R.id.tabbar_btn_4
				};
		
		for (int i = 0; i < ids.length; i++) {
			RadioButton btn    = (RadioButton) v.findViewById(ids[i]);
			
			mArrBtn.add(btn);
			
			btn.setTag(i);
			btn.setOnClickListener(this);
		}
		
		setCurrentIndex(0);
	}
	
	/**
	 * Only checks the button and does not call the listener; valid indexes are 0 to 3.
	 */
	public void setCurrentIndex(int index) {
		mArrBtn.get(index).setChecked(true);
		DebugUtils.e("- selector viewpager -" + index);
	}

	@Override
	public void onClick(View v) {
		int index = Integer.parseInt(v.getTag().toString());
		// A listener must be added before the first click, because it is called without a null
		// check.
		mTabBarEventListener.eventClick(index);
	}
	
	public void addTabBarEventListener(onTabBarEventListener listener) {
		this.mTabBarEventListener = listener;
	}
	
	public interface onTabBarEventListener{
		void eventClick(int index);
	}
}
