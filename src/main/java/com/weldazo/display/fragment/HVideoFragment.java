/*
 * Shows a pull-to-refresh news list whose data URL, category code, divider and adapter style all
 * depend on apiModel, where 0 picks one set and any other value the other. Data comes back through
 * the presenter's cache and request callbacks. Both replace mArrNews and then reveal it PAGECOUNT
 * rows at a time, and scrolling to the bottom reveals the next page after a short delay. A
 * floating button fades in after the list has scrolled past three fifths of the screen height and
 * jumps back to the top. Tapping a row records it as history and opens the detail screen with the
 * whole list.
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
import com.weldazo.module.presenter.contract.INewsListPresenter;
import com.weldazo.module.presenter.implement.NewsListPresenter;
import com.weldazo.module.view.INewsListView;
import com.weldazo.util.ApiUtils;
import com.weldazo.util.HandlerUtils;
import com.weldazo.widget.ObservableListView;
import com.weldazo.widget.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HVideoFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, INewsListView,View.OnClickListener,AdapterView.OnItemClickListener {

    private static final String TAG = HVideoFragment.class.getSimpleName();
    /**
     * Rows revealed per page. The adapter's visible count grows in steps of this size until it
     * reaches the list length.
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
     * Number of pages currently shown. A full reload resets it to 0, and loadMore raises it while
     * rows remain.
     */
    private int mCurrentPage = 1;
    private String mVideoApi;
    /**
     * Set when a bottom scroll starts a page load and cleared 200 ms after that page is shown, so
     * any scrollToBottom callbacks in between are ignored.
     */
    private boolean mIsLoading = false;
    private int mPosition;

    // 接口模式，决定数据地址、栏目和列表样式
    private int apiModel;

    // 启动加载
    boolean mRefreshFirst = true;

    // 数据结构
    private NewsListAdapter mNewsListAdapter;

    // 其他
    private String mStrLoadAll;      // 全部加载完成
    private String mStrLoadIng;      // 加载中
    private String mStrLoadMore;     // 加载更多

    private INewsListPresenter mINewsListPresenter;

    private NewsBannerComp mNewsBanner;


    /**
     * Must be called before onCreate, because onCreate reads apiModel once to choose the data URL.
     * initView reads it again for the divider, the adapter style and the category code.
     */
    public void setApiModel(int m){
        apiModel = m;
    }

    public int getApiModel(){
        return apiModel;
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
        // apiModel 0 selects the first address and any other value the second. The result is
        // reused for both the cache read and every network refresh.
        mVideoApi = ApiUtils.getNewsApi(
                apiModel == 0?
                        "https://www.news-app.example/make/json/jianxun/page-1.json"
                        : "http://www.carfeed.example/app/newcar.json");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated, so initView and the initial cache
        // read run only once per fragment instance.
        if(mView == null) {
            mView = inflater.inflate(R.layout.fragment_home_video, null);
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
        mRefreshLayout = (RefreshLayout) mView.findViewById(R.id.video_refreshlayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // 列表控件
        mListView = (ObservableListView) mView.findViewById(R.id.video_listview);

        //回到顶部
        mIvScrollTop = (ImageView) mView.findViewById(R.id.video_iv_scrollTop);
        mIvScrollTop.setVisibility(View.INVISIBLE);
        mIvScrollTop.setOnClickListener(this);


        if(apiModel == 0){
            // 间隔区域
            mListView.setDividerHeight(0);
        }

        // 加载更多
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_newslist_footerview, null);
        mTvFooterView = (TextView) footerView.findViewById(R.id.tv_footerview);
        // The footer is added before setAdapter, as older ListView versions require. Its row follows
        // the last news row and is not selectable, so a tap on it opens nothing.
        mListView.addFooterView(footerView, null, false);

        // 新闻列表
        mNewsListAdapter = new NewsListAdapter( getContext(),mArrNews,
                apiModel == 0?
                        2 : 1);
        // mArrNews goes to the adapter here and is later changed in place by reloadList rather
        // than replaced. The number of rows shown is set separately by loadMore.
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
                // Acts only when the state changes, so the fade runs once per crossing of the
                // threshold and not on every scroll event.
                if(isShow && mIvScrollTop.getVisibility() == View.INVISIBLE ||
                        !isShow && mIvScrollTop.getVisibility() == View.VISIBLE) {
                    mIvScrollTop.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);

                    AlphaAnimation alphaAnimation = new AlphaAnimation(isShow ? 0 : 1, isShow ? 1 : 0);
                    alphaAnimation.setDuration(500);
                    // setFillAfter keeps the final alpha after the animation ends, so a faded-out
                    // button stays transparent.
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
                    // Shows the footer first so its text stays visible while the delayed page
                    // update runs.
                    loadMore(false);
                }
            }
        });
        // 初次加载
        mINewsListPresenter.readCache(mVideoApi, apiModel == 0 ? "1003" : "1004");
    }

    @Override
    public void cache(List<News> newsList) {
        // Cached and network results take the same path: replace the list and start again from the
        // first page.
        reloadList(newsList);
    }

    @Override
    public void request(List<News> newsList) {
        reloadList(newsList);
    }

    @Override
    public void complete() {
        // The spinner stays up for one more second after the presenter reports completion, then it
        // is hidden and the footer shown.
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
         // Both pull-to-refresh and loadCurrentCategoryNews end up here. Results return through
         // request, and complete clears the spinner.
         mINewsListPresenter.requestApi(mVideoApi, apiModel == 0 ? "1003" : "1004");
    }

    @Override
    public void onClick(View view) {
        eventTouch(view);
    }

    public void eventTouch(View v) {
        switch (v.getId()) {
            // 回到顶部
            case R.id.video_iv_scrollTop:
                mListView.smoothScrollToPositionFromTop(0, 0, 0);
                break;
        }
    }

    private void reloadList(List<News> newsList) {
        // Clearing and refilling in place keeps the same list object that the adapter was given.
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
        // The page count grows only while rows remain beyond the pages already shown. Example with
        // 40 items: a reload moves 0 to 1 (15 rows), then bottom scrolls move to 2 (30) and 3
        // (40). At page 3 both 60 and 45 are at least 40, so it stops. With an empty list the page
        // stays 0 and no rows are shown.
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
                // Example: 40 items on page 2 gives 30, which is below 40, so the load-more text
                // shows. On page 3 the product is 45, so the all-loaded text shows.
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
                    // The spinner is turned on by hand because onRefresh is called directly here,
                    // not by a pull gesture.
                    mRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            }, 250);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer is not selectable, so it never reaches here.
        if(mArrNews.size() == 0 || mArrNews.size() == position) return;
        // With no header, the row position is the item index. Empty lists and a position equal to
        // the list size were already rejected.
        openDetail(position, mArrNews);
    }

    /**
     * 查看具体某个新闻的详细页面
     */
    private void openDetail(int position, List<News> arr) {
        // Every caller passes mArrNews, an ArrayList, so the cast below holds. The whole list and
        // the tapped item both go to the detail screen.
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
