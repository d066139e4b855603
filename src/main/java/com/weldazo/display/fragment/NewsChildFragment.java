/*
 * Shows one news category's list, built from the position, category and banner flag that
 * newInstance stores in the arguments and onCreate reads back. The category's API address and id
 * drive both the initial cache read and every refresh. Results arrive through cache and request,
 * replace mArrNews, and are revealed PAGECOUNT rows at a time as the user reaches the bottom. When
 * the banner flag is 1, a banner component sits in the list header, refreshes along with the list
 * and opens its own items in the detail screen. A floating button returns to the top after the
 * list scrolls past three fifths of the screen height.
 */
package com.weldazo.display.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cnisg.autochat.R;
import com.weldazo.app.AppContext;
import com.weldazo.display.activity.NewsDetailActivity;
import com.weldazo.display.adapter.NewsListAdapter;
import com.weldazo.display.component.NewsBannerComp;
import com.weldazo.module.db.DBHelper;
import com.weldazo.module.model.News;
import com.weldazo.module.model.NewsCategory;
import com.weldazo.module.presenter.contract.INewsListPresenter;
import com.weldazo.module.presenter.implement.NewsListPresenter;
import com.weldazo.module.view.INewsListView;
import com.weldazo.util.ApiUtils;
import com.weldazo.util.HandlerUtils;
import com.weldazo.widget.ObservableListView;
import com.weldazo.widget.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class NewsChildFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, INewsListView,View.OnClickListener,AdapterView.OnItemClickListener {

    private static final String TAG = NewsChildFragment.class.getSimpleName();

    // Fragment参数
    public static final String ARG_POSITION = "position";
    public static final String ARG_CATEGORY = "category";
    public static final String ARG_BANNER = "banner";
    /**
     * Rows revealed per page. The visible count grows in steps of this size until it reaches the
     * list length.
     */
    private static final int PAGECOUNT = 15;

    // 控件定义
    private View mView = null;
    private RefreshLayout mRefreshLayout = null;
    private ObservableListView mListView = null;
    private TextView mTvFooterView = null;
    private ImageView mIvScrollTop = null;

    // 基本属性/变量
    private ArrayList<News> mArrNews = new ArrayList<News>();
    /**
     * Number of pages currently shown. reloadList resets it to 0 and loadMore raises it.
     */
    private int mCurrentPage = 1;
    /**
     * Set when a bottom scroll starts a page load and cleared 200 ms after that page is shown, so
     * scrollToBottom callbacks in between are ignored.
     */
    private boolean mIsLoading = false;
    private int mPosition;  //  所选栏目位置

    // 启动加载
    boolean mRefreshFirst = true;

    // 数据结构
    private NewsCategory mCategory;
    private NewsListAdapter mNewsListAdapter;
    /**
     * Only the value 1 adds the banner header. Any other value leaves the list with no header and
     * no row offset.
     */
    private int mBanner;

    // 扩展
    private NewsBannerComp mNewsBanner;

    // 其他
    private String mStrLoadAll;      // 全部加载完成
    private String mStrLoadIng;      // 加载中
    private String mStrLoadMore;     // 加载更多

    private INewsListPresenter mINewsListPresenter;

    /**
     * Arguments go into a Bundle, so they survive if the system recreates the fragment. onCreate
     * reads them without a null check, so the fragment should be created through this method.
     */
    public static NewsChildFragment newInstance(int position, NewsCategory category, int banner) {
        NewsChildFragment fragment = new NewsChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POSITION, position);
        bundle.putParcelable(ARG_CATEGORY, category);
        bundle.putInt(ARG_BANNER, banner);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        mStrLoadAll = getString(R.string.text_load_all);
        mStrLoadIng = getString(R.string.text_load_ing);
        mStrLoadMore = getString(R.string.text_load_more);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPosition = getArguments().getInt(ARG_POSITION);
        mCategory = getArguments().getParcelable(ARG_CATEGORY);
        mBanner = getArguments().getInt(ARG_BANNER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated, so initView, the banner setup and
        // the cache read run once per fragment instance.
        if(mView == null) {
            mView = inflater.inflate(R.layout.fragment_news_child, null);
            initView();
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView() {
        mINewsListPresenter = new NewsListPresenter(getActivity(),this);
        // 下拉刷新
        mRefreshLayout = (RefreshLayout) mView.findViewById(R.id.news_child_refreshlayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // 列表控件
        mListView = (ObservableListView) mView.findViewById(R.id.news_child_listview);

        //回到顶部
        mIvScrollTop = (ImageView) mView.findViewById(R.id.news_child_iv_scrollTop);
        mIvScrollTop.setVisibility(View.INVISIBLE);
        mIvScrollTop.setOnClickListener(this);

        // 加载更多
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_newslist_footerview, null);
        mTvFooterView = (TextView) footerView.findViewById(R.id.tv_footerview);
        // Added before setAdapter, as older ListView versions require. Its row follows the last
        // news row and is not selectable, so a tap on it opens nothing.
        mListView.addFooterView(footerView, null, false);

        // 列表顶部banner
        if (mBanner == 1) {
            // The header is added before setAdapter, so it becomes row 0 and every news row moves
            // down by one. onItemClick undoes that shift.
            View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_news_banner, null);
            mListView.addHeaderView(headerView);
            mNewsBanner = new NewsBannerComp(headerView, getActivity() ,
                    ApiUtils.getNewsApi("https://www.news-app.example/make/json/news/banner.json"),R.id.news_child_banner);
            // Shows cached banner data straight away. Fresh banner data is requested later by
            // refreshApi in onRefresh.
            mNewsBanner.reloadCache();
            mNewsBanner.addRequestListener(new NewsBannerComp.OnRequestListener() {
                @Override
                public void open(int position, ArrayList<News> arrBanner) {
                    // A banner tap opens the detail screen with the banner's own list, not
                    // mArrNews.
                    openDetail(position, arrBanner);
                }

                @Override
                public void complete() {

                }
            });
        }

        // 新闻列表
        mNewsListAdapter = new NewsListAdapter( getContext(),mArrNews,0);
        // Every category here uses adapter style 0.
        mListView.setAdapter(mNewsListAdapter);
        mListView.setOnItemClickListener(this);

        // 滚动监听
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: on a screen 1920 pixels tall, the button appears once the list has scrolled
        // more than 1152 pixels.
        final float distanceOfLimit = dm.heightPixels * 3.0F / 5.0F;
        mListView.setOnScrollDistanceListener(new ObservableListView.OnScrollDistanceListener() {
            @Override
            public void getScrollDistance(int distance) {
                boolean isShow = distance > distanceOfLimit;
                // Acts only when the state changes, so the fade runs once per threshold crossing.
                // setFillAfter below keeps the final alpha afterwards.
                if(isShow && mIvScrollTop.getVisibility() == View.INVISIBLE ||
                        !isShow && mIvScrollTop.getVisibility() == View.VISIBLE) {
                    mIvScrollTop.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);

                    AlphaAnimation alphaAnimation = new AlphaAnimation(isShow ? 0 : 1, isShow ? 1 : 0);
                    alphaAnimation.setDuration(500);
                    alphaAnimation.setFillAfter(true);
                    mIvScrollTop.startAnimation(alphaAnimation);
                }
            }

            @Override
            public void scrollToTop() {
            }

            @Override
            public void scrollToBottom() {
                if(!mIsLoading) {
                    mIsLoading = true;
                    mTvFooterView.setVisibility(View.VISIBLE);
                    // Shows the footer first so its text stays visible during the delayed page
                    // update.
                    loadMore(false);
                }
            }
        });
        // 初次加载
        mINewsListPresenter.readCache(mCategory.getApi(), mCategory.getId());
    }

    @Override
    public void cache(List<News> newsList) {
        // Cached and network results both replace the list and restart paging from the first page.
        reloadList(newsList);
    }

    @Override
    public void request(List<News> newsList) {
        reloadList(newsList);
    }

    @Override
    public void complete() {
        // Hides the spinner and shows the footer one second after the presenter reports
        // completion.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
                mTvFooterView.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    @Override
    public void failed(String errMsg) {

    }

    @Override
    public void onRefresh() {
        // The banner is refreshed only if initView created it, which happens only when the flag is
        // 1.
        mINewsListPresenter.requestApi(mCategory.getApi(), mCategory.getId());
        if (mBanner == 1 && mNewsBanner != null)
            mNewsBanner.refreshApi();
    }

    @Override
    public void onClick(View view) {
        eventTouch(view);
    }

    public void eventTouch(View v) {
        switch (v.getId()) {
            // 回到顶部
            case R.id.news_child_iv_scrollTop:
                mListView.smoothScrollToPositionFromTop(0, 0, 0);
                break;
        }
    }

    private void reloadList(List<News> newsList) {
        // Refilling in place keeps the same list object that the adapter was given.
        mArrNews.clear();
        mArrNews.addAll(newsList);
        loadMore(true);
    }

    /**
     * 加载更多
     */
    private void loadMore(boolean isFirst) {
        if(isFirst)
            mCurrentPage = 0;
        // Example with 20 items: a reload moves 0 to 1 and shows 15 rows with the load-more text.
        // The next bottom scroll finds 30 at least 20 but 15 below 20, so it moves to 2 and shows
        // 20 rows with the all-loaded text. After that the page stays at 2.
        if((mCurrentPage + 1) * PAGECOUNT >= mArrNews.size() &&
                mCurrentPage * PAGECOUNT >= mArrNews.size()) {
            // 全部加载
        }else {
            mCurrentPage ++;
        }
        // A reload appears at once, while a page triggered by scrolling waits 800 ms.
        long sleepMillioSecond = isFirst?0 : 800;
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNewsListAdapter.setCountAndNotifyData(Math.min(mArrNews.size(), mCurrentPage * PAGECOUNT));
                mTvFooterView.setText((mCurrentPage * PAGECOUNT) < mArrNews.size() ?
                        mStrLoadMore : mStrLoadAll);
                HandlerUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsLoading = false;
                    }
                }, 200);
            }
        }, sleepMillioSecond);
    }

    /**
     * 加载当前具体分类的新闻
     */
    public void loadCurrentCategoryNews() {
        // Runs only once the view exists, and then only on the first call or while the list is
        // still empty. Later calls with loaded data do nothing.
        if(mRefreshLayout != null && (mRefreshFirst || mArrNews.size() == 0)) {
            mRefreshFirst = false;
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The spinner is turned on by hand because onRefresh is called directly, not
                    // by a pull gesture.
                    mRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            }, 850);
        }
    }

    /**
     * Example with a banner and 10 items: row 1 opens item 0 and row 10 opens item 9. Row 0, the
     * header, maps to -1 and is ignored. Without a banner, a row equal to 10 is ignored the same
     * way.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 有banner时第0行是头部，不对应新闻
        if(mArrNews.size() == 0 || mArrNews.size() == (mBanner == 1 ? position - 1 : position)
                || (mBanner == 1 ? position - 1 : position) < 0) return;
        // With a banner, row 1 maps to item 0. Row 0 maps to -1 and is rejected above; the footer
        // is not selectable.
        openDetail(mBanner == 1 ? position - 1 : position, mArrNews);
    }

    /**
     * 查看具体某个新闻的详细页面
     */
    private void openDetail(int position, List<News> arr) {
        // Both callers pass an ArrayList, mArrNews or the banner's list, so the cast below holds.
        News model = arr.get(position);
        //插入数据库访问记录
        AppContext.getInstance().getDBManager().addRecord(model, DBHelper.MARK_HIS, model.getCatid());
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        intent.putParcelableArrayListExtra("array", (ArrayList<News>) arr);
        intent.putExtra("model", model);
        getActivity().startActivity(intent);
        // Redraws the rows after the history record has been written.
        mNewsListAdapter.notifyDataSetChanged();

    }
}
