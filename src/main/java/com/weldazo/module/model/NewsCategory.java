/*
 * Holds one news category read from a bundled raw JSON resource and lets it travel between Android
 * components as a Parcelable. getCategoryArray parses the resource's item_list array into
 * instances one field at a time, optionally converting the Chinese title. It keeps only entries
 * whose selected value equals the requested type, and getNewsCategoryArray applies it to the
 * news_api resource. The parcel constructor and writeToParcel must keep the same field order, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.weldazo.module.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cnisg.autochat.R;
import com.weldazo.util.ApiUtils;
import com.weldazo.util.ResUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taobe.tec.jcc.JChineseConvertor;

/**
 *         新闻分类
 */

public class NewsCategory implements Parcelable {
    private String id;
    private String title_cn;
    private String title_en;
    private String api;
    private String icon;
    private String color;
    private Integer orderid;
    /**
     * Compared with the requested category type when getCategoryArray filters entries; filled from
     * the JSON key selected.
     */
    private Integer selected;
    /**
     * getCategoryArray never reads enable or add from JSON, so parsed categories keep the
     * constructor defaults of 1 and 0.
     */
    private Integer enable;
    private Integer add;

    /**
     * Text fields start as empty strings so that a missing JSON key leaves "" rather than null;
     * id, orderid and selected stay null until set.
     */
    public NewsCategory() {
        title_cn = "";
        title_en = "";
        api = "";
        icon = "";
        color = "";
        enable = 1;
        add = 0;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: six strings, then orderid,
     * selected, enable and add as ints. Changing or moving a field in one method without the other
     * shifts every later value.
     */
    private NewsCategory(Parcel in) {
        id = in.readString();
        title_cn = in.readString();
        title_en = in.readString();
        api = in.readString();
        icon = in.readString();
        color = in.readString();
        orderid = in.readInt();
        selected = in.readInt();
        enable = in.readInt();
        add = in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    public String getTitle_cn() {
        return title_cn;
    }

    public void setTitle_cn(String title_cn) {
        this.title_cn = title_cn;
    }

    public String getTitle_en() {
        return title_en;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Integer getOrderid() {
        return orderid;
    }

    public void setOrderid(Integer orderid) {
        this.orderid = orderid;
    }

    public Integer getEnable() {
        return enable;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }

    public Integer getAdd() {
        return add;
    }

    public void setAdd(Integer add) {
        this.add = add;
    }

    /**
     * Uses the news_api raw resource as the source; newsCategoryType is matched against each
     * entry's selected value.
     */
    public static ArrayList<NewsCategory> getNewsCategoryArray(Context context, int newsCategoryType) {
        return getCategoryArray(context, R.raw.news_api, newsCategoryType);
    }

    public static ArrayList<NewsCategory> getCategoryArray(Context context, int rawId, int categoryType) {
        // When this is true, title_cn is passed through the convertor's s2t before being stored.
        boolean convertChinese = ApiUtils.is_zh_TW();
        JChineseConvertor chineseConvertor = null;
        try {
            // If the convertor cannot be loaded, the IOException is printed and chineseConvertor
            // stays null, so titles are kept as read instead of the whole parse failing.
            chineseConvertor = JChineseConvertor.getInstance();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ArrayList<NewsCategory> newsCategoryList = new ArrayList<>();
        try {
            // A resource that is not valid JSON or has no item_list array throws here, and the
            // catches below return the list empty instead of null.
            JSONObject jsonNews = new JSONObject(ResUtils.getRawString(context, rawId));
            JSONArray jsonNewsArr = jsonNews.getJSONArray("item_list");
            for (int i = 0; i < jsonNewsArr.length(); i++) {
                JSONObject singleNewsObj = jsonNewsArr.getJSONObject(i);
                NewsCategory singleNewsCategory = new NewsCategory();
                // Each key is read in its own try block, so a missing or mistyped value leaves
                // only that field at its default and the entry is still considered.
                try {
                    singleNewsCategory.id = singleNewsObj.getString("id");
                } catch (Exception e) {
                }
                try {
                    singleNewsCategory.title_cn = singleNewsObj.getString("title_cn");
                    if (chineseConvertor != null && convertChinese)
                        singleNewsCategory.title_cn = chineseConvertor.s2t(singleNewsCategory.title_cn);
                } catch (Exception e) {
                }
                try {
                    // Only title_cn is converted; title_en is stored as read.
                    singleNewsCategory.title_en = singleNewsObj.getString("title_en");
                } catch (Exception e) {
                }
                try {
                    // The stored api is the result of ApiUtils.getNewsApi on the raw value, not
                    // the raw value itself.
                    singleNewsCategory.api = ApiUtils.getNewsApi(singleNewsObj.getString("api"));
                } catch (Exception e) {
                }
                try {
                    singleNewsCategory.icon = singleNewsObj.getString("icon");
                } catch (Exception e) {
                }
                try {
                    singleNewsCategory.color = singleNewsObj.getString("color");
                } catch (Exception e) {
                }
                try {
                    // orderid is stored but not used for sorting; the returned list keeps the
                    // item_list order.
                    singleNewsCategory.orderid = singleNewsObj.getInt("orderid");
                } catch (Exception e) {
                }
                try {
                    singleNewsCategory.selected = singleNewsObj.getInt("selected");
                } catch (Exception e) {
                }
                // Only matching entries are kept. Example: with categoryType 1 and items whose
                // selected values are 1, 0 and 1, the first and third are returned, in that order.
                if (singleNewsCategory.selected == categoryType)
                    newsCategoryList.add(singleNewsCategory);
            }
        } catch (JSONException jsonE) {
            jsonE.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list is never null; if an error occurs partway through item_list, it holds the
        // entries collected before that error.
        return newsCategoryList;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order field for field.
        dest.writeString(id);
        dest.writeString(title_cn);
        dest.writeString(title_en);
        dest.writeString(api);
        dest.writeString(icon);
        dest.writeString(color);
        dest.writeInt(orderid);
        dest.writeInt(selected);
        dest.writeInt(enable);
        dest.writeInt(add);
    }

    /**
     * Parcelable requires this so that the framework can rebuild single instances and arrays of
     * them from a parcel.
     */
    public static final Parcelable.Creator<NewsCategory> CREATOR = new Parcelable.Creator<NewsCategory>() {
        @Override
        public NewsCategory createFromParcel(Parcel in) {
            return new NewsCategory(in);
        }

        @Override
        public NewsCategory[] newArray(int size) {
            return new NewsCategory[size];
        }
    };
}
