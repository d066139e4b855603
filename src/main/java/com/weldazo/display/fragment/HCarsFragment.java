/*
 * Shows car brands in a list with pinned letter headers, sorted with PinyinComparator, plus a
 * letter side bar that jumps the list to a section. A CarLibsPresenter reports through the
 * ICarLibs callbacks. Cached data and fresh API data both go to handleData. handleData refills the
 * shared brand list in place, sorts it, passes it to the adapter and rebuilds the side bar
 * letters. A cache read starts when the view is built. One second later the refresh spinner is
 * turned on and an API request is made. Pull-to-refresh makes the same request, and complete()
 * hides the spinner after a further second.
 */
package com.weldazo.display.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cnisg.autochat.R;
import com.weldazo.display.activity.CarSeriesActivity;
import com.weldazo.module.model.CarBrand;
import com.weldazo.module.presenter.contract.ICarPresenter;
import com.weldazo.module.presenter.implement.CarLibsPresenter;
import com.weldazo.module.view.ICarLibs;
import com.weldazo.util.ToastUtils;
import com.weldazo.widget.RefreshLayout;
import com.weldazo.widget.pinnedletterlistview.LetterAdapter;
import com.weldazo.widget.pinnedletterlistview.LetterSideBar;
import com.weldazo.widget.pinnedletterlistview.PinnedHeaderListView;
import com.weldazo.widget.pinnedletterlistview.PinyinComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 汽车标签碎片页面
 */

public class HCarsFragment extends Fragment implements ICarLibs, LetterAdapter.OnItemOpenListener, SwipeRefreshLayout.OnRefreshListener {
	private static final String TAG = "HCarsFragment";
	private View mView = null;
	private ICarPresenter mICarLibsPresenter;
	private RefreshLayout mRefreshLayout = null; 
	private LetterAdapter mLetterAdapter = null;
	private LetterSideBar mLetterSideBar = null;
	private PinnedHeaderListView mBrandListView = null;
	private TextView mTvLetter = null;
	/**
	 * This one list instance goes to the LetterAdapter constructor and is also indexed by the item
	 * click listener. handleData changes it in place rather than replacing it, so both keep
	 * referring to it.
	 */
	private List<CarBrand> mCarBrands = new ArrayList<CarBrand>();
	private PinyinComparator mComparator;

	/**
	 * The position is ignored, and the arguments bundle is empty.
	 */
	public static HCarsFragment newInstance(int position) {
		HCarsFragment fragment = new HCarsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@SuppressLint("InflateParams")
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (null == mView) {
			mView = inflater.inflate(R.layout.fragment_home_cars, null);
			// The comparator must exist before any data reaches handleData, which sorts with it.
			// initView starts the first cache read, so the comparator is created first.
			mComparator = new PinyinComparator();
			initView();
		}
		return mView;
	}
	
	@Override
	public void request(@NonNull List<CarBrand> cars) {
		handleData(cars);
	}

	@Override
	public void cache(@NonNull List<CarBrand> cars) {
		handleData(cars);
	}

	@Override
	public void failed(String error) {
		
	}

	@Override
	public void complete() {
		// The spinner stays on for one more second after the presenter reports completion.
		mRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				mRefreshLayout.setRefreshing(false);
			}
		}, 1000);
	}

	private void initView() {
		mRefreshLayout = (RefreshLayout) mView.findViewById(R.id.fragment_cars_refreshlayout);
		mRefreshLayout.setOnRefreshListener(this);
		mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		
		mLetterSideBar = (LetterSideBar) mView.findViewById(R.id.fragment_cars_letter_sidebar);
		
		mTvLetter = (TextView) mView.findViewById(R.id.fragment_cars_letter_tv_toast);
		mLetterSideBar.setToastView(mTvLetter);
		mLetterSideBar.setOnTouchingLetterChangedListener(new LetterSideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// The section is looked up by the first character of the touched letter. A result
				// of -1 means no brand falls under it, and the list is then left where it is.
				int position = mLetterAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mBrandListView.setSelection(position);
				}
			}
		});
		
		mBrandListView = (PinnedHeaderListView) mView.findViewById(R.id.fragment_cars_listview);
		mBrandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ToastUtils.showToast(getActivity(), mCarBrands.get(position).getBrandName(), ToastUtils.LENGTH_SHORT);
            }
        });
		
		mLetterAdapter = new LetterAdapter(getActivity(), mCarBrands);
		mLetterAdapter.setOnItemOpenListener(this);
		mBrandListView.setAdapter(mLetterAdapter);
		// The adapter acts as the list's data source and also as its scroll listener.
		mBrandListView.setOnScrollListener(mLetterAdapter);
		// Passing the list as parent with attachToRoot false applies the header layout's
		// parameters without adding the header to the list.
		mBrandListView.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.cellsection_letter_carbrand, mBrandListView, false));
		
		mICarLibsPresenter = new CarLibsPresenter(getActivity(), this);
		// The cached brand list is read first so that stored data can appear before the network
		// request.
		mICarLibsPresenter.readCache("http://api.example/api/car_library_interface.php?t=brand");
		
		mRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// setRefreshing(true) only shows the spinner and does not call the refresh
				// listener, so onRefresh is called directly to start the request.
				mRefreshLayout.setRefreshing(true);
				 onRefresh();
			}
		}, 1000);
	}
	
	private void handleData(List<CarBrand> cars) {
		mCarBrands.clear();
		mCarBrands.addAll(cars);
		// The list is sorted in place before the adapter is updated, so the rows and the click
		// positions follow pinyin order.
		Collections.sort(mCarBrands, mComparator);
		mLetterAdapter.updateListView(mCarBrands);
		reloadLetterSideBar();
	}
	
	/**
	 * Collects the distinct single uppercase initials (py1) of the brands and passes them to the
	 * side bar in alphabetical order. For example, py1 values B, A, B, # give "B,A" (# is
	 * skipped), which splits to [B, A] and sorts to [A, B]. With no brands, split returns one
	 * empty string.
	 */
	private void reloadLetterSideBar() {
		StringBuffer letters = new StringBuffer();
		for (int i = 0; i < mCarBrands.size(); i++) {
        	String py1 = mCarBrands.get(i).getPy1();
        	// A plain contains check finds duplicates reliably here, because each stored entry is
        	// exactly one letter.
        	if (py1.matches("[A-Z]") && letters.toString().contains(py1) == false) {
        		if (letters.length() == 0) {
        			letters.append(py1);
        		} else {
        			letters.append(",");
        			letters.append(py1);
        		}
        	}
        }
		String sections[] = letters.toString().split(",");
		Arrays.sort(sections);
		mLetterSideBar.reload(sections);
	}

	@Override
	public void onOpen(CarBrand brand) {
		// The chosen brand object travels in the intent extra under the key "intent_car_brand".
		Intent intent = new Intent(getActivity(), CarSeriesActivity.class);
		intent.putExtra("intent_car_brand", brand);
		startActivity(intent);
	}
	
	@Override
	public void onRefresh() {
		mICarLibsPresenter.requestApi("http://api.example/api/car_library_interface.php?t=brand");
	}

}
