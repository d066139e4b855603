/*
 * Feeds a horizontal strip of section tabs, one per CarParam, each showing that entry's section
 * name. A selected index, zero by default, is held in the adapter. setSelectorIndex stores a new
 * index and asks the attached view to redraw, and getView then disables the selected tab's title
 * and enables the rest, so the layout's enabled and disabled styling marks the selection.
 */
package com.weldazo.display.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cnisg.autochat.R;
import com.weldazo.module.model.CarParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向GridView的Adapter
 *
 */
public class CarParamTagsAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Replaced by the constructor argument, so getCount relies on the caller passing a non-null
     * list.
     */
    private List<CarParam> mCarParams = new ArrayList<>();
    private int mSelectorIndex = 0;

    public CarParamTagsAdapter(Context context, List<CarParam> carParams) {
        mInflater = LayoutInflater.from(context);
        this.mCarParams = carParams;
    }

    /**
     * Any int is accepted; an index outside the list leaves every tab enabled.
     */
    public void setSelectorIndex(int index) {
        mSelectorIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCarParams.size();
    }

    @Override
    public Object getItem(int position) {
        // The position itself serves as both the item and its id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cell_horizontal_listview, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.cell_tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(mCarParams.get(position).getSection());
        // Disabled means selected: with index 2, row 2 is disabled and rows 0, 1 and 3 are
        // enabled.
        holder.title.setEnabled(mSelectorIndex != position);
        return convertView;
    }

    private class ViewHolder {
        private TextView title;
    }
}
