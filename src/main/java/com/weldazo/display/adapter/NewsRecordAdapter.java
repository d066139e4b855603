/*
 * Binds News items into cell_news_record rows and adds an editing mode with a checkbox on each
 * row. Selection state lives in mIsSelectedMap, keyed by row position. The constructor and
 * setEditing both rebuild that map with every position set to false. getView reads the map to set
 * each checkbox and shows the boxes only while editing. Rows reuse views through a ViewHolder tag,
 * and a row's picture is reloaded only when its ImageView tag holds a different URL.
 */
package com.weldazo.display.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cnisg.autochat.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldazo.app.AppContext;
import com.weldazo.module.model.News;

import java.util.HashMap;
import java.util.List;

public class NewsRecordAdapter extends BaseAdapter {
	public Context mContext;
	private LayoutInflater mInflater;
	private List<News> mNews;
	private boolean mEditing;
	/**
	 * Public so callers can flip entries by position; it must hold a key for every position
	 * getCount reports, because getView unboxes the stored value.
	 */
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, Boolean> mIsSelectedMap;

	public NewsRecordAdapter(Context context, List<News> news) {
		mContext = context;
		mNews = news;
		mInflater = LayoutInflater.from(mContext);
		initSelectedMap();
	}

	/**
	 * Changing mode clears every selection: leaving edit mode with rows 1 and 3 ticked and then
	 * entering it again shows all boxes unchecked.
	 */
	public void setEditing(boolean isEditing) {
		initSelectedMap();

		mEditing = isEditing;
		notifyDataSetChanged();
	}

	public boolean isEditing() {
		return mEditing;
	}

	/**
	 * Builds a fresh map sized to the list at call time, so a list of 4 items gives keys 0 to 3,
	 * all false.
	 */
	public void initSelectedMap() {
		mIsSelectedMap = new HashMap<Integer, Boolean>();
		for (int i = 0; i < mNews.size(); i++) {
			mIsSelectedMap.put(i, false);
		}
	}

	public int getCount() {
		return mNews.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cell_news_record, null);
			holder = new ViewHolder();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.cell_iv_pic);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.cell_tv_title);
			holder.tvSource = (TextView) convertView.findViewById(R.id.cell_tv_source);
			holder.tvTime = (TextView) convertView.findViewById(R.id.cell_tv_time);
			holder.cbx = (CheckBox) convertView.findViewById(R.id.cell_cbx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		News mmodel = mNews.get(position);

		holder.tvTitle.setText(mmodel.getTitle());
		holder.tvSource.setText(mmodel.getSource());
		holder.tvTime.setText(mmodel.getFormat_time());

		holder.cbx.setVisibility(mEditing ? View.VISIBLE : View.GONE);
		holder.cbx.setChecked(mIsSelectedMap.get(position));

		// Only reload the image when the recycled view shows a different one
		if (!mmodel.getImage().equals(holder.ivPic.getTag())) {
			ImageLoader.getInstance().displayImage(mmodel.getImage(), holder.ivPic, AppContext.getInstance().defaultOptions);
			
			// Records the URL just requested, so the next bind of the same item to this view skips
			// the loader.
			holder.ivPic.setTag(mmodel.getImage());
		}

		return convertView;
	}

	class ViewHolder {
		ImageView ivPic;
		TextView tvTitle;
		TextView tvSource;
		TextView tvTime;
		CheckBox cbx;
	}

}
