/*
 * Shows car series as rows of picture, series name and price, reusing row views through a
 * ViewHolder kept in each row's tag. Pictures are loaded through the shared Universal Image Loader
 * with the application's default display options. The image view's own tag records the URL it was
 * last given, so redrawing a row that still shows the same series does not start the load again.
 * The row count follows the live size of the list passed to the constructor.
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
import com.weldazo.module.model.CarSeries;

import java.util.List;

/**
 * CarSeriesAdapter
 *
 */
public class CarSeriesAdapter extends BaseAdapter {
    public Context mContext;
    private List<CarSeries> mCarSerise;
    private boolean mEditing;
    private LayoutInflater mInflater;

    public CarSeriesAdapter(Context context, List<CarSeries> carSeries) {
        this.mContext = context;
        this.mCarSerise = carSeries;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    class ViewHolder {
        ImageView ivPic;
        TextView tvTitle;
        TextView tvPrice;
    }

    @Override
    public int getCount() {
        return mCarSerise.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cell_carseries, null);
            holder = new ViewHolder();
            holder.ivPic = (ImageView) convertView.findViewById(R.id.cell_iv_pic);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.cell_tv_series);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.cell_tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position must lie inside the list, which is read directly on every call.
        CarSeries carSeries = mCarSerise.get(position);
        holder.tvTitle.setText(carSeries.getSeriesName());
        holder.tvPrice.setText(carSeries.getPrice());
        // The image URL is compared with the tag on the image view, and only on a mismatch is a
        // new load requested and the tag updated. Example: a row recycled from series X to series
        // Y still carries X's URL, so Y's image is requested; a later redraw of Y finds tag Y and
        // skips. getImg must be non-null, since equals is called on it.
        if (!carSeries.getImg().equals(holder.ivPic.getTag())) {
            ImageLoader.getInstance().displayImage(carSeries.getImg(), holder.ivPic, AppContext.getInstance().defaultOptions);
            holder.ivPic.setTag(carSeries.getImg());
        }

        return convertView;
    }

}
