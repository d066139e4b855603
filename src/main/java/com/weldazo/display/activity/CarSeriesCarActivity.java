/*
 * Shows one car model's detail screen: a header and a four-page ViewFlipper holding summary info,
 * a parameter list with a horizontal letter index, a photo grid, and a dealer sale list. onCreate
 * reads the brand, series and model from the intent, creates three presenters and wires every view
 * in initView. loadFirst then asks each presenter for cached data and, a second later, for network
 * data. Both cache and network callbacks feed the same reload methods, which refill the lists the
 * adapters were built on. Topbar buttons, both tab bars and the call dialog all route through
 * eventTouch, which switches the page, keeps the two tab bars in step and resizes the flipper to
 * the page's content.
 */
package com.weldazo.display.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cnisg.autochat.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldazo.display.adapter.CarParamTagsAdapter;
import com.weldazo.display.adapter.CarParamsAdapter;
import com.weldazo.display.adapter.CarSeriesPicAdapter;
import com.weldazo.display.adapter.CarSeriesSaleAdapter;
import com.weldazo.display.component.DialogDelete;
import com.weldazo.module.model.CarBrand;
import com.weldazo.module.model.CarParam;
import com.weldazo.module.model.CarSeries;
import com.weldazo.module.model.CarSeriesCar;
import com.weldazo.module.model.CarSeriesPic;
import com.weldazo.module.model.CarSeriesSale;
import com.weldazo.module.presenter.contract.ICarPresenter;
import com.weldazo.module.presenter.implement.CarParamsPresenter;
import com.weldazo.module.presenter.implement.CarSeriesPicPresenter;
import com.weldazo.module.presenter.implement.CarSeriesSalePresenter;
import com.weldazo.module.view.ICarParams;
import com.weldazo.module.view.ICarSeriesPic;
import com.weldazo.module.view.ICarSeriesSale;
import com.weldazo.util.CalculateUtils;
import com.weldazo.util.HandlerUtils;
import com.weldazo.widget.HorizontalListView;
import com.weldazo.widget.ObservableGridView;
import com.weldazo.widget.ObservableListView;
import com.weldazo.widget.ObservableScrollView;
import com.weldazo.widget.RefreshLayout;
import com.weldazo.widget.UnScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 车系车款页面
 */
