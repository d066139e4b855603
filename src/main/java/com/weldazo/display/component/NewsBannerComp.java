/*
 * Drives an auto-turning image banner and its title text from News lists delivered by a presenter.
 * The constructor creates the presenter and asks it for cached data right away. refreshApi asks
 * for fresh data and marks a request as in flight until complete arrives. Both cache and request
 * feed handleData, which keeps the full list for clicks and the first three items for the pages,
 * so whichever delivery comes last replaces what is shown. Page changes update the title, and item
 * clicks and request completion go to an optional OnRequestListener.
 */
package com.weldazo.display.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cnisg.autochat.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.weldazo.app.AppContext;
import com.weldazo.module.model.News;
import com.weldazo.module.presenter.contract.INewsListPresenter;
import com.weldazo.module.presenter.implement.NewsListPresenter;
import com.weldazo.module.view.INewsListView;
import com.weldazo.widget.banner.CBViewHolderCreator;
import com.weldazo.widget.banner.CustomBanner;
import com.weldazo.widget.banner.Holder;
import com.weldazo.widget.banner.OnItemBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class NewsBannerComp implements OnItemBannerClickListener, INewsListView {
	/**
	 * Caps the banner at three pages, so with five items only the first three appear.
	 */
	private final int MAX_COUNT = 3;
	
	private Activity mActivity;
	private INewsListPresenter mINewsListPresenter;

	private CustomBanner mCustomBanner;
	private TextView mTvTitle;
	/**
	 * The full list as last delivered, passed to the listener on clicks. mNews is its first
	 * MAX_COUNT items, so banner position n is also index n here.
	 */
	private ArrayList<News> mOrgArray = new ArrayList<News>();
	private ArrayList<News> mNews = new ArrayList<News>();
	private boolean mIsRequesting = false;
	
	private String mRequestApi;

	/**
	 * resId names the banner view inside v, while the title view is always found by the fixed
	 * tv_banner_title id.
	 */
	public NewsBannerComp(View v, Activity activity, String reqApi, int resId) {
		this.mRequestApi = reqApi;
		this.mActivity = activity;
		mCustomBanner = (CustomBanner) v.findViewById(resId);
		mTvTitle = (TextView) v.findViewById(R.id.tv_banner_title);
		mINewsListPresenter = new NewsListPresenter(this.mActivity, this);
		reloadCache();
	}

	public boolean isRequesting() {
		return mIsRequesting;
	}

	public void reloadCache() {
		mINewsListPresenter.readCache(mRequestApi, "1005");
	}

	public void refreshApi() {
		mINewsListPresenter.requestApi(mRequestApi, "1005");
		mIsRequesting = true;
	}

	private void handleData(List<News> innews) {
		mOrgArray.clear();
		mOrgArray.addAll(innews);
		mNews.clear();
		// Math.min keeps the bound in range for short lists: two items give subList(0, 2), and
		// zero items give an empty list.
		mNews.addAll(innews.subList(0, Math.min(innews.size(), MAX_COUNT)));

		mCustomBanner.setCanLoop(true);
		mCustomBanner.startTurning(5000);
		mCustomBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
			@Override
			public LocalImageHolderView createHolder() {
				return new LocalImageHolderView();
			}
		}, mNews).setPageIndicator(new int[] { R.mipmap.dot_normal, R.mipmap.dot_selected }).setPageIndicatorAlign(CustomBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnItemClickListener(this);
		
		// With no items, the page listener is removed and the title is left as it was, because
		// setBannerItemInfo would have no item to read.
		if (mNews.size() > 0) {
			setBannerItemInfo();
			mCustomBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					setBannerItemInfo();
				}
			});
		} else {
			mCustomBanner.setOnPageChangeListener(null);
		}
	}

	private void setBannerItemInfo() {
		News data = mNews.get(mCustomBanner.getCurrentItem());
		mTvTitle.setText(data.getTitle());
	}

	public class LocalImageHolderView implements Holder {
		private ImageView imageView;

		@Override
		public View createView(Context context) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			return imageView;
		}

		@Override
		public void UpdateUI(Context context, int position, Object data) {
			News item = mNews.get(position);

			ImageLoader.getInstance().displayImage(item.getImage(), imageView, AppContext.getInstance().defaultOptions, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		            alphaAnimation.setDuration(300);
		            view.startAnimation(alphaAnimation);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
	}

	@Override
	public void onItemClick(int position) {
		if (mOnRequestListener != null) {
			mOnRequestListener.open(position, mOrgArray);
		}
	}

	@Override
	public void cache(List<News> models) {
		handleData(models);
	}
	
	@Override
	public void request(List<News> models) {
		handleData(models);
	}

	@Override
	public void failed(String error) {
	}

	@Override
	public void complete() {
		mIsRequesting = false;
		if (mOnRequestListener != null) {
			mOnRequestListener.complete();
		}
	}
	
	public OnRequestListener mOnRequestListener = null;
	public void addRequestListener(OnRequestListener listener){
		mOnRequestListener = listener;
	}
	
	public interface OnRequestListener {
		public void open(int position, ArrayList<News> array);
		public void complete();
	}
}
