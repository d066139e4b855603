/*
 * Hosts the home screen, a four-page ViewPager of news, video, cars and settings fragments kept in
 * step with a TabBar in both directions. Tapping a tab moves the pager. Each page selection
 * updates the tab bar and may refresh the selected fragment. onCreate registers the activity with
 * Controller and initializes ShareSDK before the views are built. Back needs two presses within
 * two seconds to exit.
 */
package com.weldazo.display.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.cnisg.autochat.R;
import com.weldazo.app.Controller;
import com.weldazo.display.component.TabBar;
import com.weldazo.display.fragment.HCarsFragment;
import com.weldazo.display.fragment.HNewsFragment;
import com.weldazo.display.fragment.HSettingFragment;
import com.weldazo.display.fragment.HVideoFragment;
import com.weldazo.util.CommonUtils;
import com.weldazo.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的主类
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager mViewPager; 
	private List<Fragment> mFragments =null;
	private HNewsFragment mNewsFragment;
	private HVideoFragment mVideoFragment;
	private HCarsFragment mCarsFragment;
	private HSettingFragment mSettingFragment;
	private TabBar mTabBar;
	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press
	 * always shows the hint.
	 */
	private long mExitTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Controller.getInstance().setMainActivity(this);
		ShareSDK.initSDK(this);
	    // ShareSDK timeouts, set right after initSDK: 5000 for connect and 10000 for read.
	    ShareSDK.setConnTimeout(5000);
	    ShareSDK.setReadTimeout(10000);
		initView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 进入新版本时显示引导页面
	 */
	@SuppressWarnings("unused")
	private void showGuide() {
		// Starts the guide only when CommonUtils.isNewsVersions returns true for this context.
		if (CommonUtils.isNewsVersions(this)) {
			startActivity(new Intent(this, GuideActivity.class));
		}
	}
	
	private void initView(){
		mFragments =new ArrayList<Fragment>();
		mNewsFragment =new HNewsFragment();
		mVideoFragment =new HVideoFragment();
		mCarsFragment =new HCarsFragment();
		mSettingFragment =new HSettingFragment();
		// The add order fixes the page indices used by the tab bar and by the switch in
		// onPageSelected: 0 news, 1 video, 2 cars, 3 settings.
		mFragments.add(mNewsFragment);
		mFragments.add(mVideoFragment);
		mFragments.add(mCarsFragment);
		mFragments.add(mSettingFragment);
		mVideoFragment.setApiModel(0);
		
		View tabbarView = findViewById(R.id.tabbar_layout);
		mTabBar = new TabBar(tabbarView, this);
		mTabBar.addTabBarEventListener(new TabBar.onTabBarEventListener(){
			@Override
			public void eventClick(int index) {
				// Smooth-scrolls the pager. The resulting onPageSelected call then brings the tab
				// bar in line.
				mViewPager.setCurrentItem(index, true);
			}
		
		});
		
		mViewPager=(ViewPager)findViewById(R.id.vp_main);
		// A limit of 3 pages on each side of the current one keeps all four fragments alive, so
		// switching tabs does not recreate them.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), mFragments));
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				mTabBar.setCurrentIndex(index);
				switch (index) {
				// 1 is the video page, which reloads its current category whenever it is selected.
				case 1:
					mVideoFragment.loadCurrentCategoryNews();
					break;
				// The settings page has its status reset each time it is selected.
				case 3:
					mSettingFragment.resetStatus();
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	@Override
	public void onBackPressed() {
		// Example: a press at t=10000 shows the hint and stores 10000. A second press at t=11500
		// gives 1500, which is not above 2000, so the hint is cancelled and the activity finishes.
		// A second press at t=12500 would show the hint again instead.
		if (System.currentTimeMillis() - mExitTime > 2000) {
			ToastUtils.showToast(getApplicationContext(), R.string.text_back_exit, Toast.LENGTH_SHORT);
			mExitTime = System.currentTimeMillis();
		} else {
			ToastUtils.cancel();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		eventTouch(v);
	}
	
	
	public void eventTouch(View v) {
		// There is only a default branch, so no view id triggers an action here.
		switch (v.getId()) {
			default:
				break;
		}
	}
	class HomePagerAdapter extends FragmentPagerAdapter {
		List<Fragment> fragmentList = new ArrayList<Fragment>();

		public HomePagerAdapter(FragmentManager fm, List<Fragment> flist) {
			super(fm);
			// Keeps the caller's list object itself, so the adapter and mFragments share one list.
			fragmentList = flist;
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

	}
	
}
