/*
 * Builds one text tab per page of a ViewPager inside a horizontally scrolling row, and keeps the
 * tab for the current page coloured and centred. setViewPager reads the adapter's count and titles
 * when it is called, so the pager must already have its adapter. A tab click sets the pager's
 * page, and that change comes back through the added page listener to selectTab. selectTab
 * recolours every tab and then posts a scroll that lines up the chosen tab's centre with the
 * strip's centre.
 */
package com.weldazo.widget.categorytab;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cnisg.autochat.R;

/**
 * 可横向滚动的栏目标签条：每页一个标签，当前页标签着色并滚到可见处，点击标签切换页面
 */
public class CategoryTabStrip extends HorizontalScrollView {

	private LinearLayout mTabsContainer;
	private ViewPager mPager;

	public CategoryTabStrip(Context context) {
		this(context, null);
	}

	public CategoryTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Fill-viewport stretches the row to at least the strip's width when the tabs are narrower
		// than it.
		setFillViewport(true);
		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 按 adapter 的 getPageTitle 建标签；用 addOnPageChangeListener 跟随页面，不替换调用者已设的监听
	 */
	public void setViewPager(ViewPager pager) {
		mPager = pager;
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});

		// Old tabs are removed first so that calling this again does not append a second set.
		mTabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int padding = (int) (14 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each click listener captures its own copy of the index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// Colours the tabs and scrolls to the page the pager shows now, because no selection event
		// has fired yet.
		selectTab(pager.getCurrentItem());
	}

	private void selectTab(int position) {
		int colorSelected = ContextCompat.getColor(getContext(), R.color.colorPrimary);
		int colorNormal = ContextCompat.getColor(getContext(), R.color.text_main);
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == position ? colorSelected : colorNormal);
		}

		// getChildAt returns null for a position that has no tab, and then no scroll is posted.
		final View tab = mTabsContainer.getChildAt(position);
		if (tab == null) {
			return;
		}
		// 布局完成后再滚动，让当前标签居中
		post(new Runnable() {
			@Override
			public void run() {
				// For a tab with left 300 and width 100 in a 400-wide strip, the target is 300 -
				// (400 - 100) / 2 = 150, which places the tab at 150..250, in the middle of the
				// strip.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		});
	}
}
