/*
 * Settings screen with font size radio buttons, a night mode switch, the cache size with a clear
 * action, and entries for collected and history records. Choices are written with PreferenceUtis,
 * and resetStatus reads them back into the widgets. Clicks from the widgets and from the
 * clear-cache dialog both go to eventTouch, which dispatches by view id.
 */
package com.weldazo.display.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cnisg.autochat.R;
import com.weldazo.display.activity.NewsRecordActivity;
import com.weldazo.display.component.DialogDelete;
import com.weldazo.module.db.DBHelper;
import com.weldazo.util.FileUtils;
import com.weldazo.util.PreferenceUtis;
import com.weldazo.util.ToastUtils;
import com.weldazo.widget.SwitchView;

public class HSettingFragment extends Fragment implements View.OnClickListener {
	private View mView = null;
	private RadioButton mRbtFontSmall, mRbtFontNormal, mRbtFontLarger;
	private TextView mTvCacheSize;
	private DialogDelete mDialogClear;//清空缓存对话框
	private SwitchView mSwitchNight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (null == mView) {
			mView = inflater.inflate(R.layout.fragment_home_setting, null);
			initView();
			// resetStatus needs the widgets that initView finds, so it must run after initView.
			resetStatus();
		}
		return mView;
	}

	private void initView() {
		((TextView) mView.findViewById(R.id.tv_topbar_title)).setText(getString(R.string.tabbar_btntext_3));
		mRbtFontSmall = (RadioButton) mView.findViewById(R.id.fragment_setting_rbt_small);
		mRbtFontNormal = (RadioButton) mView.findViewById(R.id.fragment_setting_rbt_normal);
		mRbtFontLarger = (RadioButton) mView.findViewById(R.id.fragment_setting_rbt_larger);
		mRbtFontSmall.setOnClickListener(this);
		mRbtFontNormal.setOnClickListener(this);
		mRbtFontLarger.setOnClickListener(this);
		mSwitchNight = (SwitchView) mView.findViewById(R.id.fragment_setting_switch_nightset);
		mSwitchNight.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(View view, boolean isCheck) {
				/**SharedPreferences 改变值*/
				PreferenceUtis.setParam(getActivity(), "spf_night", isCheck);
				/**发送广播通知*/
				Intent intent = new Intent("receive_set_night_mode");
				// The broadcast carries a flag that this is a night mode change, plus the new
				// value. The same value is also stored under both "spf_night" and "share_value".
				intent.putExtra("intent_set_night_mode", true);
				intent.putExtra("intent_set_night_mode_value", isCheck);
				getActivity().sendBroadcast(intent);
				/**夜间模式标记值*/
				PreferenceUtis.setParam(getActivity(), "share_value", isCheck);
			}
		});

		mTvCacheSize = (TextView) mView.findViewById(R.id.fragment_setting_tv_cachesize);
		mView.findViewById(R.id.fragment_setting_tv_cache).setOnClickListener(this);
		mView.findViewById(R.id.fragment_setting_tv_collect).setOnClickListener(this);
		mView.findViewById(R.id.fragment_setting_tv_history).setOnClickListener(this);

		mDialogClear = new DialogDelete(getActivity(), R.style.DialogShareStyle, new DialogDelete.OnEventTouchListener() {
			@Override
			public void onClick(View v) {
				eventTouch(v);
			}
		});
	}

	public void resetStatus() {
		// A null mTvCacheSize means the view has not been built, so this public method does
		// nothing before onCreateView has run.
		if (mTvCacheSize == null) return;
		mSwitchNight.setChecked((Boolean) PreferenceUtis.getParam(getActivity(), "spf_night", false));
		// The font size is stored as 85, 95 or 110. 85 checks Small, 110 checks Larger, and any
		// other value, including the default 95, checks Normal.
		int fz = (Integer) PreferenceUtis.getParam(getActivity(), "spf_fontsize", 95);
		switch (fz) {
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
		mTvCacheSize.setText(FileUtils.getFormatSize(FileUtils.getExternalDirect()));
	}

	@Override
	public void onClick(View v) {
		eventTouch(v);
	}

	public void eventTouch(View v) {
		// The intent is built for every click but is used only by the collect and history cases.
		Intent intent = new Intent(getActivity(), NewsRecordActivity.class);
		switch (v.getId()) {
			case R.id.fragment_setting_rbt_small:
				PreferenceUtis.setParam(getActivity(), "spf_fontsize", 85);
				break;
			case R.id.fragment_setting_rbt_normal:
				PreferenceUtis.setParam(getActivity(), "spf_fontsize", 95);
				break;
			case R.id.fragment_setting_rbt_larger:
				PreferenceUtis.setParam(getActivity(), "spf_fontsize", 110);
				break;
			case R.id.fragment_setting_tv_cache:
				mDialogClear.showDialog(getString(R.string.setting_clear_cache_confirm));
				break;
			case R.id.fragment_setting_tv_collect:
				// Both record entries open the same activity. The "recordmark" extra
				// (DBHelper.MARK_COL or MARK_HIS) and the title tell the two apart.
				intent.putExtra("recordmark", DBHelper.MARK_COL);
				intent.putExtra("title", getString(R.string.setting_text_collect));
				getActivity().startActivity(intent);
				break;
			case R.id.fragment_setting_tv_history:
				intent.putExtra("recordmark", DBHelper.MARK_HIS);
				intent.putExtra("title", getString(R.string.setting_text_history));
				getActivity().startActivity(intent);
				break;
			// This id comes from the clear-cache dialog's listener, which shares this dispatcher,
			// so clearing happens only after the user confirms.
			case R.id.dialog_confirm:
				doClearCache();
				break;
		}
	}

	// 清空缓存
	private void doClearCache() {
		FileUtils.deleteFolderFile(FileUtils.getExternalDirect(), true);
		ToastUtils.showToast(getActivity(), R.string.setting_clear_cache_success, ToastUtils.LENGTH_SHORT);
		// The size is measured again after deletion, so the label shows whatever remains in the
		// directory.
		mTvCacheSize.setText(FileUtils.getFormatSize(FileUtils.getExternalDirect()));
	}

}
