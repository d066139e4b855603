/*
 * Shows a paged banner built from one holder per page, with a row of indicator dots over its
 * bottom edge and optional timed auto-advance. setPages copies the data, installs a
 * BannerPagerAdapter and jumps to the start page, and buildPoints then makes one dot per item. The
 * pager listener maps each page number to a data index with modulo before it updates the dots and
 * forwards the event to the caller. mTurningTask reposts itself on mHandler while mTurning is set,
 * and reads mScrollState, which the listener writes, to skip a step while the user drags.
 */
package com.weldazo.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：一个 ViewPager 加一排指示点。循环时页数为数据数的 LOOP_TIMES 倍，页码对数据数取余得到数据下标；
 * 对外（点击、翻页回调、getCurrentItem）一律使用数据下标。
 */
public class CustomBanner extends RelativeLayout {

	/** 指示点的水平位置 */
	public enum PageIndicatorAlign {
		ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
	}

	/** 循环时每条数据重复的页数，起始页放在中间 */
	private static final int LOOP_TIMES = 300;

	private ViewPager mViewPager;
	private LinearLayout mLoPageTurningPoint;
	private List<ImageView> mPointViews = new ArrayList<ImageView>();
	/**
	 * Null until setPageIndicator runs; while null no dots are built and updatePoints does
	 * nothing. Index 0 holds the unselected image and index 1 the selected one.
	 */
	private int[] mPageIndicatorId;

	/**
	 * setPages replaces this with a new ArrayList copy, so later changes to the caller's list do
	 * not reach the pager.
	 */
	private List<Object> mDatas = new ArrayList<Object>();
	private CBViewHolderCreator<? extends Holder> mHolderCreator;
	private boolean mCanLoop = true;

	private Handler mHandler = new Handler();
	private boolean mTurning = false;
	/**
	 * Delay used by every repost of mTurningTask and by the reschedule in onAttachedToWindow.
	 */
	private long mTurningTime;
	/**
	 * Last scroll state the pager reported; mTurningTask reads it to avoid moving the page under a
	 * dragging finger.
	 */
	private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

	private OnItemBannerClickListener mOnItemClickListener;
	private ViewPager.OnPageChangeListener mOnPageChangeListener;

	/** 自动翻页，手指正在拖动时跳过这一次 */
	private final Runnable mTurningTask = new Runnable() {
		@Override
		public void run() {
			if (!mTurning) {
				return;
			}
			PagerAdapter adapter = mViewPager.getAdapter();
			// A step needs an adapter and at least two items. While a drag is in progress the step
			// is skipped, but the task still reposts below.
			if (adapter != null && mDatas.size() > 1 && mScrollState != ViewPager.SCROLL_STATE_DRAGGING) {
				int next = mViewPager.getCurrentItem() + 1;
				// With 3 looping items the count is 900. On page 899 next is 900, which is not
				// below 900, so the pager jumps without animation to getStartItem(), which is 3 *
				// 150 = 450 and shows item 0. Without looping, the last page jumps to page 0.
				if (next < adapter.getCount()) {
					mViewPager.setCurrentItem(next, true);
				} else {
					mViewPager.setCurrentItem(getStartItem(), false);
				}
			}
			// The repost is outside the checks, so the cycle continues through skipped steps until
			// onDetachedFromWindow removes it.
			mHandler.postDelayed(this, mTurningTime);
		}
	};

	public CustomBanner(Context context) {
		this(context, null);
	}

	public CustomBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;

