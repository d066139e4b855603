/*
 * Full-screen photo gallery for a car, paged with a pinch-zoom ViewPager. onCreate reads the start
 * position and a parcelable list of pictures, then builds one fragment per picture from its index
 * and large-image URL. The adapter serves those prebuilt fragments by position. After layout the
 * pager jumps to the start page, and a counter shows the current page out of the total. finish
 * turns off the exit animation.
 */
package com.weldazo.display.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.TextView;

import com.cnisg.autochat.R;
import com.weldazo.display.fragment.CarPhotoFragment;
import com.weldazo.module.model.CarSeriesPic;
import com.weldazo.widget.photosviewpager.PinchImageViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Des: 车型图册
 */

public class CarPhotosActivity extends BaseActivity implements PinchImageViewPager.OnPageChangeListener {

    public static final String INTENT_POSITION = "position";
    /**
     * Key for the picture list. It must be present, since onCreate calls size() on it straight
     * away.
     */
    public static final String INTENT_ARRAY = "array";

    private List<CarPhotoFragment> mArrFragment = new ArrayList<>();
    private List<CarSeriesPic> mPhotos = new ArrayList<>();

    private int mPositionOpen;

    private PinchImageViewPager mViewPager;
    private TextView mTvNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_car_photos);

        Intent intent = getIntent();
        mPositionOpen = intent.getIntExtra(INTENT_POSITION, 0);
        mPhotos = getIntent().getParcelableArrayListExtra(INTENT_ARRAY);

        int size = mPhotos.size();
        // Fragments are all built up front, so adapter position i always maps to mPhotos.get(i).
        for(int i = 0; i < size; i ++) {
            CarPhotoFragment fragment = CarPhotoFragment.newInstance(i, mPhotos.get(i).getLbUrl());
            mArrFragment.add(fragment);
        }
        initViews();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero resource IDs for both animations mean the screen closes with no transition.
        overridePendingTransition(0, 0);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        mTvNum = (TextView) findViewById(R.id.carphotos_tv_num);

        mViewPager = (PinchImageViewPager) findViewById(R.id.carphotos_viewPager);
        // Puts a 10-pixel gap between adjacent pages.
        mViewPager.setPageMargin(10);
        ScreenSlidePagerAdapter mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(this);

        // Posted so it runs after the view has been laid out with its adapter. Calling
        // onPageSelected directly fills the counter even when the start page is already current
        // (such as 0), a case where the pager does not report a selection.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                // Passing false jumps to the page with no scroll animation.
                mViewPager.setCurrentItem(mPositionOpen, false);
                onPageSelected(mPositionOpen);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position is zero-based, so position 2 of 5 photos shows "3/5".
        mTvNum.setText(String.format("%d/%d", position + 1, mPhotos.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 图片适配器
     */
    public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance for this position instead of creating a new fragment.
            return mArrFragment.get(position);
        }

        @Override
        public int getCount() {
            return mArrFragment.size();
        }
    }

}
