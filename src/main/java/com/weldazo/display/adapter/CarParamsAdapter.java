/*
 * Lists car parameters as title and value rows grouped under section headers. A row's section key
 * is the char code of the first character of its letter string. getView shows the header only on
 * the row that getPositionForSection reports as the first for that key, and hides it on every
 * other row. updateListView swaps in a new list and redraws, and every row reports itself
 * disabled, so no row can be selected or clicked.
 */
package com.weldazo.display.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cnisg.autochat.R;
import com.weldazo.module.model.CarParam;

import java.util.List;

/**
 * 适配器
 *
 */
public class CarParamsAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * The header logic yields first-occurrence rows only when this list is sorted ascending by the
     * first character of each letter string.
     */
    private List<CarParam> mCarParam = null;
    private Context mContext;

    public CarParamsAdapter(Context mContext, List<CarParam> mCarParam) {
        this.mContext = mContext;
        this.mCarParam = mCarParam;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<CarParam> list) {
        // The reference is replaced, not copied, so the caller keeps ownership of the list and its
        // later contents.
        this.mCarParam = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCarParam.size();
    }

    @Override
    public Object getItem(int position) {
        return mCarParam.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final CarParam mContent = mCarParam.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // 根据自定义的Item布局加载布局
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_carseries_carparam, null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.cell_carparam_title);
            viewHolder.tvValue = (TextView) convertView.findViewById(R.id.cell_carparam_value);
            viewHolder.tvSection = (TextView) convertView.findViewById(R.id.cell_carparam_section);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // With letters A, A, B, B, getPositionForSection(66) returns 2, so row 2 shows the B
            // header and row 3 does not.
            viewHolder.tvSection.setVisibility(View.VISIBLE);
            viewHolder.tvSection.setText(mContent.getSection());
        } else {
            // GONE, not INVISIBLE, so the header takes no space; setting visibility in both
            // branches clears any header a recycled row still carried.
            viewHolder.tvSection.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(this.mCarParam.get(position).getTitle());
        viewHolder.tvValue.setText(this.mCarParam.get(position).getValue());

        return convertView;

    }

    static final class ViewHolder {
        TextView tvSection;
        TextView tvTitle;
        TextView tvValue;
    }

    /**
     * Together with isEnabled below, this makes every row non-selectable, so the list acts as a
     * read-only table.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // An empty list returns 0 without indexing; otherwise the row's letter must be non-empty,
        // because charAt(0) is read.
        if (mCarParam.size() == 0) {
            return 0;
        }
        return this.mCarParam.get(position).getLetter().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // -1 means no row: the list is empty, or every row's first character is below the section.
        if (mCarParam.size() == 0) {
            return -1;
        }
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mCarParam.get(i).getLetter();
            // The raw first character, as getSectionForPosition gives it.
            char firstChar = sortStr.charAt(0);
            // The comparison is >= rather than ==, so a section with no exact match maps to the
            // first row past it; letters A, C with section 66 give row 1.
            if (firstChar >= section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type: all rows share a single layout, and the header is toggled inside it.
        return 0;
    }

}
