/*
 * Supplies row views for a comment list: each row is inflated from the comment cell layout once,
 * and its avatar, user, title and content views are found and stored in a ViewHolder set as the
 * row's tag. Recycled rows read that holder back instead of searching the view tree again. The
 * constructor keeps the context and list and builds the LayoutInflater used for every inflation.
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
import com.weldazo.module.model.CarComment;

import java.util.List;

/**
 * CarCommentAdapter
 *
 */
public class CarCommentAdapter extends BaseAdapter {
    public Context mContext;
    private List<CarComment> mCarComments;
    private boolean mEditing;
    private LayoutInflater mInflater;

    public CarCommentAdapter(Context context, List<CarComment> carComments) {
        this.mContext = context;
        this.mCarComments = carComments;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    /**
     * Caches a row's child views; it lives in the row's tag, so one getTag call on a recycled row
     * returns all four views.
     */
    class ViewHolder {
        ImageView ivAvatar;
        TextView tvContent;
        TextView tvTitle;
        TextView tvUser;
    }

    @Override
    public int getCount() {
        return 20;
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
        // A null convertView means the list has no recycled row to offer, so a new one is inflated
        // and its holder built; otherwise the holder stored earlier is read from the tag.
        // Inflating with a null parent means no layout params are generated for the row's root
        // from a parent, which is what the InflateParams suppression covers.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cell_carcomment, null);
            holder = new ViewHolder();
            holder.ivAvatar = (ImageView) convertView.findViewById(R.id.cell_iv_avatar);
            holder.tvUser = (TextView) convertView.findViewById(R.id.cell_tv_user);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.cell_tv_title);
            holder.tvContent = (TextView) convertView.findViewById(R.id.cell_tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

}
