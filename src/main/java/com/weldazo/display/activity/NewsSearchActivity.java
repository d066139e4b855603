/*
 * Searches article titles locally among cached news lists. At start a background thread asks the
 * presenter to read the cache of every subscribed category plus two extra ones, and each cache()
 * callback appends to mArrAll. Every text change posts this activity as a Runnable. run() filters
 * mArrAll by substring match on the title, removes repeated titles, and republishes the result
 * through mArrSearch. Tapping a result stores it in browsing history and opens NewsDetailActivity
 * with the whole result list.
 */
package com.weldazo.display.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cnisg.autochat.R;
import com.weldazo.app.AppContext;
import com.weldazo.display.adapter.NewsRecommendAdapter;
import com.weldazo.module.db.DBHelper;
import com.weldazo.module.model.News;
import com.weldazo.module.model.NewsCategory;
import com.weldazo.module.presenter.contract.INewsListPresenter;
import com.weldazo.module.presenter.implement.NewsListPresenter;
import com.weldazo.module.view.INewsListView;
import com.weldazo.util.ApiUtils;
import com.weldazo.util.HandlerUtils;
import com.weldazo.util.InputMethodUtils;
import com.weldazo.util.StringUtils;
import com.weldazo.widget.subscribe.ManageCategory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import taobe.tec.jcc.JChineseConvertor;

public class NewsSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, INewsListView, View.OnClickListener, TextWatcher, Runnable {
    private INewsListPresenter mINewsListPresenter;
    private String TAG = "NewsSearchActivity";

    private ListView mListView;
    private NewsRecommendAdapter mAdapter;
    private TextView mTvFooterView;
    private EditText mEditText;
    /**
     * The adapter's backing list; it is cleared and refilled in place so notifyDataSetChanged
     * shows the new results.
     */
    private ArrayList<News> mArrSearch = new ArrayList<News>();
    /**
     * Only ever appended to, across all categories, so the same article can appear more than once
     * until removeDuplicate runs on a search result.
     */
    private List<News> mArrAll = new ArrayList<News>();

    private final boolean isZhTW = ApiUtils.is_zh_TW();
    /**
     * Stays null if getInstance throws IOException, and run() then searches with the query
     * unconverted.
     */
    private JChineseConvertor jChineseConvertor = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_search);

        try {
            jChineseConvertor = JChineseConvertor.getInstance();
        } catch (IOException e) {
            e.printStackTrace();
        }
        prepareData();
        initViews();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.moviesesarch_anim_out);
    }

    private void prepareData() {
        // The activity is passed as the view, so cache results come back through cache().
        mINewsListPresenter = new NewsListPresenter(this, this);
        new Thread(new Runnable() {

            @Override
            public void run() {
                List<NewsCategory> newsCategories = ManageCategory.getManage(AppContext.getInstance().getSubscribeSQLHelper()).getNewsCategories();
                NewsCategory record_newscategory1 = new NewsCategory();
                record_newscategory1.setTitle_cn(getString(R.string.tabbar_btntext_1));
                record_newscategory1.setId("1003");
                record_newscategory1.setApi(ApiUtils.getNewsApi("https://www.news-app.example/make/json/jianxun/page-1.json"));
                newsCategories.add(record_newscategory1);
                //1005 为extra typeid
                NewsCategory record_newscategory2 = new NewsCategory();
                record_newscategory2.setId("1005");
                record_newscategory2.setApi(ApiUtils.getNewsApi("https://www.news-app.example/make/json/news/banner.json"));
                newsCategories.add(record_newscategory2);
                for (int i = 0; i < newsCategories.size(); i++) {
                    // Each call reads one category's cached list by its API and id, delivering the
                    // items through cache().
                    mINewsListPresenter.readCache(newsCategories.get(i).getApi(), newsCategories.get(i).getId());
                }
            }
        }).start();


    }

    private void initViews() {
        findViewById(R.id.search_btn_cancel).setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.search_edt_search);
        mEditText.setVisibility(View.VISIBLE);
        mEditText.addTextChangedListener(this);

        mListView = (ListView) findViewById(R.id.news_search_listview);
        // The footer shows the "no results" text and is made visible by run() whenever mArrSearch
        // is empty.
        View mFooterView = LayoutInflater.from(this).inflate(R.layout.layout_newslist_footerview, null);
        mTvFooterView = (TextView) mFooterView.findViewById(R.id.tv_footerview);
        mTvFooterView.setVisibility(View.GONE);
        mTvFooterView.setText(getString(R.string.text_search_none));
        mListView.addFooterView(mFooterView);
        mListView.setOnItemClickListener(this);
        mAdapter = new NewsRecommendAdapter(this, mArrSearch);
        mListView.setAdapter(mAdapter);

        // Any change in scroll state hides the keyboard.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                InputMethodUtils.hideKeyBoard(NewsSearchActivity.this, mEditText);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {
        // With no results, only the footer can be tapped, and that tap is ignored.
        if (mArrSearch.size() == 0) {
            return;
        }
        InputMethodUtils.hideKeyBoard(this, mEditText);
        // The row is read at the tap, before the delayed task, since typing may refilter the list.
        final News model = mArrSearch.get(position);

        // 延迟是为了体验键盘的隐藏效果，再进行跳转
        mEditText.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 添加到最近浏览
                AppContext.getInstance().getDBManager().addRecord(model, DBHelper.MARK_HIS, model.getCatid());

                // 跳转到详情页
                Intent intent = new Intent(NewsSearchActivity.this, NewsDetailActivity.class);
                // The detail screen receives the full result list as well as the tapped item.
                intent.putParcelableArrayListExtra("array", mArrSearch);
                intent.putExtra("model", model);
                startActivity(intent);
            }
        }, 300);
    }

    @Override
    public void cache(List<News> list) {
        // Appends without clearing.
        mArrAll.addAll(list);
    }

    @Override
    public void complete() {

    }

    @Override
    public void failed(String str) {

    }

    @Override
    public void request(List<News> list) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn_cancel:
                finish();
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Defers filtering out of the text-change callback; run() reads the current text itself.
        HandlerUtils.post(this);
    }

    @Override
    public void run() {
        String search = mEditText.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(search)) {
            // String.contains("") is true for every title, so an empty query is replaced by this
            // fixed string instead of being searched as is.
            search = "&&&&&&&&0";
        }

        if (jChineseConvertor != null && isZhTW) {
            // With the converter present and isZhTW true, the query is converted from simplified
            // to traditional characters before matching.
            search = jChineseConvertor.s2t(search);
        }

        List<News> listSearch = new ArrayList<News>();
        for (News token : mArrAll) {
            // Plain, case-sensitive substring match on the title.
            if (token.getTitle().contains(search)) {
                listSearch.add(token);
            }
        }
        mArrSearch.clear();
        // Repeated titles are removed before publishing, so articles cached under several
        // categories appear only once.
        removeDuplicate(listSearch);
        mArrSearch.addAll(listSearch);
        mAdapter.notifyDataSetChanged();
        // The "no results" footer is visible only when nothing matched.
        mTvFooterView.setVisibility(mArrSearch.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 去除重复
     */
    public static void removeDuplicate(List<News> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getTitle().equals(list.get(i).getTitle())) {
                    list.remove(j);
                }
            }
        }
    }
}
