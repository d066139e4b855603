/*
 * Shows news categories in a ViewPager, with one NewsChildFragment per category from
 * ManageCategory, and five tab buttons with a cursor bar. onCreate builds the category list and
 * the child fragments once. The pager adapter then serves them by index. A page gets selected by a
 * swipe, by a button tap through eventTouch, or by the delayed first call in initView. Each
 * selection loads that child's news, recolours the buttons and moves the cursor under the active
 * button.
 */
package com.weldazo.display.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.cnisg.autochat.R;
import com.weldazo.app.AppContext;
import com.weldazo.display.activity.NewsSearchActivity;
import com.weldazo.module.model.NewsCategory;
import com.weldazo.util.HandlerUtils;
import com.weldazo.widget.subscribe.ManageCategory;

import java.util.ArrayList;
import java.util.List;

public class HNewsFragment extends Fragment implements ViewPager.OnPageChangeListener,View.OnClickListener {
	public final static String TAG = "HNewsFragment";
	public final static String RECEIVE_UPDATE = "receive_update";
	private List<NewsCategory> mNewsCategories = new ArrayList<NewsCategory>();
	/**
	 * Index i here always matches index i in mNewsCategories, because both lists are filled in the
	 * same loop.
	 */
	private List<NewsChildFragment> mArrFragment = new ArrayList<NewsChildFragment>();
	private Button[] mButtons;
	private View mView = null;
	private ViewPager mViewPager;
	private ImageView mCursor;
	private PagerAdapter mPagerAdapter;
	private NewsCategory mNewsCategory = null;

	public static HNewsFragment newInstance(int position) {
		HNewsFragment fragment = new HNewsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
	
	@Override
	public void onResume() {
		super.onResume();
	}
    
    @Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lists are filled only while empty, so the categories and child fragments are built
		// once per instance.
		if (mNewsCategories.size() == 0) {
			mNewsCategories = ManageCategory.getManage(AppContext.getInstance().getSubscribeSQLHelper()).getNewsCategories();
			int size = mNewsCategories.size();
			for (int i = 0; i < size; i++) {
				// Only the first child fragment is created with isInit set to 1. All the others
				// get 0.
				int isInit = i == 0 ? 1 : 0;
				NewsChildFragment fragment = NewsChildFragment.newInstance(i, mNewsCategories.get(i), isInit);
				mArrFragment.add(fragment);
			}
		}		
	}
	
	@SuppressLint("InflateParams")
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (null == mView) {
			mView = inflater.inflate(R.layout.fragment_home_news, null);
			initView();
		}
		return mView;
	}
	
	private void initView() {
		mView.findViewById(R.id.iv_topbar_right).setOnClickListener(this);
		mViewPager = (ViewPager) mView.findViewById(R.id.fragment_homenews_viewpager);
		// The child pages are added through the activity's fragment manager, not through this
		// fragment's child fragment manager.
		mPagerAdapter = new ScreenSlidePagerAdapter(getActivity().getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.addOnPageChangeListener(this);
		// The pager does not call onPageSelected for its first page, so page 0 is selected by hand
		// after 250 ms. The call runs after this method has set mButtons and mCursor, which
		// onPageSelected uses.
		HandlerUtils.postDelayed(new Runnable() {
			@Override
			public void run() {
				onPageSelected(0);
			}
		}, 250);
		mCursor = (ImageView) mView.findViewById(R.id.cursor);
		mCursor.setBackgroundColor(Color.parseColor("#B41D01"));
		// There are five fixed buttons. In eventTouch, button i moves the pager to page i.
		mButtons = new Button[] { (Button) mView.findViewById(R.id.btn_cat_0), (Button) mView.findViewById(R.id.btn_cat_1),
				(Button) mView.findViewById(R.id.btn_cat_2), (Button) mView.findViewById(R.id.btn_cat_3), (Button) mView.findViewById(R.id.btn_cat_4) };
		for (int i = 0; i < mButtons.length; i++) {
			mButtons[i].setOnClickListener(this);
			mButtons[i].setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		selectIndexButton(0);
	}
	
	public void selectIndexButton(int index) {
		// Index 0 is the unselected text colour. Index 1 is the selected colour, which matches the
		// cursor colour.
		String[] color = new String[] { "#333333", "#B41D01" };
		for (int i = 0; i < mButtons.length; i++) {
			if (i == index) {
				mButtons[i].setTextColor(Color.parseColor(color[1]));
			} else {
				mButtons[i].setTextColor(Color.parseColor(color[0]));
			}
		}
	}
	
	public void cursorAnim(int index) {
		// This centres the cursor under the button. For example, a 120 px button and a 40 px
		// cursor give an offset of 40, so the cursor starts 40 px after the button's x.
		int offset = (mButtons[index].getWidth() - mCursor.getWidth()) / 2;
		mCursor.setX(mButtons[index].getX() + offset);
	}
	
	@Override
	public void onClick(View v) {
		eventTouch(v);
	}
	
	public void eventTouch(View v) {
		switch (v.getId()) {
			case R.id.btn_cat_0:
				mViewPager.setCurrentItem(0);
				break;
			case R.id.btn_cat_1:
				mViewPager.setCurrentItem(1);
				break;
			case R.id.btn_cat_2:
				mViewPager.setCurrentItem(2);
				break;
			case R.id.btn_cat_3:
				mViewPager.setCurrentItem(3);
				break;
			case R.id.btn_cat_4:
				mViewPager.setCurrentItem(4);
				break;
			case R.id.iv_topbar_right:
				getActivity().startActivity(new Intent(getActivity(), NewsSearchActivity.class));
				getActivity().overridePendingTransition(0, 0);
				break;
			default:
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		// With no categories there is nothing to select, so the call returns before any list
		// access.
		if (mNewsCategories.size() == 0) {
			return ;
		}
		mNewsCategory = mNewsCategories.get(position);
		// The child's news is loaded when its page is selected.
		mArrFragment.get(position).loadCurrentCategoryNews();
		
		selectIndexButton(position);
		cursorAnim(position);
	}
	
	public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mArrFragment.get(position);
		}

		@Override
		public int getCount() {
			return mNewsCategories.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return mNewsCategories.get(position).getTitle_cn();
		}
		
		@Override  
	    public int getItemPosition(Object object) {  
	        // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
	        // existing ones.
	        return POSITION_NONE;  
	    }  
	}
}
