/*
 * Lists dealers for a car series, one row each with company name, basic price, address and
 * telephone taken from CarSeriesSale. Rows are inflated from the sale cell layout on first use and
 * recycled afterwards, with their text views found once and kept in a ViewHolder tag. The row
 * count follows the size of the list given to the constructor, which is read directly rather than
 * copied.
 */
package com.weldazo.display.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cnisg.autochat.R;
import com.weldazo.module.model.CarSeriesSale;

import java.util.List;

/**
 * CarSeriesSale的Adapter
 *
 */
public class CarSeriesSaleAdapter extends BaseAdapter {
    public Context mContext;
    private List<CarSeriesSale> mCarSeriesSales;
    private boolean mEditing;
    private LayoutInflater mInflater;

    public CarSeriesSaleAdapter(Context context, List<CarSeriesSale> carSeriesSales) {
        this.mContext = context;
        this.mCarSeriesSales = carSeriesSales;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    /**
     * Holds the four text views of a row so a recycled row needs no lookups.
     */
    class ViewHolder {
        TextView tvName;
        TextView tvPrice;
        TextView tvAddress;
        TextView tvPhone;
    }

    @Override
    public int getCount() {
        return mCarSeriesSales.size();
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
        // A null convertView gets a freshly inflated row and holder; otherwise the holder comes
        // from the row's tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cell_carseries_sale, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.cell_seriesale_tv_name);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.cell_seriesale_tv_price);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.cell_seriesale_tv_address);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.cell_seriesale_tv_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All four texts are reset on every call, so a recycled row shows only the current
        // dealer's values.
        CarSeriesSale carSeriesSale = mCarSeriesSales.get(position);
        holder.tvName.setText(carSeriesSale.getFullcompanyname());
        holder.tvPrice.setText(carSeriesSale.getBasic_price());
        holder.tvAddress.setText(carSeriesSale.getAddress());
        holder.tvPhone.setText(carSeriesSale.getTelphone());

        return convertView;
    }
}
