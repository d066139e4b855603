/*
 * Binds a list of News items into rows of the cell_news_recommend layout for a list widget.
 * getView inflates a row only when no recycled view is offered, keeps the four child views in a
 * ViewHolder stored as the row's tag, and then fills the image, title, source and formatted time
 * from the item at that position.
 */
package com.weldazo.display.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cnisg.autochat.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldazo.app.AppContext;
import com.weldazo.module.model.News;

import java.util.List;

public class NewsRecommendAdapter extends BaseAdapter {
	public Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Holds the caller's list by reference rather than a copy, and getCount reads its size on
	 * every call, so the caller's changes show after notifyDataSetChanged.
	 */
	private List<News> mNews;

	public NewsRecommendAdapter(Context context, List<News> news) {
		mContext = context;
		mNews = news;
		mInflater = LayoutInflater.from(mContext);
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

	/**
	 * The image request runs on every bind, including a rebind of a recycled row, so the picture a
	 * reused row showed before gets replaced.
	 */
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cell_news_recommend, null);
			holder = new ViewHolder();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.cell_iv_pic);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.cell_tv_title);
			holder.tvSource = (TextView) convertView.findViewById(R.id.cell_tv_source);
			holder.tvTime = (TextView) convertView.findViewById(R.id.cell_tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		News mmodel = mNews.get(position);

		ImageLoader.getInstance().displayImage(mmodel.getImage(), holder.ivPic, AppContext.getInstance().defaultOptions);
		
		holder.tvTitle.setText(mmodel.getTitle());
		holder.tvSource.setText(mmodel.getSource());
		holder.tvTime.setText(mmodel.getFormat_time());
		return convertView;
	}

	class ViewHolder {
		ImageView ivPic;
		TextView tvTitle;
		TextView tvSource;
		TextView tvTime;
	}

}
