/*
 * Lists the saved news records for one mark and category id, both taken from the fragment
 * arguments, and supports a multi-select delete mode driven by the hosting NewsRecordActivity.
 * reloadData refills mArrNews from the database manager and toggles the empty footer and the
 * activity's edit button. Selection lives in the adapter's mIsSelectedMap, keyed by list index,
 * and resetBarStatus mirrors it onto the activity's delete and select-all controls.
 */
package com.weldazo.display.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cnisg.autochat.R;
import com.weldazo.app.AppContext;
import com.weldazo.display.activity.NewsDetailActivity;
import com.weldazo.display.activity.NewsRecordActivity;
import com.weldazo.display.adapter.NewsRecordAdapter;
import com.weldazo.module.db.DBHelper;
import com.weldazo.module.model.News;
import com.weldazo.widget.ObservableListView;

import java.util.ArrayList;
import java.util.List;

public class NewsRecordChildFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	
	private static final String TAG = "NewsRecordChildFragment";
	
	private ArrayList<News> mArrNews = new ArrayList<News>();

	private NewsRecordAdapter mRecordAdapter;

	private View mView = null;
	private ObservableListView mListView = null;
	private ImageView mIvScrollTop = null;
	
	private TextView mTvFooterView;
	
	private int mPosition;// 页数下标,表示第几页,从0开始  
	/**
	 * Mark and category id that filter every query and delete this fragment sends to the record
	 * table.
	 */
	private int mRecordMark;
	private String mCatId;
	public static final String ARG_POSITION = "position";
	public static final String ARG_RECORDMARK = "recordmark";
	public static final String ARG_CATID = "catid";
	
	/* 获取实例 */  
    public static NewsRecordChildFragment newInstance(int position, int recordmark, String catid) {  
    	NewsRecordChildFragment fragment = new NewsRecordChildFragment();  
        Bundle args = new Bundle();  
        args.putInt(ARG_POSITION, position); 
        args.putInt(ARG_RECORDMARK, recordmark); 
        args.putString(ARG_CATID, catid); 
        fragment.setArguments(args);
        return fragment;  
    }  
    
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPosition = getArguments().getInt(ARG_POSITION); 
		mRecordMark = getArguments().getInt(ARG_RECORDMARK); 
		mCatId = getArguments().getString(ARG_CATID); 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in mView, so a later onCreateView on the same instance returns
		// it without inflating or wiring listeners again.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_news_record_child, null);
			initView();
		}
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	private void initView() {
		mListView = (ObservableListView) mView.findViewById(R.id.newsrecord_child_listview);
		mIvScrollTop = (ImageView) mView.findViewById(R.id.newsrecord_child_iv_scrollTop);

		// Must start INVISIBLE because the scroll listener only switches between INVISIBLE and
		// VISIBLE, so a GONE button would never appear.
		mIvScrollTop.setVisibility(View.INVISIBLE);
		mIvScrollTop.setOnClickListener(this);

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View v = inflater.inflate(R.layout.layout_newslist_footerview, null);
		mTvFooterView = (TextView) v.findViewById(R.id.tv_footerview);
		mTvFooterView.setVisibility(View.GONE);
		mTvFooterView.setText(getActivity().getString(R.string.text_data_none));

		// The footer holds the empty-list text, stays hidden until reloadData finds no rows, and
		// takes the position just after the last item.
		mListView.addFooterView(v);
		
		// 设置适配器
		mRecordAdapter = new NewsRecordAdapter(getContext(), mArrNews);
		mListView.setAdapter(mRecordAdapter);
		mListView.setOnItemClickListener(this);
		
        WindowManager w = getActivity().getWindowManager();
        Display d = w.getDefaultDisplay(); 
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
		
        // 滑动超过屏幕高度的3/5时显示回到顶部按钮
        final float distanceOfLimit = heightPixels * 3.0f / 5.0f;
		mListView.setOnScrollDistanceListener(new ObservableListView.OnScrollDistanceListener() {
			
			@Override
			public void scrollToTop() {
			}
			
			@Override
			public void scrollToBottom() {
			}
			
			@Override
			public void getScrollDistance(int scrollHeight) {
		        boolean toVisible = scrollHeight > distanceOfLimit;
		        
				// Acts only when the wanted state differs from the current one, so repeated scroll
				// callbacks on the same side of the limit don't restart the fade.
				if ((toVisible && mIvScrollTop.getVisibility() == View.INVISIBLE)
						|| (!toVisible && mIvScrollTop.getVisibility() == View.VISIBLE)) {
					mIvScrollTop.setVisibility(toVisible ? View.VISIBLE : View.INVISIBLE);
					
					AlphaAnimation aniAlphe = new AlphaAnimation(toVisible ? 0.0f : 1.0f, toVisible ? 1.0f : 0.0f);
					aniAlphe.setDuration(500);
					aniAlphe.setFillAfter(true);
					mIvScrollTop.startAnimation(aniAlphe);
				}
			}
		});
        
	}

	@Override
	public void onClick(View v) {
		eventTouch(v);// 触摸事件
	}
	
	public void eventTouch(View v) {
		if (v.getId() == R.id.newsrecord_child_iv_scrollTop) {
			// Scrolls to the first item with zero offset, and the last 0 is the scroll duration.
			mListView.smoothScrollToPositionFromTop(0, 0, 0);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position equal to the list size is the footer row, so taps on the footer and taps on
		// an empty list do nothing.
		if (mArrNews.size() == 0 || mArrNews.size() == position) {
			return;
		}
		if (mRecordAdapter.isEditing()) {
			// In edit mode a tap flips this index's selection and updates the row's checkbox
			// directly, then refreshes the activity's bar.
			boolean isSelect = mRecordAdapter.mIsSelectedMap.get(position);
			mRecordAdapter.mIsSelectedMap.put(position, !isSelect);
			CheckBox cb = (CheckBox) view.findViewById(R.id.cell_cbx);
			cb.setChecked(mRecordAdapter.mIsSelectedMap.get(position));
			resetBarStatus();
		} else {
			openDetail(position, mArrNews);
		}
	}
	
	private void openDetail(int index, List<News> mArrNews) {
		News news = mArrNews.get(index);
		
		// Adds or refreshes a history entry under the item's own category, and a refresh rewrites
		// its time, so the item moves to the top of the history list.
		AppContext.getInstance().getDBManager().addRecord(news, DBHelper.MARK_HIS, news.getCatid());
		
		Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
		intent.putParcelableArrayListExtra("array", (ArrayList<News>) mArrNews);
		intent.putExtra("model", news);
		getActivity().startActivity(intent);
	}
	
	public void reloadData() {
		if (mRecordAdapter == null)
			return;
		
		mArrNews.clear();
		mArrNews.addAll(AppContext.getInstance().getDBManager().selectRecord(mRecordMark, mCatId));
		mRecordAdapter.setEditing(false);//重置Edit状态，必须在adapter中setEditing更新
		
		if (mArrNews.size() == 0) {
			mTvFooterView.setVisibility(View.VISIBLE);
		} else {
			mTvFooterView.setVisibility(View.GONE);
		}
		((NewsRecordActivity)getActivity()).mIvEditing.setEnabled(mArrNews.size() > 0);//列表size为0时，编辑按钮不可点击
	}

	public boolean isEditing() {
		return mRecordAdapter.isEditing();
	}
	
	public void selectedAll() {
    	// Toggles the selection: if any item is unselected, every item becomes selected, and if
    	// all are selected, all are cleared. For example, with 3 items and 1 selected, 1 < 3 gives
    	// true for all.
    	boolean allChecked = getSelectedCount() < mArrNews.size();
    	for (int i=0; i<mArrNews.size(); i++) {
    		mRecordAdapter.mIsSelectedMap.put(i, allChecked);
    	}
    	mRecordAdapter.notifyDataSetChanged();
		resetBarStatus();
	}
	
	public void setEditing(boolean isEditing) {
		if (mRecordAdapter != null) {
			mRecordAdapter.setEditing(isEditing);
			resetBarStatus();
		}
	}
	
	public int getSelectedCount() {
		int selectedCount = 0;
		for (int i=0; i<mArrNews.size(); i++) {
    		if (mRecordAdapter.mIsSelectedMap.get(i)) {
    			selectedCount++;
    		}
    	}
		
		return selectedCount;
	}
	
	/**
	 * Enables confirm-delete once at least one item is selected, and labels select-all as
	 * unselect-all when every item is selected. An empty list counts as all selected.
	 */
	private void resetBarStatus() {
		((NewsRecordActivity)getActivity()).mBtnConfirmDel.setEnabled(getSelectedCount() > 0);
		((NewsRecordActivity)getActivity()).mBtnSelectedAll.setText(getString(
			getSelectedCount() == mArrNews.size() ? R.string.history_delete_unselectedall : R.string.history_delete_selectedall
		));
	}
	
	public void doDelete() {
		// Deletes each selected row by title, link, mark and category. A selected item whose title
		// and link are both empty makes deleteRecord clear this whole mark and category.
		for (int i=0; i<mArrNews.size(); i++) {
    		if (mRecordAdapter.mIsSelectedMap.get(i)) {
    			News news = mArrNews.get(i);
        		AppContext.getInstance().getDBManager().deleteRecord(news.getTitle(), news.getLink(), mRecordMark, mCatId);
    		}
    	}
		
		// The reload rebuilds the list from the database, which also resets edit mode and the
		// footer.
		reloadData();
	}

}
