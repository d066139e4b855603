/*
 * Adapter for a grid of square category cells that the user can reorder by dragging, hide during a
 * drop, and remove in two steps. getView reads the shared flags holdPosition, isChanged,
 * isItemShow, isVisible and remove_position to decide which cell is drawn invisible. exchange,
 * setRemove and setShowDropItem change those flags and then refresh the grid. A removal needs
 * setRemove first to hide the cell, then remove to take it out of the list.
 */
package com.weldazo.widget.subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cnisg.autochat.R;
import com.weldazo.module.model.NewsCategory;
import com.weldazo.util.DebugUtils;
import com.weldazo.util.ResUtils;

import java.util.List;

public class AdapterDrag extends BaseAdapter {

	private static final String TAG = "AdapterDrag";
    private Context context;
    private int holdPosition;
    private boolean isItemShow = false;
    private boolean isChanged = false;
    boolean isVisible = true;
    public List<NewsCategory> newsCategories;
    public int remove_position = -1;

    private TextView cell_title;
    private ImageView cell_icon;
    private LinearLayout cell_contain;

    private int heightOfCell = 101;
    private int widthOfCell = 101;

    public AdapterDrag(Context context, List<NewsCategory> channels) {
        this.context = context;
        this.newsCategories = channels;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Cells are square with a side of (screen width - 3) / 3 pixels, so a 1080 px wide screen
        // gives 1077 / 3 = 359. The cast means the context passed in must be an Activity.
        widthOfCell = heightOfCell = (dm.widthPixels - 3)/3;
    }

    @Override
    public int getCount() {
        return newsCategories == null ? 0 : newsCategories.size();
    }

    @Override
    public NewsCategory getItem(int position) {
        if (newsCategories == null || newsCategories.size() == 0) {
            return null;
        }
        return newsCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	// A fresh cell is inflated on every call, so the cell_* fields only ever point at the most
    	// recently built cell.
    	View view = LayoutInflater.from(context).inflate(R.layout.cell_category_subscribe, null);
    	cell_title = (TextView)view.findViewById(R.id.cell_category_tv_title);
    	cell_icon = (ImageView)view.findViewById(R.id.cell_category_iv_icon);
    	cell_contain = (LinearLayout)view.findViewById(R.id.cell_category_contain);
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthOfCell,heightOfCell);
    	cell_contain.setLayoutParams(params);
    	cell_contain.setVisibility(View.VISIBLE);
    	
    	NewsCategory category = getItem(position);
    	cell_title.setText(category.getTitle_cn());
    	cell_icon.setImageDrawable(ResUtils.loadImageFromAsserts(context, category.getIcon()));
    	
        if (position == 0) {
        	//首个栏目固定
        	cell_title.setEnabled(false);
        }
        // After a drag move, the cell now at the target position is drawn hidden once, unless
        // setShowDropItem(true) was called. isChanged is then cleared so later redraws show it.
        if (isChanged && (position == holdPosition) && !isItemShow) {
        	cell_contain.setVisibility(View.INVISIBLE);
        	isChanged = false;
        }
        // With setVisible(false), the last item is drawn hidden until setVisible(true) is called
        // and the grid refreshes.
        if (!isVisible && (position == newsCategories.size() - 1)) {
        	cell_contain.setVisibility(View.INVISIBLE);
        }
        if(remove_position == position){
        	cell_contain.setVisibility(View.INVISIBLE);
        }
        return view;
    }
    
    /** 添加栏目 */
    public void addItem(NewsCategory channel) {
        this.newsCategories.add(channel);
        notifyDataSetChanged();
    }
    
    /** 移动栏目并广播位置变化 */
    public void exchange(int startPosition, int endPosition) {
        // holdPosition marks the target so getView hides that cell on the next redraw.
        holdPosition = endPosition;
        NewsCategory endCategory = getItem(startPosition);
        // The moved item is inserted before its old slot is removed, so the removal index depends
        // on direction. Moving forward, from 1 to 3, adds at 4 and then removes index 1, leaving
        // the item at 3. Moving back, from 3 to 1, adds at 1, which shifts the original to 4, so
        // index 4 is removed.
        if (startPosition < endPosition) {
            newsCategories.add(endPosition + 1, endCategory);
            newsCategories.remove(startPosition);
        } else {
            newsCategories.add(endPosition, endCategory);
            newsCategories.remove(startPosition + 1);
        }
        isChanged = true;
        notifyDataSetChanged();
        DebugUtils.e(TAG, "---------- startPostion="+startPosition+";endPosition="+endPosition);
        // Receivers get the start and end positions as they were before the move, not the list
        // itself.
        Intent i = new Intent("receive_update");
        i.putExtra("update", true);
        i.putExtra("startPosition", startPosition);
        i.putExtra("endPosition", endPosition);
        context.sendBroadcast(i);
    }
    
    /** 获取可供编辑的列表 */
    public List<NewsCategory> getChannnelLst() {
        // Returns the live list, so edits made by the caller change what the adapter shows.
        return newsCategories;
    }
    
    /* 设置要移除的位置，该项隐藏 */
    public void setRemove(int remove_position){
    	// Only hides the cell; the item stays in the list until remove() runs.
    	this.remove_position = remove_position;
    	notifyDataSetChanged();
    }
    
    public void remove() {
        // Expects setRemove to have set a valid index first. Resetting to -1 lets every cell show
        // again.
        newsCategories.remove(remove_position);
        remove_position = -1;
        notifyDataSetChanged();
    }
    
    public void setListDate(List<NewsCategory> channnelLst) {
        // Replaces the list reference without refreshing; call notifyDataSetChanged afterwards.
        newsCategories = channnelLst;
    }

    /* 最后一项是否可见 */
    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }
    
    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }
}
