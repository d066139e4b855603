/*
 * Builds news rows whose layout depends on a picture mode chosen at construction and on each
 * item's position and second picture. Each row inflates one cell holding four alternative
 * sub-layouts; getView makes one of them visible and fills its video marker, title, source, time,
 * view count and picture. Titles of items found in the local history records are drawn in a
 * lighter grey. The number of rows is a count the caller sets through setCountAndNotifyData rather
 * than the list size, so that count must stay at or below the list size.
 */
package com.weldazo.display.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cnisg.autochat.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldazo.app.AppContext;
import com.weldazo.module.db.DBHelper;
import com.weldazo.module.model.News;
import com.weldazo.util.StringUtils;

import java.util.List;

/**
 * NewsListAdapter
 *
 */
public class NewsListAdapter extends BaseAdapter {
    public Context mContext;
    private List<News> mArrNews;
    private LayoutInflater mInflater;
    /**
     * Starts at 0, so no rows show until setCountAndNotifyData is called.
     */
    private int mCount;
    /**
     * Picture mode: 2 forces layout3 with its own row background, 1 forces layout2, and any other
     * value chooses per row.
     */
    private int mPicModel;

    public NewsListAdapter(Context context, List<News> arrNews, int modelType) {
        this.mContext = context;
        this.mArrNews = arrNews;
        this.mPicModel = modelType;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    /**
     * Lets the caller grow the visible rows step by step; setting 10 and then 20 shows the first
     * 10 and then the first 20 items, with one redraw per call.
     */
    public void setCountAndNotifyData(int count) {
        this.mCount = count;
        this.notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cell_news, null);

            // The mode 2 background is applied only when a row is first inflated; mPicModel never
            // changes after construction, so recycled rows already carry it.
            if (mPicModel == 2) {
                convertView.setBackgroundResource(R.drawable.newslist_cell_selector2);
            }

            holder = new ViewHolder();
            // The four sub-layouts are cached whole, and their children are looked up by id on
            // each bind.
            holder.layout0 = convertView.findViewById(R.id.layout0);
            holder.layout1 = convertView.findViewById(R.id.layout1);
            holder.layout2 = convertView.findViewById(R.id.layout2);
            holder.layout3 = convertView.findViewById(R.id.layout3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        News news = mArrNews.get(position);
        // Read state comes from a database lookup by title, link, history mark and catid, run
        // every time the row is bound.
        boolean haveRead = AppContext.getInstance().getDBManager().findRecord(news.getTitle(), news.getLink(), DBHelper.MARK_HIS, news.getCatid());

        // The video marker shows when the video URL is neither null nor empty; INVISIBLE keeps its
        // space otherwise.
        boolean bHaveVideo = !StringUtils.isNullOrEmpty(news.getVideourl());

        // Only this branch makes layout3 visible; the other branches leave its visibility as
        // inflated.
        if (mPicModel == 2) {
            holder.layout0.setVisibility(View.GONE);
            holder.layout1.setVisibility(View.GONE);
            holder.layout2.setVisibility(View.GONE);
            holder.layout3.setVisibility(View.VISIBLE);
            // Read titles get the lighter #8E8E8E and unread ones #444444; the view count text is
            // the count followed by the text_read string.
            holder.layout3.findViewById(R.id.cell_iv_video).setVisibility(bHaveVideo ? View.VISIBLE : View.INVISIBLE);
            ((TextView) holder.layout3.findViewById(R.id.cell_tv_title)).setTextColor(Color.parseColor(haveRead ? "#8E8E8E" : "#444444"));
            ((TextView) holder.layout3.findViewById(R.id.cell_tv_title)).setText(news.getTitle());
            ((TextView) holder.layout3.findViewById(R.id.cell_tv_source)).setText(news.getSource());
            ((TextView) holder.layout3.findViewById(R.id.cell_tv_time)).setText(news.getFormat_time());
            ((TextView) holder.layout3.findViewById(R.id.cell_tv_views)).setText(String.format("%s%s", news.getView(), mContext.getString(R.string.text_read)));
            // As in the other adapters, the image view's tag holds the last requested URL, so an
            // unchanged picture is not requested again; getImage must be non-null.
            if (!news.getImage().equals(holder.layout3.findViewById(R.id.cell_iv_pic).getTag())) {
                ImageLoader.getInstance().displayImage(news.getImage(), ((ImageView) holder.layout3.findViewById(R.id.cell_iv_pic)),
                        AppContext.getInstance().defaultOptions);
                holder.layout3.findViewById(R.id.cell_iv_pic).setTag(news.getImage());
            }
        } else if (mPicModel == 1 || (position > 8 && (position % 9 == 0))) {
            holder.layout0.setVisibility(View.GONE);
            holder.layout1.setVisibility(View.GONE);
            holder.layout2.setVisibility(View.VISIBLE);
            holder.layout2.findViewById(R.id.cell_iv_video).setVisibility(bHaveVideo ? View.VISIBLE : View.INVISIBLE);
            ((TextView) holder.layout2.findViewById(R.id.cell_tv_title)).setTextColor(Color.parseColor(haveRead ? "#8E8E8E" : "#444444"));
            ((TextView) holder.layout2.findViewById(R.id.cell_tv_title)).setText(news.getTitle());
            ((TextView) holder.layout2.findViewById(R.id.cell_tv_source)).setText(news.getSource());
            ((TextView) holder.layout2.findViewById(R.id.cell_tv_time)).setText(news.getFormat_time());
            ((TextView) holder.layout2.findViewById(R.id.cell_tv_views)).setText(String.format("%s%s", news.getView(), mContext.getString(R.string.text_read)));
            if (!news.getImage().equals(holder.layout2.findViewById(R.id.cell_iv_pic).getTag())) {
                ImageLoader.getInstance().displayImage(news.getImage(), (ImageView) holder.layout2.findViewById(R.id.cell_iv_pic), AppContext.getInstance().defaultOptions);
                holder.layout2.findViewById(R.id.cell_iv_pic).setTag(news.getImage());
            }
        } else {
            // The isValidPic result on the second picture decides the layout: layout1 when it
            // passes, layout0 otherwise.
            if (StringUtils.isValidPic(news.getLitpic2())) {
                holder.layout0.setVisibility(View.GONE);
                holder.layout1.setVisibility(View.VISIBLE);
                holder.layout2.setVisibility(View.GONE);
                holder.layout1.findViewById(R.id.cell_iv_video).setVisibility(bHaveVideo ? View.VISIBLE : View.INVISIBLE);
                ((TextView) holder.layout1.findViewById(R.id.cell_tv_title)).setTextColor(Color.parseColor(haveRead ? "#8E8E8E" : "#444444"));
                ((TextView) holder.layout1.findViewById(R.id.cell_tv_title)).setText(news.getTitle());
                ((TextView) holder.layout1.findViewById(R.id.cell_tv_source)).setText(news.getSource());
                ((TextView) holder.layout1.findViewById(R.id.cell_tv_time)).setText(news.getFormat_time());
                ((TextView) holder.layout1.findViewById(R.id.cell_tv_views)).setText(String.format("%s%s", news.getView(), mContext.getString(R.string.text_read)));
                if (!news.getImage().equals(holder.layout1.findViewById(R.id.cell_iv_pic).getTag())) {
                    ImageLoader.getInstance().displayImage(news.getImage(), ((ImageView) holder.layout1.findViewById(R.id.cell_iv_pic)),
                            AppContext.getInstance().defaultOptions);
                    holder.layout1.findViewById(R.id.cell_iv_pic).setTag(news.getImage());
                }
            } else {
                // Fallback layout for rows whose second picture fails the check; its own picture
                // view still loads the main image.
                holder.layout0.setVisibility(View.VISIBLE);
                holder.layout1.setVisibility(View.GONE);
                holder.layout2.setVisibility(View.GONE);
                holder.layout0.findViewById(R.id.cell_iv_video).setVisibility(bHaveVideo ? View.VISIBLE : View.INVISIBLE);
                ((TextView) holder.layout0.findViewById(R.id.cell_tv_title)).setTextColor(Color.parseColor(haveRead ? "#8E8E8E" : "#444444"));
                ((TextView) holder.layout0.findViewById(R.id.cell_tv_title)).setText(news.getTitle());
                ((TextView) holder.layout0.findViewById(R.id.cell_tv_source)).setText(news.getSource());
                ((TextView) holder.layout0.findViewById(R.id.cell_tv_time)).setText(news.getFormat_time());
                ((TextView) holder.layout0.findViewById(R.id.cell_tv_views)).setText(String.format("%s%s", news.getView(), mContext.getString(R.string.text_read)));
                // The same tag check keeps a redrawn row from requesting its picture twice.
                if (!news.getImage().equals(holder.layout0.findViewById(R.id.cell_iv_pic).getTag())) {
                    ImageLoader.getInstance().displayImage(news.getImage(), (ImageView) holder.layout0.findViewById(R.id.cell_iv_pic), AppContext.getInstance().defaultOptions);
                    holder.layout0.findViewById(R.id.cell_iv_pic).setTag(news.getImage());
                }
            }
        }

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {
        View layout0, layout1, layout2, layout3;
    }
}
