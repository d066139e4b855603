/*
 * Shows one car series as a scrolling page with four tabs (description, cars, pictures, dealer
 * sales), each filled from its own presenter. loadFirst asks each presenter for cached data first,
 * then requests fresh data a second later. The presenters report back through the cache/request
 * view callbacks, which all end in one reload method per tab. Tab clicks, top-bar buttons and the
 * call dialog's confirm button all go through eventTouch, which switches the ViewFlipper and
 * resizes it. The fade of the top bar and the pinned copy of the tab bar both follow the scroll
 * position.
 */
package com.weldazo.display.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.weldazo.display.adapter.CarSeriesCarsAdapter;
import com.weldazo.display.adapter.CarSeriesPicAdapter;
import com.weldazo.display.adapter.CarSeriesSaleAdapter;
import com.weldazo.display.component.DialogDelete;
import com.weldazo.module.model.CarBrand;
import com.weldazo.module.model.CarSeries;
import com.weldazo.module.model.CarSeriesCar;
import com.weldazo.module.model.CarSeriesDetail;
import com.weldazo.module.model.CarSeriesPic;
import com.weldazo.module.model.CarSeriesSale;
import com.weldazo.module.presenter.contract.ICarPresenter;
import com.weldazo.module.presenter.implement.CarSeriesCarsPresenter;
import com.weldazo.module.presenter.implement.CarSeriesDetailPresenter;
import com.weldazo.module.presenter.implement.CarSeriesPicPresenter;
import com.weldazo.module.presenter.implement.CarSeriesSalePresenter;
import com.weldazo.module.view.ICarSeriesCars;
import com.weldazo.module.view.ICarSeriesDetail;
import com.weldazo.module.view.ICarSeriesPic;
import com.weldazo.module.view.ICarSeriesSale;
import com.weldazo.util.CalculateUtils;
import com.weldazo.widget.ObservableGridView;
import com.weldazo.widget.ObservableListView;
import com.weldazo.widget.ObservableScrollView;
import com.weldazo.widget.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CarSeriesDetailActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, ICarSeriesDetail,
        ICarSeriesCars, ICarSeriesSale, ICarSeriesPic, View.OnClickListener {

    /**
     * Intent extra keys the caller uses to pass the brand and series; the series is required
     * because initView dereferences it at once, while the brand is only passed on to the car
     * screen.
     */
    public static final String INTENT_CARBRAND = "intent_car_brand";
    public static final String INTENT_CARSERIES = "intent_car_series";
    private static final String TAG = "CarSeriesDetailActivity";
    private ObservableGridView mGridViewPic;
    private ViewFlipper mViewFlipper;
    private RefreshLayout mRefreshLayout = null;
    private ObservableListView mListViewCar;
    private ObservableListView mListViewSale;
    private ObservableScrollView mScrollView;
    private ImageView mIvSeriesPic = null;
    private TextView mTvSeriesName = null;
    private TextView mTvSeriesPrice = null;
    private RelativeLayout mLayoutInfo = null;
    private TextView mTvSeriesCX = null;
    private TextView mTvSeriesJB = null;
    private TextView mTvSeriesPL = null;
    private TextView mTvSeriesYH = null;
    private TextView mTvSeriesCC = null;
    private TextView mTvSeriesJS = null;
    private TextView mTvFooterViewSale;
    /**
     * The four tab buttons of the tab bar inside the scroll view, stored in tab order so that
     * index matches the ViewFlipper child index.
     */
    private List<RadioButton> mArrRbt = new ArrayList<RadioButton>();
    /**
     * The same four buttons in the pinned copy of the tab bar, in the same order, kept checked in
     * step with mArrRbt.
     */
    private List<RadioButton> mArrRbtHide = new ArrayList<RadioButton>();

    private CarSeriesDetail mCarSeriesDetail;
    private CarBrand mCarBrand;
    private CarSeries mCarSeries;
    /**
     * These three lists are the instances given to the adapters in initView; the reload methods
     * refill them in place instead of assigning new lists.
     */
    private List<CarSeriesCar> mCarSeriesCars = new ArrayList<CarSeriesCar>();
    private List<CarSeriesPic> mCarSeriesPics = new ArrayList<CarSeriesPic>();
    private List<CarSeriesSale> mCarSeriesSales = new ArrayList<CarSeriesSale>();
    private CarSeriesCarsAdapter mAdapterCar;
    private CarSeriesSaleAdapter mAdapterSale;
    private CarSeriesPicAdapter mAdapterPic;

    private DialogDelete mDialogCallPhone;
    /**
     * Sale chosen in the sales list; read when the dialog's confirm button reaches eventTouch.
     */
    private CarSeriesSale mCallPhoneSale;
    /**
     * Each presenter serves one tab and is given this activity as both context and view, so its
     * results come back through the callbacks below.
     */
    private ICarPresenter mICarSeriesDetailPresenter;
    private ICarPresenter mICarSeriesCarsPresenter;
    private ICarPresenter mICarSeriesSalePresenter;
    private ICarPresenter mICarSeriesPicPresenter;

    private View mTabBarHide;
    private View mTopbar;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_series_detail);
        mICarSeriesDetailPresenter = new CarSeriesDetailPresenter(this, this);
        mICarSeriesCarsPresenter = new CarSeriesCarsPresenter(this, this);
        mICarSeriesSalePresenter = new CarSeriesSalePresenter(this, this);
        mICarSeriesPicPresenter = new CarSeriesPicPresenter(this, this);

        // getParcelableExtra returns null when a key is missing; a null series makes initView
        // throw on its first line.
        mCarBrand = getIntent().getParcelableExtra(INTENT_CARBRAND);
        mCarSeries = getIntent().getParcelableExtra(INTENT_CARSERIES);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
    }

    /**
     * Binds every view, wires the listeners and then starts loading, so it must run after
     * setContentView and after the intent extras are read.
     */
    private void initView() {

        // trim() throws on a null name, brand name or image, so the series must carry all three.
        String name = mCarSeries.getSeriesName().trim();
        String desc = mCarSeries.getBrandName().trim();
        String img = mCarSeries.getImg().trim();
        String url = String.format("http://car.autohub.example/car/series_%s.html", mCarSeries.getSeriesID());
        prepareShareData(name, desc, img, url);

        ((TextView) findViewById(R.id.tv_topbar_title)).setText(name);
        // All three top-bar buttons funnel into eventTouch through onClick.
        findViewById(R.id.iv_topbar_left).setOnClickListener(this);
        findViewById(R.id.iv_topbar_right).setOnClickListener(this);
        findViewById(R.id.iv_topbar_right1).setOnClickListener(this);

        mIvSeriesPic = (ImageView) findViewById(R.id.seriesdetail_iv_pic);
        ImageLoader.getInstance().displayImage(mCarSeries.getImg(), mIvSeriesPic);
        mTvSeriesName = (TextView) findViewById(R.id.seriesdetail_tv_seriesname);
        mTvSeriesPrice = (TextView) findViewById(R.id.seriesdetail_tv_price);

        mLayoutInfo = (RelativeLayout) findViewById(R.id.seriesdetial_info_layout);
        mTvSeriesCX = (TextView) findViewById(R.id.seriesdetial_tv_seriesname);
        mTvSeriesJB = (TextView) findViewById(R.id.seriesdetial_tv_jb);
        mTvSeriesPL = (TextView) findViewById(R.id.seriesdetial_tv_pailiang);
        mTvSeriesYH = (TextView) findViewById(R.id.seriesdetial_tv_youhao);
        mTvSeriesCC = (TextView) findViewById(R.id.seriesdetial_tv_chicun);
        mTvSeriesJS = (TextView) findViewById(R.id.seriesdetial_tv_descr);

        // The difference is truncated to whole pixels before being stored as a float, e.g. 300.5
        // minus 50 gives 250. This is the scroll distance over which the top bar goes from clear
        // to opaque.
        final float heightalpha = (int) (getResources().getDimension(R.dimen.seriesdetail_header_height) - getResources().getDimension(R.dimen.seriesdetail_tabbar_height));

        mTabBarHide = findViewById(R.id.carseries_detail_tabbar_hide);
        mTopbar = findViewById(R.id.carseries_detail_topbar);

        mScrollView = (ObservableScrollView) findViewById(R.id.carseries_detail_scrollview);

        mScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView view, int x, int y, int oldX, int oldY) {
                // Fade the top bar in as the header scrolls away; show the pinned tab bar once nearly opaque
                int alpha = (int) (Math.max(0.0001f, y) / heightalpha * 255);
                // With heightalpha 250: y 125 gives 127.5, cast to 127; y 245 gives 249 and the
                // pinned bar stays hidden; y 246 gives 250 and it appears; y 600 gives 612, capped
                // to 255. A y of 0 or less is raised to 0.0001 and yields 0.
                alpha = Math.min(255, alpha);
                mTopbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                mTabBarHide.setVisibility(alpha >= 250 ? View.VISIBLE : View.GONE);
                findViewById(R.id.tv_topbar_title).setVisibility(alpha >= 250 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void scrollToBottom() {

            }

            @Override
            public void scrollToTop() {

            }

            @Override
            public void scrollOritention(int oritention) {

            }
        });

        mRefreshLayout = (RefreshLayout) findViewById(R.id.carseries_detail_refreshlayout);
        mRefreshLayout.setOnRefreshListener(this);
        // The spinner cycles through these four platform colours while a refresh is shown.
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mListViewCar = (ObservableListView) findViewById(R.id.seriesdetial_listview_car);
        mAdapterCar = new CarSeriesCarsAdapter(this, mCarSeriesCars);
        mListViewCar.setAdapter(mAdapterCar);
        mListViewCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes the same list the adapter shows, so it stays valid after a
                // reload.
                CarSeriesCar car = mCarSeriesCars.get(position);
                Intent intent = new Intent(CarSeriesDetailActivity.this, CarSeriesCarActivity.class);
                // These literal keys hold the same values as INTENT_CARBRAND and INTENT_CARSERIES.
                intent.putExtra("intent_car_brand", mCarBrand);
                intent.putExtra("intent_car_series", mCarSeries);
                intent.putExtra("intent_series_Car", car);
                startActivity(intent);
            }
        });

        mListViewSale = (ObservableListView) findViewById(R.id.seriesdetial_listview_sale);
        // Footer text tells the user there are no dealers; reloadSales hides it once entries
        // arrive.
        View footerview = getLayoutInflater().inflate(R.layout.layout_newslist_footerview, null);
        mTvFooterViewSale = (TextView) footerview.findViewById(R.id.tv_footerview);
        mTvFooterViewSale.setText(getString(R.string.car_sale_none));
        // The footer is added before setAdapter, which older platform versions require for list
        // footers.
        mListViewSale.addFooterView(footerview);

        mAdapterSale = new CarSeriesSaleAdapter(this, mCarSeriesSales);
        mListViewSale.setAdapter(mAdapterSale);
        mListViewSale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer view has no sale entry behind it
                if (position >= mCarSeriesSales.size()) {
                    return;
                }
                // Kept because the dial happens later, when the dialog's confirm button reaches
                // eventTouch, and the list may have been reloaded by then.
                mCallPhoneSale = mCarSeriesSales.get(position);
                // The dialog is created further down in initView, but a click can only arrive
                // after initView returns, so it is set by then.
                mDialogCallPhone.showDialog(mCallPhoneSale.getFullcompanyname(), getString(R.string.car_callphone));
            }
        });

        // The confirm button of this dialog is handled in eventTouch under dialog_confirm, which
        // dials mCallPhoneSale.
        mDialogCallPhone = new DialogDelete(this, R.style.DialogShareStyle, new DialogDelete.OnEventTouchListener() {
            @Override
            public void onClick(View view) {
                eventTouch(view);
            }
        });

        mGridViewPic = (ObservableGridView) findViewById(R.id.seriesdetial_gridview_pic);
        mAdapterPic = new CarSeriesPicAdapter(this, mCarSeriesPics);
        mGridViewPic.setAdapter(mAdapterPic);
        mGridViewPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CarSeriesDetailActivity.this, CarPhotosActivity.class);
                // The field is declared as List but always holds an ArrayList, so this cast
                // succeeds; the photo screen gets all loaded pictures plus the tapped index.
                intent.putParcelableArrayListExtra("array", (ArrayList<? extends Parcelable>) mCarSeriesPics);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        mViewFlipper = (ViewFlipper) findViewById(R.id.seriesdetail_viewflipper);
        // Run after a short delay so it acts once the views are laid out: focus is given to the
        // flipper and taken from the car list and picture grid.
        mViewFlipper.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewFlipper.setFocusable(true);
                mViewFlipper.setFocusableInTouchMode(true);
                mListViewCar.setFocusable(false);
                mGridViewPic.setFocusable(false);
            }
        }, 50);
        // initTabBar must run before any tab click, because eventTouch indexes both button lists.
        initTabBar();
        loadFirst();
    }

    /**
     * Cached data is shown at once; a second later the spinner is turned on and all four tabs are
     * requested from the network. The URLs here must match those in onRefresh so that both paths
     * hit the same endpoints.
     */
    private void loadFirst() {

        mICarSeriesDetailPresenter.readCache(String.format("http://car.autohub.example/api/car_library_interface.php?t=series_detail&sid=%s&source=0", mCarSeries.getSeriesID()));
        mICarSeriesCarsPresenter.readCache(String.format("http://car.autohub.example/api/car_library_interface.php?t=car&sid=%s", mCarSeries.getSeriesID()));
        mICarSeriesSalePresenter.readCache(String.format("http://www.dealerquote.example/interface/car_saleman_price_interface.php?show=autobeta&seriesid=%s", mCarSeries.getSeriesID()));
        mICarSeriesPicPresenter.readCache(String.format("http://car.autohub.example/api/car_picture_interface.php?limit=21&t=series&id=%s", mCarSeries.getSeriesID()));

        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                mICarSeriesDetailPresenter.requestApi(String.format("http://car.autohub.example/api/car_library_interface.php?t=series_detail&sid=%s&source=0", mCarSeries.getSeriesID()));
                mICarSeriesCarsPresenter.requestApi(String.format("http://car.autohub.example/api/car_library_interface.php?t=car&sid=%s", mCarSeries.getSeriesID()));
                mICarSeriesSalePresenter.requestApi(String.format("http://www.dealerquote.example/interface/car_saleman_price_interface.php?show=autobeta&seriesid=%s", mCarSeries.getSeriesID()));
                mICarSeriesPicPresenter.requestApi(String.format("http://car.autohub.example/api/car_picture_interface.php?limit=21&t=series&id=%s", mCarSeries.getSeriesID()));
            }
        }, 1000);
    }

    /**
     * Both tab bars use the same child ids, so each button is looked up under its own parent to
     * get the right copy.
     */
    private void initTabBar() {
        RadioButton seriesdetail_rbt_descr = (RadioButton) findViewById(R.id.carseries_detail_tabbar).findViewById(R.id.seriesdetail_rbt_descr);
        RadioButton seriesdetail_rbt_car = (RadioButton) findViewById(R.id.carseries_detail_tabbar).findViewById(R.id.seriesdetail_rbt_car);
        RadioButton seriesdetail_rbt_pic = (RadioButton) findViewById(R.id.carseries_detail_tabbar).findViewById(R.id.seriesdetail_rbt_pic);
        RadioButton seriesdetail_rbt_sale = (RadioButton) findViewById(R.id.carseries_detail_tabbar).findViewById(R.id.seriesdetail_rbt_sale);
        mArrRbt.add(seriesdetail_rbt_descr);
        mArrRbt.add(seriesdetail_rbt_car);
        mArrRbt.add(seriesdetail_rbt_pic);
        mArrRbt.add(seriesdetail_rbt_sale);

        seriesdetail_rbt_descr = (RadioButton) findViewById(R.id.carseries_detail_tabbar_hide).findViewById(R.id.seriesdetail_rbt_descr);
        seriesdetail_rbt_car = (RadioButton) findViewById(R.id.carseries_detail_tabbar_hide).findViewById(R.id.seriesdetail_rbt_car);
        seriesdetail_rbt_pic = (RadioButton) findViewById(R.id.carseries_detail_tabbar_hide).findViewById(R.id.seriesdetail_rbt_pic);
        seriesdetail_rbt_sale = (RadioButton) findViewById(R.id.carseries_detail_tabbar_hide).findViewById(R.id.seriesdetail_rbt_sale);
        mArrRbtHide.add(seriesdetail_rbt_descr);
        mArrRbtHide.add(seriesdetail_rbt_car);
        mArrRbtHide.add(seriesdetail_rbt_pic);
        mArrRbtHide.add(seriesdetail_rbt_sale);
    }

    @Override
    public void onClick(View view) {
        eventTouch(view);
    }

    /**
     * Shared handler for top-bar buttons, tab buttons and the dialog confirm button. ischange
     * stays true only for the four tab cases, which are the only ones that move the flipper and
     * need it resized.
     */
    public void eventTouch(View view) {
        boolean ischange = true;
        switch (view.getId()) {
            case R.id.iv_topbar_left:
                finish();
                ischange = false;
                break;
            // Uses the sale stored by the sales list click; ACTION_DIAL only opens the dialer with
            // the number filled in and does not place the call.
            case R.id.dialog_confirm:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(String.format("tel:%s", mCallPhoneSale.getTelphone())));
                startActivity(intent);
                ischange = false;
                break;
            case R.id.iv_topbar_right:
                showShareDialog();
                ischange = false;
                break;
            case R.id.iv_topbar_right1:
                Intent intent1 = new Intent(CarSeriesDetailActivity.this, CarCommentActivity.class);
                intent1.putExtra("intent_series", mCarSeries);
                startActivity(intent1);
                ischange = false;
                break;
            // Because both tab bars share ids, a click on either copy lands here, and both copies
            // are checked so they show the same tab.
            case R.id.seriesdetail_rbt_descr:
                // Child index 0 to 3 is the flipper order description, cars, pictures, sales,
                // matching onRefresh's switch.
                mViewFlipper.setDisplayedChild(0);
                mArrRbt.get(0).setChecked(true);
                mArrRbtHide.get(0).setChecked(true);
                break;
            case R.id.seriesdetail_rbt_car:
                mViewFlipper.setDisplayedChild(1);
                mArrRbt.get(1).setChecked(true);
                mArrRbtHide.get(1).setChecked(true);
                break;
            case R.id.seriesdetail_rbt_pic:
                mViewFlipper.setDisplayedChild(2);
                mArrRbt.get(2).setChecked(true);
                mArrRbtHide.get(2).setChecked(true);
                break;
            case R.id.seriesdetail_rbt_sale:
                mViewFlipper.setDisplayedChild(3);
                mArrRbt.get(3).setChecked(true);
                mArrRbtHide.get(3).setChecked(true);
                break;
            default:
                ischange = false;
                break;
        }
        // Scrolling to the top first means the fade listener sees a small y and hides the pinned
        // bar again.
        if (ischange) {
            // Resize the flipper to fit the newly shown tab's content
            mScrollView.smoothScrollTo(0, 0);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewFlipper.getLayoutParams();
            // Each helper is given the content of the chosen tab, and its return value becomes the
            // flipper's height.
            switch (view.getId()) {
                case R.id.seriesdetail_rbt_descr:
                    params.height = CalculateUtils.setViewHeightBasedOnChildren(mLayoutInfo);
                    break;
                case R.id.seriesdetail_rbt_car:
                    params.height = CalculateUtils.setListViewHeightBasedOnChildren(mListViewCar);
                    break;
                case R.id.seriesdetail_rbt_pic:
                    params.height = CalculateUtils.setGridViewHeightBasedOnChildren(mGridViewPic, 3);
                    break;
                case R.id.seriesdetail_rbt_sale:
                    params.height = CalculateUtils.setListViewHeightBasedOnChildren(mListViewSale);
                    break;
            }
            // Setting the params again is what makes the new height take effect on the next
            // layout.
            mViewFlipper.setLayoutParams(params);
        }
    }

    /**
     * Cached and network results go through the same reload method, so a later network result
     * simply replaces what the cache showed.
     */
    @Override
    public void cache(CarSeriesDetail t) {
        reloadInfo(t);
    }

    @Override
    public void request(CarSeriesDetail t) {
        reloadInfo(t);
    }

    @Override
    public void cache(@NonNull List<CarSeriesCar> list) {
        reloadCars(list);
    }

    @Override
    public void request(@NonNull List<CarSeriesCar> list) {
        reloadCars(list);
    }

    @Override
    public void cachePic(@NonNull List<CarSeriesPic> list) {
        reloadPic(list);
    }

    @Override
    public void requestPic(@NonNull List<CarSeriesPic> list) {
        reloadPic(list);
    }

    @Override
    public void cacheSale(@NonNull List<CarSeriesSale> list) {
        reloadSales(list);
    }

    @Override
    public void requestSale(@NonNull List<CarSeriesSale> list) {
        reloadSales(list);
    }

    /**
     * The spinner is hidden a second after a presenter reports completion rather than at once.
     */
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

    /**
     * Pull-to-refresh re-requests only the tab at the flipper's current child index; indexes
     * outside 0 to 3 do nothing.
     */
    @Override
    public void onRefresh() {
        // Only the displayed tab is refreshed.
        switch (mViewFlipper.getDisplayedChild()) {

            case 0:
                mICarSeriesDetailPresenter.requestApi(String.format("http://car.autohub.example/api/car_library_interface.php?t=series_detail&sid=%s&source=0", mCarSeries.getSeriesID()));
                break;
            case 1:
                mICarSeriesCarsPresenter.requestApi(String.format("http://car.autohub.example/api/car_library_interface.php?t=car&sid=%s", mCarSeries.getSeriesID()));
                break;
            case 2:
                mICarSeriesPicPresenter.requestApi(String.format("http://car.autohub.example/api/car_picture_interface.php?limit=21&t=series&id=%s", mCarSeries.getSeriesID()));
                break;
            case 3:
                mICarSeriesSalePresenter.requestApi(String.format("http://www.dealerquote.example/interface/car_saleman_price_interface.php?show=autobeta&seriesid=%s", mCarSeries.getSeriesID()));
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the detail and copies its fields into the header and description views; the price text
     * is the string resource followed by the price value.
     */
    private void reloadInfo(CarSeriesDetail detail) {
        mCarSeriesDetail = detail;
        mTvSeriesName.setText(mCarSeriesDetail.getSeriesName());
        mTvSeriesPrice.setText(String.format("%s%s", getString(R.string.car_seriesdetail_price), mCarSeriesDetail.getPrice()));
        mTvSeriesCX.setText(mCarSeriesDetail.getSeriesName());
        mTvSeriesJB.setText(mCarSeriesDetail.getJB());
        mTvSeriesPL.setText(mCarSeriesDetail.getPailiang());
        mTvSeriesYH.setText(mCarSeriesDetail.getYouhao());
        mTvSeriesCC.setText(mCarSeriesDetail.getChicun());
        mTvSeriesJS.setText(mCarSeriesDetail.getDesc());
    }

    /**
     * Refills the list the adapter was built with, then notifies it so the car list redraws.
     */
    private void reloadCars(List<CarSeriesCar> list) {
        mCarSeriesCars.clear();
        mCarSeriesCars.addAll(list);
        mAdapterCar.notifyDataSetChanged();
    }

    private void reloadSales(List<CarSeriesSale> list) {
        mCarSeriesSales.clear();
        mCarSeriesSales.addAll(list);
        mAdapterSale.notifyDataSetChanged();
        // When there are entries the footer is made INVISIBLE, not GONE, so it keeps its space;
        // with an empty list it is shown again.
        mTvFooterViewSale.setVisibility(mCarSeriesSales.size() > 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Same refill and notify as the car list, for the picture grid.
     */
    private void reloadPic(List<CarSeriesPic> list) {
        mCarSeriesPics.clear();
        mCarSeriesPics.addAll(list);
        mAdapterPic.notifyDataSetChanged();
    }
}
