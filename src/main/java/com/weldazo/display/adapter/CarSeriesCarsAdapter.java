/*
 * Renders the cars of a series as rows of full name, a JB2 field and a JG field, each copied from
 * a CarSeriesCar getter into a text view. The adapter reads the list it was given directly, so the
 * list's size sets the row count and each getView fetches the item at its position. Row views are
 * inflated once and cached in a ViewHolder set as the row's tag.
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
import com.weldazo.module.model.CarSeriesCar;

import java.util.List;

/**
 * CarSeriesCars的Adapter
 *
 */
public class CarSeriesCarsAdapter extends BaseAdapter {
    public Context mContext;
    private List<CarSeriesCar> mCarSeriesCars;
    private boolean mEditing;
    private LayoutInflater mInflater;

    public CarSeriesCarsAdapter(Context context, List<CarSeriesCar> carSeriesCars) {
        this.mContext = context;
        this.mCarSeriesCars = carSeriesCars;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    /**
     * Holds the three text views so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView tvName;
        TextView tvJB;
        TextView tvPrice;
    }

    @Override
    public int getCount() {
        return mCarSeriesCars.size();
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
        // New rows are inflated from the series car cell layout; recycled rows return their holder
        // from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cell_carseries_car, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.cell_seriescar_tv_name);
            holder.tvJB = (TextView) convertView.findViewById(R.id.cell_seriescar_tv_jb);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.cell_seriescar_tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three fields are set on every call, overwriting whatever a recycled row showed
        // before.
        CarSeriesCar carSeriesCar = mCarSeriesCars.get(position);
        holder.tvName.setText(carSeriesCar.getCarFullName());
        holder.tvJB.setText(carSeriesCar.getJB2());
        holder.tvPrice.setText(carSeriesCar.getJG());

        return convertView;
    }
}
