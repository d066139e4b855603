/*
 * Lists the car series of one brand taken from the intent, under a header with the brand's image
 * and name and above a footer shown when the list is empty. initView first asks the presenter for
 * cached series. One second later it shows the spinner and calls onRefresh, which requests the
 * same brand query from the network. The presenter's cache and request callbacks both replace the
 * list contents, and complete hides the spinner a second after the request finishes. Tapping a
 * row, offset by the header, opens CarSeriesDetailActivity with the brand and the chosen series.
 */
package com.weldazo.display.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cnisg.autochat.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldazo.display.adapter.CarSeriesAdapter;
import com.weldazo.module.model.CarBrand;
import com.weldazo.module.model.CarSeries;
import com.weldazo.module.presenter.contract.ICarPresenter;
import com.weldazo.module.presenter.implement.CarSeriesPresenter;
import com.weldazo.module.view.ICarSeries;
import com.weldazo.widget.ObservableListView;
import com.weldazo.widget.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Des: 车型列表
 */

public class CarSeriesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ICarSeries, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The brand extra is required: initView and onRefresh read it without a null check.
     */
    public static final String INTENT_CARBRAND = "intent_car_brand";

    private static final String TAG = "CarSeriesActivity";

    private ICarPresenter mICarSeriesPresenter;

    private CarSeriesAdapter mCarSeriseAdapter;
    private CarBrand mCarBrand;
    private ArrayList<CarSeries> mArrCarSeries = new ArrayList<>();

    private RefreshLayout mRefreshLayout = null;
    private ObservableListView mListView = null;
    private TextView mTvFooterView = null;
    private ImageView mIvBrandPic = null;
    private TextView mTvBrandName = null;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_series);

        mICarSeriesPresenter = new CarSeriesPresenter(this, this);

        mCarBrand = getIntent().getParcelableExtra(INTENT_CARBRAND);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
    }

    private void initView() {
        //返回事件
        findViewById(R.id.iv_topbar_left).setOnClickListener(this);

        //下拉刷新
        mRefreshLayout = (RefreshLayout) findViewById(R.id.carseries_refreshlayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        //列表
        mListView = (ObservableListView) findViewById(R.id.carseries_listview);
        //头部
        View headerView = getLayoutInflater().inflate(R.layout.layout_series_headerview, null);
        mIvBrandPic = (ImageView) headerView.findViewById(R.id.series_iv_icon);
        mTvBrandName = (TextView) headerView.findViewById(R.id.series_tv_title);
        //显示品牌信息
        ImageLoader.getInstance().displayImage(mCarBrand.getImg(), mIvBrandPic);
        mTvBrandName.setText(mCarBrand.getBrandName());
        // The header takes list position 0, which onItemClick subtracts back out.
        mListView.addHeaderView(headerView);
        //脚部
        View footerView = getLayoutInflater().inflate(R.layout.layout_newslist_footerview, null);
        mTvFooterView = (TextView) footerView.findViewById(R.id.tv_footerview);
        mTvFooterView.setText(getString(R.string.text_data_none));
        mTvFooterView.setVisibility(View.GONE);
        // Added with no data and as not selectable, so taps on the footer never reach onItemClick.
        mListView.addFooterView(footerView, null, false);

        //适配器
        mCarSeriseAdapter = new CarSeriesAdapter(this, mArrCarSeries);
        mListView.setAdapter(mCarSeriseAdapter);
        mListView.setOnItemClickListener(this);

        //读取缓存
        mICarSeriesPresenter.readCache(String.format("http://api.autoinfo.example/api/car_library_interface.php?t=series&bid=%s",
                mCarBrand.getBrandID()));

        //下拉刷新
        mRefreshLayout.postDelayed(new Runnable() {
            // Runs one second after setup: it shows the spinner by hand and then starts the same
            // request a user's pull would, so the cached list is replaced by fresh data.
            @Override public void run() {
                mRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }, 1000);
    }

    @Override
    public void cache(List<CarSeries> carSeries) {
        // Cached and network results both go through reloadList, so whichever arrives last is what
        // the list shows.
        reloadList(carSeries);
    }

    @Override
    public void request(List<CarSeries> carSeries) {
        reloadList(carSeries);
    }

    @Override
    public void failed(String error) {

    }

    @Override
    public void complete() {
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Delays hiding the spinner one second after the presenter reports the request
                // done.
                mRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        // Builds the same query as the cache read, with the brand ID substituted for %s.
        mICarSeriesPresenter.requestApi(String.format("http://api.autoinfo.example/api/car_library_interface.php?t=series&bid=%s",
                mCarBrand.getBrandID()));
    }

    @Override
    public void onClick(View v) {
        eventTouch(v);
    }

    /**
     * Only the back arrow is handled, and it finishes the activity.
     */
    public void eventTouch(View v) {
        int id = v.getId();
        if(id == R.id.iv_topbar_left) {
            finish();
        }
    }

    /**
     * 重新装载车型列表
     */
    private void reloadList(List<CarSeries> list) {
        // Refills the list instance the adapter holds, so notifyDataSetChanged picks up the
        // change.
        mArrCarSeries.clear();
        mArrCarSeries.addAll(list);
        mCarSeriseAdapter.notifyDataSetChanged();

        // Shows the footer only when the list has no series.
        mTvFooterView.setVisibility(mArrCarSeries.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //前面增加头部列表
        if(position > 0) {
            // Position 0 is the header and is skipped. Any other position moves back by one, so a
            // tap at position 3 opens the series at index 2.
            openCarSeries(Math.max(0, position - 1));
        }
    }

    /**
     * 打开车系详情
     * @param position
     */
    private void openCarSeries(int position) {
        CarSeries carSeries = mArrCarSeries.get(position);
        Intent intent = new Intent(this, CarSeriesDetailActivity.class);
        // These literal keys must match the ones CarSeriesDetailActivity reads; the brand key has
        // the same value as INTENT_CARBRAND.
        intent.putExtra("intent_car_brand", mCarBrand);
        intent.putExtra("intent_car_series", carSeries);
        startActivity(intent);
    }
}