		mViewPager = new ViewPager(context);
		// The pager is added first, so the dot row added next draws on top of it.
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mLoPageTurningPoint = new LinearLayout(context);
		mLoPageTurningPoint.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(CENTER_HORIZONTAL);
		// Margins are dp times density; at density 2 this gives 20 px on each side and 16 px at
		// the bottom.
		lp.setMargins((int) (10 * density), 0, (int) (10 * density), (int) (8 * density));
		addView(mLoPageTurningPoint, lp);

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The size check keeps the modulo from dividing by zero when there is no data.
				if (mOnPageChangeListener != null && mDatas.size() > 0) {
					mOnPageChangeListener.onPageScrolled(position % mDatas.size(), positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				if (mDatas.size() == 0) {
					return;
				}
				// With 3 items, page 451 gives 451 % 3 = 1.
				int realPosition = position % mDatas.size();
				updatePoints(realPosition);
				if (mOnPageChangeListener != null) {
					mOnPageChangeListener.onPageSelected(realPosition);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// The state is stored before it is forwarded, so the turning task sees a drag even
				// when no caller listener is set.
				mScrollState = state;
				if (mOnPageChangeListener != null) {
					mOnPageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	/** 是否循环，对下一次 setPages 生效 */
	public void setCanLoop(boolean canLoop) {
		// Only isLoop reads this, and it is called from setPages. The adapter that is already
		// installed keeps the loop flag it was built with.
		mCanLoop = canLoop;
	}

	/** 每隔 autoTurningTime 毫秒翻一页；再次调用会重启同一个计时 */
	public void startTurning(long autoTurningTime) {
		mTurningTime = autoTurningTime;
		mTurning = true;
		// Removing the pending task first keeps only one task queued, so repeated calls restart
		// the delay instead of turning pages faster.
		mHandler.removeCallbacks(mTurningTask);
		mHandler.postDelayed(mTurningTask, autoTurningTime);
	}

	/** 重建全部页面；datas 为空时不显示任何页，只有一页时不循环 */
	public CustomBanner setPages(CBViewHolderCreator<? extends Holder> holderCreator, List<?> datas) {
		mHolderCreator = holderCreator;
		mDatas = new ArrayList<Object>(datas);
		// The adapter shares the mDatas list object, and its loop flag is fixed when it is
		// created.
		mViewPager.setAdapter(new BannerPagerAdapter(mDatas, isLoop()));
		if (mDatas.size() > 0) {
			// This is skipped for empty data because there is no page to show.
			mViewPager.setCurrentItem(getStartItem(), false);
		}
		// Dots are built after setCurrentItem, so buildPoints reads the start page through
		// getCurrentItem.
		buildPoints();
		return this;
	}

	/** @param pageIndicatorId {未选中的点, 选中的点} */
	public CustomBanner setPageIndicator(int[] pageIndicatorId) {
		mPageIndicatorId = pageIndicatorId;
		// When this runs before setPages, mDatas is still empty, so no dots are made until
		// setPages calls buildPoints again.
		buildPoints();
		return this;
	}

	public CustomBanner setPageIndicatorAlign(PageIndicatorAlign align) {
		LayoutParams lp = (LayoutParams) mLoPageTurningPoint.getLayoutParams();
		// Each of the three rules is either set or cleared with 0, so only the chosen alignment
		// remains, including over the CENTER_HORIZONTAL rule added in the constructor.
		lp.addRule(ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
		lp.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
		lp.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
		mLoPageTurningPoint.setLayoutParams(lp);
		return this;
	}

	public void setOnItemClickListener(OnItemBannerClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	/** 回调中的 position 为数据下标；可传 null */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
		mOnPageChangeListener = onPageChangeListener;
	}

	/** 当前数据下标，没有数据时为 -1 */
	public int getCurrentItem() {
		if (mDatas.size() == 0) {
			return -1;
		}
		// With 4 looping items on page 601, the result is 601 % 4 = 1.
		return mViewPager.getCurrentItem() % mDatas.size();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mTurning) {
			mHandler.removeCallbacks(mTurningTask);
			// Rescheduling gives the full delay again after the view is reattached.
			mHandler.postDelayed(mTurningTask, mTurningTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pending turns are removed before the view leaves the window, so none run while it is
		// detached.
		mHandler.removeCallbacks(mTurningTask);
		super.onDetachedFromWindow();
	}

	private boolean isLoop() {
		// A single item never loops, so the adapter count then equals the item count.
		return mCanLoop && mDatas.size() > 1;
	}

	/** 循环时从中间数据 0 的那一页开始，两个方向都能滑 */
	private int getStartItem() {
		// With 4 items this is 4 * 150 = 600, and 600 % 4 = 0 shows item 0, with 600 pages before
		// it and 599 after it.
		return isLoop() ? mDatas.size() * (LOOP_TIMES / 2) : 0;
	}

	private void buildPoints() {
		mLoPageTurningPoint.removeAllViews();
		mPointViews.clear();
		if (mPageIndicatorId == null) {
			return;
		}
		int padding = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < mDatas.size(); i++) {
			ImageView point = new ImageView(getContext());
			point.setPadding(padding, 0, padding, 0);
			mPointViews.add(point);
			mLoPageTurningPoint.addView(point);
		}
		// With no data getCurrentItem returns -1, so no dot is marked as selected.
		updatePoints(getCurrentItem());
	}

	private void updatePoints(int realPosition) {
		if (mPageIndicatorId == null) {
			return;
		}
		for (int i = 0; i < mPointViews.size(); i++) {
			mPointViews.get(i).setImageResource(i == realPosition ? mPageIndicatorId[1] : mPageIndicatorId[0]);
		}
	}

	/**
	 * Builds a new holder and view each time a page is instantiated, and uses the view itself as
	 * the page key.
	 */
	private class BannerPagerAdapter extends PagerAdapter {
		private final List<Object> mItems;
		private final boolean mLoop;

		BannerPagerAdapter(List<Object> items, boolean loop) {
			mItems = items;
			mLoop = loop;
		}

		@Override
		public int getCount() {
			return mLoop ? mItems.size() * LOOP_TIMES : mItems.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@SuppressWarnings("unchecked")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The data index is captured as final so the click callback reports it rather than the
			// looped page number.
			final int realPosition = position % mItems.size();
			// mHolderCreator is read when the page is created, so pages use the creator from the
			// most recent setPages.
			Holder holder = mHolderCreator.createHolder();
			View view = holder.createView(getContext());
			holder.UpdateUI(getContext(), realPosition, mItems.get(realPosition));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(realPosition);
					}
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
