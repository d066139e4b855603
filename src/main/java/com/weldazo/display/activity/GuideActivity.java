/*
 * Shows a swipeable onboarding sequence. onCreate builds one GuideFragment for each entry in
 * IMAGES, the inner pager adapter serves those fragments, and GuideFragmentTransformer animates
 * the swipes between them. Each page change updates a row of radio-button dots, which must already
 * exist as the first IMAGES.length children of the dot layout. The back key is swallowed, so it
 * does not leave this screen.
 */
package com.weldazo.display.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.cnisg.autochat.R;
import com.weldazo.display.fragment.GuideFragment;
import com.weldazo.display.util.GuideFragmentTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 * 
 * 
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	/** 图片资源 **/
	public static final int[] IMAGES = {R.mipmap.guide_page_0, R.mipmap.guide_page_1,
		R.mipmap.guide_page_2, R.mipmap.guide_page_3};
	
	/** 图片描点 **/
	private RadioButton[] mPoints;
	
	private LinearLayout mPointLayout;
	private ViewPager mViewPager;
	
	/**
	 * Filled once in onCreate before the adapter exists. The adapter reads positions straight from
	 * this list, so the list size is the page count.
	 */
	private List<GuideFragment> mArrFragment = new ArrayList<GuideFragment>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		int length = IMAGES.length;
		for (int i = 0; i < length; i++) {
			GuideFragment fragment = GuideFragment.newInstance(i);
			mArrFragment.add(fragment);
		}
		initViews();
	}
	@Override
	public void finish() {
		super.finish();
		// Passing 0 for both animations removes the exit transition when the guide closes.
		overridePendingTransition(0, 0);
	}
	
	@Override
	public void onBackPressed() {
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.vp_guide);
		mViewPager.setPageTransformer(true, new GuideFragmentTransformer());
		ScreenSlidePagerAdapter adapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		mViewPager.addOnPageChangeListener(this);
		mPointLayout = (LinearLayout) findViewById(R.id.layout_point_contain);
		mPoints = new RadioButton[IMAGES.length];
		for (int i = 0, length = IMAGES.length; i < length; i++) {
			// The dot layout must have at least IMAGES.length children, each a RadioButton.
			// Otherwise getChildAt returns null or the cast fails.
			mPoints[i] = (RadioButton) mPointLayout.getChildAt(i);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		mPoints[index].setChecked(true);
		// On the last page the dots are hidden; with four images that is index 3. INVISIBLE keeps
		// their space, so the pager area does not shift.
		mPointLayout.setVisibility(index == IMAGES.length - 1 ? View.INVISIBLE : View.VISIBLE);
	}

	public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the pre-built instance rather than creating a new one, so the same fragments
			// are handed back whenever the state adapter asks again.
			return mArrFragment.get(position);
		}

		@Override
		public int getCount() {
			return mArrFragment.size();
		}
	}
}