public class CarSeriesCarActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ICarParams,
        ICarSeriesSale, ICarSeriesPic, View.OnClickListener {
    private static final String TAG = CarSeriesCarActivity.class.getSimpleName();
    /**
     * All three extras are required: initView dereferences the brand, series and model objects
     * without checks, so a caller that omits one makes onCreate fail.
     */
    public static final String INTENT_CARBRAND = "intent_car_brand"; // 厂商
    public static final String INTENT_CARSERIES = "intent_car_series"; // 车系
    public static final String INTENT_SERIESCAR = "intent_series_Car"; // 车款

    /**
     * Outer scroller holding the header and flipper; its scroll offset drives the topbar fade and
     * the pinned tab bar.
     */
    private ObservableScrollView mScrollView; // 滚动类
    private RefreshLayout mRefreshLayout = null; // 刷新控件
    // tabbar
    private View mTopbar; // topbar
    /**
     * Second copy of the tab bar, shown only once the header has almost scrolled away; its buttons
     * share IDs with the inline bar.
     */
    private View mTabBarHide; // 隐藏tabbar--固定在topbar底部
    // tabbar--参数
    private RelativeLayout mLayoutInfo = null; // 参数
    private TextView mTvCarBrand = null; // 车品牌
    private TextView mTvCarSeries = null; // 车系
    private TextView mTvCarPrice = null; // 车价格
    private TextView mTvCarDescr = null; // 描述
    // tabbar--车系车款
    private List<CarParam> mCarParamsTag; // 参数索引
    private HorizontalListView mListViewParamTag; // 参数索引
    private CarParamTagsAdapter mAdapterParamTag; // 参数索引适配器
    private UnScrollListView mListViewParam; // 参数
    private CarParamsAdapter mAdapterParam; // 参数适配器
    // tabbar--在售
    private TextView mTvFooterViewSale;
    private ObservableListView mListViewSale; // 在售
    /**
     * Backing list of the sale adapter, refilled in place by reloadSales; item positions in the
     * sale list index straight into it.
     */
    private List<CarSeriesSale> mCarSeriesSales;
    private CarSeriesSaleAdapter mAdapterSale;
    // tabbar--图片
    private List<CarSeriesPic> mCarSeriesPics;
    private ObservableGridView mGridViewPic; // 图片
    private CarSeriesPicAdapter mAdapterPic;

    /**
     * Confirmation dialog whose confirm button arrives in eventTouch as dialog_confirm and starts
     * the dialer.
     */
    private DialogDelete mDialogCallPhone; // 拨打商家电话
    /**
     * Set by the sale list's item click just before the dialog opens; eventTouch reads its phone
     * number on confirm.
     */
    private CarSeriesSale mCallPhoneSale; // 拨打商家

    private ICarPresenter mICarParamsPresenter; // 车系参数presenter
    /**
     * Backing list of the parameter adapter; the tag index scrolls to sections of this list.
     */
    private List<CarParam> mCarParams; // 车系参数
    private ViewFlipper mViewFlipper; // viewFlipper
    /**
     * Inline tab buttons in flipper order: summary, parameters, pictures, sale; eventTouch checks
     * by these indices.
     */
    private List<RadioButton> mArrRbt = new ArrayList<>(); // tabbar
    /**
     * Pinned tab buttons in the same order as mArrRbt, so one index checks the matching button in
     * both bars.
     */
    private List<RadioButton> mArrRbtHide = new ArrayList<>(); // tabbar

    private ICarPresenter mICarSeriesSalePresenter;
    private ICarPresenter mICarSeriesPicPresenter;

    // 传入数据
    private CarBrand mCarBrand;
    private CarSeries mCarSeries;
    private CarSeriesCar mSeriesCar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_series_car);
        // 初始化
        mCarParams = new ArrayList<>();
        mCarParamsTag = new ArrayList<>();
        mCarSeriesSales = new ArrayList<>();
        mCarSeriesPics = new ArrayList<>();
        mICarParamsPresenter = new CarParamsPresenter(this, this);
        mICarSeriesSalePresenter = new CarSeriesSalePresenter(this, this);
        mICarSeriesPicPresenter = new CarSeriesPicPresenter(this, this);

        // Parcelable extras stored under the keys declared above; initView needs them already
        // read.
        mCarBrand = getIntent().getParcelableExtra(INTENT_CARBRAND);
        mCarSeries = getIntent().getParcelableExtra(INTENT_CARSERIES);
        mSeriesCar = getIntent().getParcelableExtra(INTENT_SERIESCAR);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops decoded images held by the shared loader so photos from this screen do not stay in
        // memory after it closes; System.gc is only a hint to the runtime.
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
    }

    private void initView() {
        // The trimmed full name serves as both the share title and the topbar title.
        String carName = mSeriesCar.getCarFullName().trim();
        // Share data uses the model name, series name and model image, plus a page address built
        // from the model's car ID.
        prepareShareData(carName, mCarSeries.getSeriesName().trim(), mSeriesCar.getImg().trim(),
                String.format("http://car.autoportal.example/car/car_%s.html", mSeriesCar.getCarID()));
        //　topbar
        ((TextView) findViewById(R.id.tv_topbar_title)).setText(carName);
        findViewById(R.id.iv_topbar_left).setOnClickListener(this);
        findViewById(R.id.iv_topbar_right).setOnClickListener(this);
        findViewById(R.id.iv_topbar_right1).setOnClickListener(this);
        // 概要
        ImageLoader.getInstance().displayImage(mSeriesCar.getImg(),
                (ImageView) findViewById(R.id.seriesdetail_iv_pic)); // 图片
        // The price line of the shared header layout is hidden here; the model's price is shown in
        // the info block instead.
        findViewById(R.id.seriesdetail_tv_price).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.seriesdetail_tv_seriesname)).setText(mSeriesCar.getCarFullName());// 车款
        // 参数信息
        mLayoutInfo = (RelativeLayout) findViewById(R.id.seriescar_info_layout);
        mTvCarBrand = (TextView) findViewById(R.id.seriescar_tv_brand); // 车品牌
        mTvCarSeries = (TextView) findViewById(R.id.seriescar_tv_series); // 车系
        mTvCarPrice = (TextView) findViewById(R.id.seriescar_tv_price); // 车价
        mTvCarDescr = (TextView) findViewById(R.id.seriescar_tv_descr); // 描述

        mTvCarBrand.setText(mCarSeries.getBrandName()); // 车品牌
        mTvCarSeries.setText(mCarSeries.getSeriesName()); // 车系
        mTvCarPrice.setText(mSeriesCar.getJG()); // 车款价格
        mTvCarDescr.setText(mCarBrand.getDesc()); // 厂商描述

        // Runs 50 ms later, after initView has returned and mViewFlipper has been assigned further
        // down, so it can size the flipper to the summary page that is shown first.
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewFlipper.getLayoutParams();
                params.height = CalculateUtils.setViewHeightBasedOnChildren(mLayoutInfo);
                mViewFlipper.setLayoutParams(params);
            }
        }, 50);
        // Tabbar
        final float height = (int) (getResources().getDimension(R.dimen.seriesdetail_header_height)
                - getResources().getDimension(R.dimen.seriesdetail_tabbar_height));
        mTabBarHide = findViewById(R.id.seriescar_tabbar_hide);
        mTopbar = findViewById(R.id.seriescar_topbar);
        mScrollView = (ObservableScrollView) findViewById(R.id.seriescar_scrollview);
        mScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void scrollToBottom() {
            }

            @Override
            public void scrollToTop() {
            }

            @Override
            public void scrollOritention(int oritention) {
            }

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Alpha grows linearly with scroll and caps at 255. With height 350, y = 175 gives
                // 127; y = 344 is the first offset reaching 250, where the pinned tab bar and
                // title appear. Math.max keeps y = 0 at alpha 0.
                int alpha = Math.min(255, (int) (Math.max(0.0001f, y) / height * 255));
                mTopbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                mTabBarHide.setVisibility(alpha >= 250 ? View.VISIBLE : View.GONE);
                findViewById(R.id.tv_topbar_title).setVisibility(alpha >= 250 ? View.VISIBLE : View.GONE);
                // Child 1 is the parameter page; only there does the letter index follow the
                // pinned tab bar's visibility, so it stays hidden while the header is in view.
                if (mViewFlipper.getDisplayedChild() == 1)
                    mListViewParamTag.setVisibility(mTabBarHide.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            }
        });
        // 刷新layout
        mRefreshLayout = (RefreshLayout) findViewById(R.id.seriescar_refreshlayout);
        mRefreshLayout.setOnRefreshListener(this);
        // Four colours cycled by the refresh spinner.
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // ListView -- 参数
        mListViewParam = (UnScrollListView) findViewById(R.id.seriescar_listview_param);
        mAdapterParam = new CarParamsAdapter(this, mCarParams);
        mListViewParam.setAdapter(mAdapterParam);

        // listView -- 在售系
        mListViewSale = (ObservableListView) findViewById(R.id.seriescar_listview_sale);
        // Footer holds the "no dealers" text; it stays attached and reloadSales toggles only its
        // text visibility.
        View footerView = getLayoutInflater().inflate(R.layout.layout_newslist_footerview, null);
        mTvFooterViewSale = (TextView) footerView.findViewById(R.id.tv_footerview);
        mTvFooterViewSale.setText(getString(R.string.car_sale_none));
        mListViewSale.addFooterView(footerView);
        mAdapterSale = new CarSeriesSaleAdapter(this, mCarSeriesSales);
        mListViewSale.setAdapter(mAdapterSale);
        mListViewSale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击footerView时不处理
                if (position >= mCarSeriesSales.size()) return;
                mCallPhoneSale = mCarSeriesSales.get(position);
                mDialogCallPhone.showDialog(mCarSeriesSales.get(position).getFullcompanyname(), getString(R.string.car_callphone));
            }
        });
        // Dialog clicks reuse eventTouch so the confirm button is handled beside the other
        // buttons.
        mDialogCallPhone = new DialogDelete(this, R.style.DialogShareStyle, new DialogDelete.OnEventTouchListener() {
            @Override
            public void onClick(View view) {
                eventTouch(view);
            }
        });

        // listView--参数索引
        mListViewParamTag = (HorizontalListView) findViewById(R.id.seriescar_listview_paramtag);
        mAdapterParamTag = new CarParamTagsAdapter(this, mCarParamsTag);
        mListViewParamTag.setAdapter(mAdapterParamTag);
        mListViewParamTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Highlights the tapped tag before scrolling the strip and the page.
                mAdapterParamTag.setSelectorIndex(position);
                // Posted so child widths are read after the strip has laid out the new selection.
                mListViewParamTag.post(new Runnable() {
                    @Override
                    public void run() {
                        // Adds the widths of children before position - 1: tapping index 3 sums
                        // children 0 and 1, so the tag one before the tapped tag ends up at the
                        // left edge. Index 0 or 1 scrolls to 0.
                        int sum = 0;
                        if (position > 0)
                            for (int i = 0; i < position - 1; i++)
                                sum += mListViewParamTag.getChildAt(i).getWidth();
                        mListViewParamTag.scrollTo(sum);
                    }
                });
                // 滑动参数列表
                int index = mAdapterParam.getPositionForSection(mCarParamsTag.get(position).getLetter().charAt(0));
                if(index == -1) return;
                View childView = mListViewParam.getChildAt(index);
                int height = (int) getResources().getDimension(R.dimen.seriescar_paramtag_height);
                // The first section gets twice the offset, so it lands lower than the sections
                // after it.
                if(index == 0) height *= 2;
                // Scrolls the outer scroller rather than the list, because the parameter list is
                // laid out at full height inside it.
                mScrollView.smoothScrollTo(0, childView.getBottom() + height);
            }
        });

        // GridView -- 图片展示
        mGridViewPic = (ObservableGridView) findViewById(R.id.seriescar_gridview_pic);
        mAdapterPic = new CarSeriesPicAdapter(this, mCarSeriesPics);
        mGridViewPic.setAdapter(mAdapterPic);
        mGridViewPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the photo viewer with the whole picture list and the tapped index, so it
                // can start on that photo.
                Intent intent = new Intent(CarSeriesCarActivity.this, CarPhotosActivity.class);
                intent.putParcelableArrayListExtra("array", (ArrayList) mCarSeriesPics);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        // viewflipper
        mViewFlipper = (ViewFlipper) findViewById(R.id.seriescar_viewflipper);
        // After 50 ms the flipper takes focus and the parameter list and photo grid give it up,
        // keeping focus on the flipper instead of the list and grid inside the scroller.
        mViewFlipper.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewFlipper.setFocusable(true);
                mViewFlipper.setFocusableInTouchMode(true);
                mListViewParam.setFocusable(false);
                mListViewParam.setFocusableInTouchMode(false);
                mGridViewPic.setFocusable(false);
            }
        }, 50);

        // Tab buttons must be collected before loadFirst, since data can arrive and tabs be tapped
        // once loading starts.
        initTabBar();
        loadFirst();
    }

    /**
     * 首页载入读取缓存数据
     */
    private void loadFirst() {
        // Cached data for params, pictures and sales is shown first through the cache callbacks.
        mICarParamsPresenter.readCache(String.format("http://car.autoportal.example/api/car_library_interface.php?t=detail&cid=%s", mSeriesCar.getCarID()));
        mICarSeriesPicPresenter.readCache(String.format("http://car.autoportal.example/api/car_picture_interface.php?limit=21&t=car&id=%s", mSeriesCar.getCarID()));
        mICarSeriesSalePresenter.readCache(String.format("http://www.dealerdata.example/interface/car_saleman_price_interface.php?show=autobeta&carid=%s", mSeriesCar.getCarID()));

        // 网络请求
        mRefreshLayout.postDelayed(new Runnable() {
            @Override public void run() {
                mRefreshLayout.setRefreshing(true);
                mICarParamsPresenter.requestApi(String.format("http://car.autoportal.example/api/car_library_interface.php?t=detail&cid=%s", mSeriesCar.getCarID()));
                mICarSeriesPicPresenter.requestApi(String.format("http://car.autoportal.example/api/car_picture_interface.php?limit=21&t=car&id=%s", mSeriesCar.getCarID()));
                mICarSeriesSalePresenter.requestApi(String.format("http://www.dealerdata.example/interface/car_saleman_price_interface.php?show=autobeta&carid=%s", mSeriesCar.getCarID()));
            }
        }, 1000);
    }

    private void initTabBar() {
        // Both tab bars use the same button IDs, so each button is looked up inside its own
        // container.
        RadioButton rbtDescr = (RadioButton)findViewById(R.id.seriescar_tabbar).findViewById(R.id.seriesdetail_rbt_descr);
        RadioButton rbtCar = (RadioButton)findViewById(R.id.seriescar_tabbar).findViewById(R.id.seriesdetail_rbt_car);
        RadioButton rbtPic = (RadioButton)findViewById(R.id.seriescar_tabbar).findViewById(R.id.seriesdetail_rbt_pic);
        RadioButton rbtSale = (RadioButton)findViewById(R.id.seriescar_tabbar).findViewById(R.id.seriesdetail_rbt_sale);
        mArrRbt.add(rbtDescr);
        mArrRbt.add(rbtCar);
        mArrRbt.add(rbtPic);
        mArrRbt.add(rbtSale);

        RadioButton aRbtDescr = (RadioButton)findViewById(R.id.seriescar_tabbar_hide).findViewById(R.id.seriesdetail_rbt_descr);
        RadioButton aRbtCar = (RadioButton)findViewById(R.id.seriescar_tabbar_hide).findViewById(R.id.seriesdetail_rbt_car);
        RadioButton aRbtPic = (RadioButton)findViewById(R.id.seriescar_tabbar_hide).findViewById(R.id.seriesdetail_rbt_pic);
        RadioButton aRbtSale = (RadioButton)findViewById(R.id.seriescar_tabbar_hide).findViewById(R.id.seriesdetail_rbt_sale);
        mArrRbtHide.add(aRbtDescr);
        mArrRbtHide.add(aRbtCar);
        mArrRbtHide.add(aRbtPic);
        mArrRbtHide.add(aRbtSale);

        // The second tab is relabelled as the parameter tab in both bars, to match flipper child
        // 1.
        rbtCar.setText(getString(R.string.car_seriesdetail_tabbar_param));
        aRbtCar.setText(getString(R.string.car_seriesdetail_tabbar_param));
    }

    @Override
    public void onClick(View v) {
        eventTouch(v);
    }

    /**
     * Public because the call dialog's listener also calls it. The first switch handles each
     * click; tab clicks then resize the flipper in the second block.
     */
    public void eventTouch(View v){
        boolean isTabBarClick = false;
        // topbar 事件处理
        switch (v.getId()) {
            case R.id.iv_topbar_left: // 返回
                finish();
                break;
            case R.id.iv_topbar_right: // 分享
                showShareDialog();
                break;
            case R.id.iv_topbar_right1: // 车款口碑
                // Opens the comments screen for this model, passing the model parcelable.
                Intent intent = new Intent(this, CarCommentActivity.class);
                intent.putExtra("intent_car", mSeriesCar);
                startActivity(intent);
                break;
            case R.id.dialog_confirm: // 拨打电话
                // ACTION_DIAL only fills in the dialer with the number; the user still places the
                // call.
                Intent intent2 = new Intent(Intent.ACTION_DIAL);
                // This uses the sale row picked in the sale list's item click, even if the list
                // has been reloaded since then.
                intent2.setData(Uri.parse(String.format("tel:%s", mCallPhoneSale.getTelphone())));
                startActivity(intent2);
                break;
            // Each tab case shows its flipper child and checks the same index in both bars, so
            // whichever bar was tapped, the other one matches.
            case R.id.seriesdetail_rbt_descr:
                mViewFlipper.setDisplayedChild(0);
                isTabBarClick = true;
                mArrRbt.get(0).setChecked(true);
                mArrRbtHide.get(0).setChecked(true);
                break;
            case R.id.seriesdetail_rbt_car:
                mViewFlipper.setDisplayedChild(1);
                isTabBarClick = true;
                mArrRbt.get(1).setChecked(true);
                mArrRbtHide.get(1).setChecked(true);
                break;
            case R.id.seriesdetail_rbt_pic:
                mViewFlipper.setDisplayedChild(2);
                isTabBarClick = true;
                mArrRbt.get(2).setChecked(true);
                mArrRbtHide.get(2).setChecked(true);
                break;
            case R.id.seriesdetail_rbt_sale:
                mViewFlipper.setDisplayedChild(3);
                isTabBarClick = true;
                mArrRbt.get(3).setChecked(true);
                mArrRbtHide.get(3).setChecked(true);
                break;
            default:break;
        }
        // tabbar点击高度变化的事件处理
        if (isTabBarClick) {
            // On the parameter tab the letter index follows the pinned bar's visibility; on other
            // tabs it is hidden.
            if(v.getId() == R.id.seriesdetail_rbt_car)
                mListViewParamTag.setVisibility(mTabBarHide.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            else mListViewParamTag.setVisibility(View.GONE);
            // Returns to the top so the new page starts below the header.
            mScrollView.smoothScrollTo(0, 0);
            // The flipper has no height of its own inside the scroller, so it is set to the chosen
            // page's measured content height: the info layout, the full parameter or sale list, or
            // the picture grid at 3 columns.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewFlipper.getLayoutParams();
            switch (v.getId()) {
                case R.id.seriesdetail_rbt_descr:
                    params.height = CalculateUtils.setViewHeightBasedOnChildren(mLayoutInfo);
                    break;
                case R.id.seriesdetail_rbt_car:
                    params.height = CalculateUtils.setListViewHeightBasedOnChildren(mListViewParam);
                    break;
                case R.id.seriesdetail_rbt_sale:
                    params.height = CalculateUtils.setListViewHeightBasedOnChildren(mListViewSale);
                    break;
                case R.id.seriesdetail_rbt_pic:
                    params.height = CalculateUtils.setGridViewHeightBasedOnChildren(mGridViewPic, 3);
                    break;
                default:break;
            }
            mViewFlipper.setLayoutParams(params);
        }
    }

    @Override
    public void cache(@NonNull List<CarParam> data, @NonNull List<CarParam> tag) {
        // Cached and network parameter data are handled the same way, so whichever arrives last is
        // what the page shows.
        reloadParam(data, tag);
    }

    @Override
    public void request(@NonNull List<CarParam> data, @NonNull List<CarParam> tag) {
        reloadParam(data, tag);
    }
    @Override
    public void cachePic(@NonNull List<CarSeriesPic> data) {
        reloadPic(data);
    }
    @Override
    public void requestPic(@NonNull List<CarSeriesPic> data) {
        reloadPic(data);
    }
    @Override
    public void cacheSale(@NonNull List<CarSeriesSale> data) {
        reloadSales(data);
    }
    @Override
    public void requestSale(@NonNull List<CarSeriesSale> data) {
        reloadSales(data);
    }
    @Override
    public void complete() {
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }
    @Override
    public void failed(String msg) {

    }
    @Override
    public void onRefresh() {
        // Refreshes only the feed behind the visible page: pages 0 and 1 both show parameter data,
        // page 2 reloads pictures and page 3 reloads dealer sales.
        switch (mViewFlipper.getDisplayedChild()) {
            case 0:
                mICarParamsPresenter.requestApi(String.format("http://car.autoportal.example/api/car_library_interface.php?t=detail&cid=%s", mSeriesCar.getCarID()));
                break;
            case 1:
                mICarParamsPresenter.requestApi(String.format("http://car.autoportal.example/api/car_library_interface.php?t=detail&cid=%s", mSeriesCar.getCarID()));
                break;
            case 2:
                mICarSeriesPicPresenter.requestApi(String.format("http://car.autoportal.example/api/car_picture_interface.php?limit=21&t=car&id=%s", mSeriesCar.getCarID()));
                Log.e(TAG, "xxx-" + String.format("http://car.autoportal.example/api/car_picture_interface.php?limit=21&t=car&id=%s", mSeriesCar.getCarID()));
                break;
            case 3:
                mICarSeriesSalePresenter.requestApi(String.format("http://www.dealerdata.example/interface/car_saleman_price_interface.php?show=autobeta&carid=%s", mSeriesCar.getCarID()));
                break;
            default:
                break;
        }
    }

    private void reloadParam(List<CarParam> param, List<CarParam> tag) {
        // Refills the lists in place, since both adapters keep references to these same lists.
        mCarParams.clear();
        mCarParams.addAll(param);
        // Parameter rows go through updateListView, while the tag strip is only notified of the
        // change.
        mAdapterParam.updateListView(mCarParams);
        mCarParamsTag.clear();
        mCarParamsTag.addAll(tag);
        mAdapterParamTag.notifyDataSetChanged();
    }

    private void reloadSales(List<CarSeriesSale> data) {
        // Same in-place refill as reloadParam, for the sale list.
        mCarSeriesSales.clear();
        mCarSeriesSales.addAll(data);
        mAdapterSale.notifyDataSetChanged();
        // 显示footerView
        mTvFooterViewSale.setVisibility(mCarSeriesSales.size() > 0 ? View.INVISIBLE : View.VISIBLE);
    }

    private void reloadPic(List<CarSeriesPic> data) {
        // Same in-place refill for the picture grid; the photo viewer later receives this same
        // list.
        mCarSeriesPics.clear();
        mCarSeriesPics.addAll(data);
        mAdapterPic.notifyDataSetChanged();
    }
}
