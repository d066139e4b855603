/*
 * Shows saved article records in a tabbed ViewPager, either browsing history or favorites
 * depending on the INTENT_RECORDMARK extra, which defaults to DBHelper.MARK_HIS. There is one
 * NewsRecordChildFragment per subscribed category plus two appended categories. prepareCategories
 * fills the category list and the fragment list in the same order, so a pager index picks both a
 * tab title and its fragment. Edit mode, selection and deletion all act on the fragment at
 * mViewPager.getCurrentItem(), while the activity switches the top-bar edit and cancel controls
 * and the bottom delete bar around it. A RECEIVE_UPDATE broadcast with update=true reloads the
 * visible page.
 */
package com.weldazo.display.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cnisg.autochat.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldazo.app.AppContext;
import com.weldazo.display.component.DialogDelete;
import com.weldazo.display.fragment.NewsRecordChildFragment;
import com.weldazo.module.db.DBHelper;
import com.weldazo.module.model.NewsCategory;
import com.weldazo.util.HandlerUtils;
import com.weldazo.widget.categorytab.CategoryTabStrip;
import com.weldazo.widget.subscribe.ManageCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章记录，包括浏览和收藏记录，共用该Activity
 */
public class NewsRecordActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public static final String TAG = "NewsRecordActivity";
    /**
     * Intent extra keys: the record mark is passed to every child fragment, and the title is shown
     * in the top bar.
     */
    public static final String INTENT_RECORDMARK = "recordmark", INTENT_TITLE = "title";
    /**
     * Broadcast action UpdateReceiver listens for; it is registered in onResume and unregistered
     * in onDestroy.
     */
    public static final String RECEIVE_UPDATE = "receive_update";
    /**
     * Kept index-aligned with mArrFragment; the adapter's page count and tab titles come from this
     * list.
     */
    private List<NewsCategory> mNewsCategories = new ArrayList<NewsCategory>();
    /**
     * All fragments are built up front in prepareCategories, and getItem hands them out by
     * position instead of creating new ones.
     */
    private List<NewsRecordChildFragment> mArrFragment = new ArrayList<NewsRecordChildFragment>();
    private CategoryTabStrip mTabs;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;

    public View mViewDeleteBar;
    public Button mBtnCancel;
    private DialogDelete mDialogDelete;
    public Button mBtnSelectedAll, mBtnConfirmDel;
    public ImageView mIvEditing;

    /**
     * Non-null only while registered, so the null check in onResume prevents a second registration
     * on later resumes.
     */
    protected UpdateReceiver mUpdateReceiver;

    // 用于接收并处理历史记录编辑
    private class UpdateReceiver extends BroadcastReceiver {
        public UpdateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // 先做判断，告诉有更新后，才更新历史记录
            boolean isSet = intent.getBooleanExtra("update", false);
            if (isSet) {
                // Only the visible page reloads here; other pages reload when they are selected,
                // through onPageSelected.
                mArrFragment.get(mViewPager.getCurrentItem()).reloadData();
            }
        }
    }

    @Override
    public void onResume() {
        //设置接收广播
        super.onResume();

        if (mUpdateReceiver == null) {
            final IntentFilter receiverFilter = new IntentFilter(RECEIVE_UPDATE);
            mUpdateReceiver = new UpdateReceiver();
            registerReceiver(mUpdateReceiver, receiverFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mUpdateReceiver != null) {
            // Reset to null so the registration state stays consistent with the check in onResume.
            unregisterReceiver(mUpdateReceiver);
            mUpdateReceiver = null;
        }
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_record);

        // Must run before initView, because the adapter set up there reads both lists immediately.
        prepareCategories();
        initView();
    }

    private void prepareCategories() {
        // The returned list is appended to directly with the two extra categories below.
        mNewsCategories = ManageCategory.getManage(AppContext.getInstance().getSubscribeSQLHelper()).getNewsCategories();
        //1003 为extra typeid
        NewsCategory record_newscategory1 = new NewsCategory();
        record_newscategory1.setTitle_cn(getString(R.string.tabbar_btntext_1));
        record_newscategory1.setId("1003");
        mNewsCategories.add(record_newscategory1);
        //1005 为extra typeid
        NewsCategory record_newscategory2 = new NewsCategory();
        record_newscategory2.setTitle_cn(getString(R.string.text_other));
        record_newscategory2.setId("1005");
        mNewsCategories.add(record_newscategory2);

        // Example: with 5 subscribed categories, count is 7 and fragments 0 to 6 are created, the
        // last two for ids "1003" and "1005".
        int count = mNewsCategories.size();

        for (int i = 0; i < count; i++) {
            NewsRecordChildFragment mChildFragment = NewsRecordChildFragment.newInstance(i, getIntent().getIntExtra(INTENT_RECORDMARK, DBHelper.MARK_HIS), mNewsCategories.get(i).getId());
            mArrFragment.add(mChildFragment);
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.record_topbar_tv_title)).setText(getIntent().getStringExtra(INTENT_TITLE));
        findViewById(R.id.record_topbar_iv_back).setOnClickListener(this);
        mIvEditing = ((ImageView) findViewById(R.id.record_topbar_iv_editing));
        mIvEditing.setOnClickListener(this);
        mBtnCancel = (Button) findViewById(R.id.record_topbar_btn_cancel);
        mBtnCancel.setOnClickListener(this);

        mViewDeleteBar = findViewById(R.id.history_deletebar);
        mBtnSelectedAll = (Button) findViewById(R.id.btn_historyedit_selected);
        mBtnConfirmDel = (Button) findViewById(R.id.btn_historyedit_delete);
        mBtnSelectedAll.setOnClickListener(this);
        mBtnConfirmDel.setOnClickListener(this);

        mTabs = (CategoryTabStrip) findViewById(R.id.news_record_category_strip);
        mViewPager = (ViewPager) findViewById(R.id.news_record_viewpager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        // ViewPager reports no selection for the page it starts on, so page 0 gets its edit reset
        // and data load from this call, 350 ms later.
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                NewsRecordActivity.this.onPageSelected(0);
            }
        }, 350L);
        mTabs.setViewPager(mViewPager);

        // The dialog's confirm button is routed through eventTouch, where R.id.dialog_confirm
        // leads to doDelete.
        mDialogDelete = new DialogDelete(NewsRecordActivity.this, R.style.DialogShareStyle, new DialogDelete.OnEventTouchListener() {
            @Override
            public void onClick(View v) {
                eventTouch(v);
            }
        });
    }

    @Override
    public void onClick(View v) {
        eventTouch(v);
    }

    /**
     * Shared dispatcher for top-bar, delete-bar and dialog clicks; an id that matches no case is
     * ignored.
     */
    public void eventTouch(View v) {
        switch (v.getId()) {
            case R.id.record_topbar_iv_back:
                onBackPressed();
                break;
            case R.id.record_topbar_iv_editing:
                setEditing(true);
                break;
            case R.id.record_topbar_btn_cancel:
                setEditing(false);
                break;
            case R.id.btn_historyedit_selected:
                setSelectedAll();
                break;
            case R.id.btn_historyedit_delete:
                deleteConfirm();
                break;
            case R.id.dialog_confirm:
                doDelete();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Child Fragment back键盘编辑状态以退出编辑为第一原则
        boolean isEditing = mArrFragment.get(mViewPager.getCurrentItem()).isEditing();
        if (isEditing) {
            setEditing(false);
            return;
        }

        finish();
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
            // POSITION_NONE tells the pager that every page has changed whenever the adapter is
            // notified.
            return POSITION_NONE;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Clears edit mode before the newly selected page reloads its data.
        setEditing(false);

        NewsRecordChildFragment fragment = mArrFragment.get(position);
        fragment.reloadData();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 返回当前页是否处于编辑状态中
     */
    public boolean isHistoryEditting() {
        // Null before initView runs, and then no page can be in edit mode.
        if (mViewPager == null)
            return false;

        return mArrFragment.get(mViewPager.getCurrentItem()).isEditing();
    }

    /**
     * 更改当前页的编辑状态
     *
     * @param param 是否处于编辑状态
     */
    public void setEditing(boolean param) {
        if (mViewPager == null) {
            return;
        }

        // The edit icon and the cancel button are shown one at a time, never both.
        mIvEditing.setVisibility(param ? View.GONE : View.VISIBLE);
        mBtnCancel.setVisibility(param ? View.VISIBLE : View.GONE);

        showHistoryEditingBar(param);
        this.mArrFragment.get(mViewPager.getCurrentItem()).setEditing(param);
    }

    public void setSelectedAll() {
        mArrFragment.get(mViewPager.getCurrentItem()).selectedAll();
    }

    public void deleteConfirm() {
        NewsRecordChildFragment fragment = mArrFragment.get(mViewPager.getCurrentItem());
       String category=mNewsCategories.get(mViewPager.getCurrentItem()).getTitle_cn();

        // The message joins four strings: the confirm prefix, the count string formatted with the
        // selected count, the category title, and the record suffix.
        mDialogDelete.showDialog(String.format("%s%s%s%s", getString(R.string.dialog_delete_confirm), String.format(getString(R.string.dialog_delete_count), fragment.getSelectedCount()), category, getString(R.string.dialog_delete_record)));
    }

    private void doDelete() {
        mArrFragment.get(mViewPager.getCurrentItem()).doDelete();
        // Restores the non-editing top bar and delete bar directly, without calling the fragment's
        // setEditing.
        mIvEditing.setVisibility(View.VISIBLE);
        mBtnCancel.setVisibility(View.GONE);
        showHistoryEditingBar(false);
    }

    /**
     * 隐藏/显示底部编辑按钮
     */
    private void showHistoryEditingBar(boolean param) {
        // These early returns keep a repeated show or hide from replaying the slide animation.
        if (param && mViewDeleteBar.getVisibility() == View.VISIBLE) {
            return;
        }

        if (!param && mViewDeleteBar.getVisibility() == View.GONE) {
            return;
        }

        // Example: with a bar 120 px tall, showing slides it from 120 to 0 and hiding slides it
        // from 0 to 120. The visibility is set right away, and fillAfter is false.
        float off = param ? mViewDeleteBar.getHeight() : 0;
        float trY = param ? 0 : mViewDeleteBar.getHeight();
        TranslateAnimation animation = new TranslateAnimation(0, 0, off, trY);
        animation.setFillAfter(false);
        animation.setDuration(350);
        mViewDeleteBar.startAnimation(animation);
        mViewDeleteBar.setVisibility(param ? View.VISIBLE : View.GONE);
        // The bar's own id has no case in eventTouch, so a tap on the bar outside its buttons does
        // nothing.
        mViewDeleteBar.setOnClickListener(this);
    }
}
