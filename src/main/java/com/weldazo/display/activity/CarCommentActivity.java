/*
 * Shows a pull-to-refresh list of car comments for a series or a single car passed in the intent.
 * onCreate picks whichever of the two was supplied, then initView wires the back arrow, the
 * refresh colours, a footer message and the adapter. As an ICarSeries view, both the cache and
 * request callbacks replace the list with an empty comment list, which makes the footer visible.
 * complete clears the refresh spinner one second later, and onDestroy frees the image loader's
 * memory cache.
 */
package com.weldazo.display.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cnisg.autochat.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldazo.display.adapter.CarCommentAdapter;
import com.weldazo.module.model.CarComment;
import com.weldazo.module.model.CarSeries;
import com.weldazo.module.model.CarSeriesCar;
import com.weldazo.module.presenter.contract.ICarPresenter;
import com.weldazo.module.presenter.implement.CarSeriesPresenter;
import com.weldazo.module.view.ICarSeries;
import com.weldazo.widget.ObservableListView;
import com.weldazo.widget.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Des: 车型评论
 */

public class CarCommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ICarSeries, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Series extra. It takes precedence over INTENT_CAR when both are present.
     */
    public static final String INTENT_SERIES = "intent_series";
    public static final String INTENT_CAR = "intent_car";

    private static final String TAG = "CarSeriesActivity";

    private ICarPresenter mICarSeriesPresenter;

    private CarSeries mCarSeries = null;
    private CarSeriesCar mSeriesCar = null;
    private CarCommentAdapter mCarCommentAdapter;
    private ArrayList<CarComment> mCarComments = new ArrayList<>();

    private RefreshLayout mRefreshLayout = null;
    private ObservableListView mListView = null;
    private TextView mTvFooterView = null;
    private ImageView mIvBrandPic = null;
    private TextView mTvBrandName = null;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_comment);

        mICarSeriesPresenter = new CarSeriesPresenter(this, this);
        // Exactly one of mCarSeries and mSeriesCar is set from the intent; both stay null only if
        // neither extra was passed.
        if(getIntent().getParcelableExtra(INTENT_SERIES) == null) {
            mSeriesCar = getIntent().getParcelableExtra(INTENT_CAR);
        } else {
            mCarSeries = getIntent().getParcelableExtra(INTENT_SERIES);
        }
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the bitmaps held in the shared ImageLoader memory cache when this screen goes
        // away, then hints the VM to collect.
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
    }

    private void initView() {
        //返回事件
        findViewById(R.id.iv_topbar_left).setOnClickListener(this);

        //下拉刷新
        mRefreshLayout = (RefreshLayout) findViewById(R.id.carcomment_refreshlayout);
        mRefreshLayout.setOnRefreshListener(this);
        // The spinner cycles through these four colours while refreshing.
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        //列表
        mListView = (ObservableListView) findViewById(R.id.carcomment_listview);
        //脚部
        View footerView = getLayoutInflater().inflate(R.layout.layout_newslist_footerview, null);
        mTvFooterView = (TextView) footerView.findViewById(R.id.tv_footerview);
        mTvFooterView.setText(getString(R.string.text_data_none));
        // Hidden at first; reloadList shows it only when the list ends up empty.
        mTvFooterView.setVisibility(View.GONE);
        // Added before setAdapter, which older ListView versions require for footer views.
        mListView.addFooterView(footerView);

        //适配器
        mCarCommentAdapter = new CarCommentAdapter(this, mCarComments);
        mListView.setAdapter(mCarCommentAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void cache(List<CarSeries> carSeries) {
        // The series list argument is not used: the comments are reset to an empty list, so the
        // footer becomes visible.
        reloadList(new ArrayList<CarComment>());
    }

    @Override
    public void request(List<CarSeries> carSeries) {
        reloadList(new ArrayList<CarComment>());
    }

    @Override
    public void failed(String error) {
    }

    @Override
    public void complete() {
        // Turns the spinner off one second after the presenter reports completion, rather than at
        // once.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        eventTouch(v);
    }

    /**
     * Only the top-bar back arrow is handled, and it closes this screen.
     */
    public void eventTouch(View v) {
        int id = v.getId();
        if(id == R.id.iv_topbar_left) {
            finish();
        }
    }

    /**
     * 重新装载评论列表
     */
    private void reloadList(List<CarComment> list) {
        // Clears and refills the same list instance the adapter was built with, so
        // notifyDataSetChanged is enough; assigning a new list to the field would leave the
        // adapter showing the old one.
        mCarComments.clear();
        mCarComments.addAll(list);
        mCarCommentAdapter.notifyDataSetChanged();

        // For example, zero comments gives VISIBLE (the footer message shows), and three comments
        // gives GONE.
        mTvFooterView.setVisibility(mCarComments.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
