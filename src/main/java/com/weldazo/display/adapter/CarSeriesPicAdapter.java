/*
 * Supplies picture cells, one image per CarSeriesPic, loaded from its LmUrl through the shared
 * image loader with the application's default options. A listener on each load fades the image in
 * over 200 ms when the load completes and does nothing on start, failure or cancel. The URL last
 * requested for an image view is kept as that view's tag, so redrawing the same picture does not
 * load or animate it again.
 */
package com.weldazo.display.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cnisg.autochat.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.weldazo.app.AppContext;
import com.weldazo.module.model.CarSeriesPic;

import java.util.List;

/**
 * CarSeriesPicAdapter
 *
 */
public class CarSeriesPicAdapter extends BaseAdapter {
    public Context mContext;
    private List<CarSeriesPic> mCarSeriesPics;
    private LayoutInflater mInflater;

    public CarSeriesPicAdapter(Context context, List<CarSeriesPic> carSeriesPics) {
        this.mContext = context;
        this.mCarSeriesPics = carSeriesPics;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    class ViewHolder {
        ImageView pic;
    }

    @Override
    public int getCount() {
        return mCarSeriesPics.size();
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
        // The first use of a row inflates the picture cell and stores its image view in a holder
        // tag; later uses read that holder back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cell_carseries_pic, null);
            holder = new ViewHolder();
            holder.pic = (ImageView) convertView.findViewById(R.id.cell_iv_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CarSeriesPic carseries = mCarSeriesPics.get(position);
        // A tag equal to the URL means this view already holds or is loading that picture, so
        // nothing is requested; getLmUrl must be non-null.
        if (!carseries.getLmUrl().equals(holder.pic.getTag())) {
            ImageLoader.getInstance().displayImage(carseries.getLmUrl(), holder.pic, AppContext.getInstance().defaultOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Alpha runs from 0 to 1 over 200 ms on the view the loader passes back, which
                    // is the image view this load was for.
                    AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
                    fadeImage.setDuration(200);
                    view.startAnimation(fadeImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
            // The tag is set right after the request, before loading ends, so another getView
            // during the load will not request the same URL twice.
            holder.pic.setTag(carseries.getLmUrl());
        }

        return convertView;
    }

}
