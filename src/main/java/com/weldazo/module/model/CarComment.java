/*
 * Turns a JSON array of series records into a list of CarComment objects, and carries each one
 * across Android Parcels. parseJsonStr reads the locale flag and converter once, then builds one
 * object per array element, filling each field in its own try block so a missing key keeps the
 * empty default. SeriesName, BrandName and Price go through the converter's s2t only when
 * ApiUtils.is_zh_TW() is true and the converter loaded; SeriesID and img are never converted.
 */
package com.weldazo.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldazo.util.ApiUtils;
import com.weldazo.util.DebugUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import taobe.tec.jcc.JChineseConvertor;

public class CarComment implements Parcelable {

	private static final String TAG = "CarSeries";

	public CarComment() {

	}

	/**
	 * Field order must match writeToParcel exactly, or values land in the wrong fields after
	 * unparceling.
	 */
	private CarComment(Parcel in) {

		SeriesID = in.readString();
		SeriesName = in.readString();
		BrandName = in.readString();
		Price = in.readString();
		img = in.readString();
	}

	public static final Parcelable.Creator<CarComment> CREATOR = new Parcelable.Creator<CarComment>() {

		@Override
		public CarComment[] newArray(int size) {
			return new CarComment[size];
		}

		@Override
		public CarComment createFromParcel(Parcel in) {
			return new CarComment(in);
		}
	};

	/**
	 * Empty-string defaults mean a key missing from the JSON yields "" rather than null.
	 */
	private String SeriesID = "";

	private String SeriesName = "";

	private String BrandName = "";

	private String Price = "";

	private String img = "";

	public String getSeriesID() {
		return SeriesID;
	}

	public void setSeriesID(String seriesID) {
		SeriesID = seriesID;
	}

	public String getSeriesName() {
		return SeriesName;
	}

	public void setSeriesName(String seriesName) {
		SeriesName = seriesName;
	}

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String brandName) {
		BrandName = brandName;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public static List<CarComment> parseJsonStr(String jsonStr) {

		boolean is_zh_TW = ApiUtils.is_zh_TW();

		// Stays null when getInstance throws IOException, which turns off every conversion below.
		JChineseConvertor jChineseConvertor = null;
		try {

			jChineseConvertor = JChineseConvertor.getInstance();
		} catch (IOException e1) {

			e1.printStackTrace();
		}

		List<CarComment> carComments = new ArrayList<CarComment>();

		try {

			// If jsonStr is not an array the list comes back empty; an element that is not an
			// object ends the loop but keeps earlier items.
			JSONArray array = new JSONArray(jsonStr);

			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);

				CarComment carComment = new CarComment();
				try {
					carComment.setSeriesID(obj.getString("SeriesID"));
				} catch (Exception e) {

				}

				try {
					carComment.setSeriesName(obj.getString("SeriesName"));
					// When s2t throws, the raw name set just above is kept.
					if (null != jChineseConvertor && is_zh_TW) {
						carComment.setSeriesName(jChineseConvertor.s2t(obj.getString("SeriesName")));
					}
				} catch (Exception e) {

				}

				try {
					carComment.setBrandName(obj.getString("BrandName"));
					if (null != jChineseConvertor && is_zh_TW) {
						carComment.setBrandName(jChineseConvertor.s2t(obj.getString("BrandName")));
					}
				} catch (Exception e) {

				}

				// Price is converted too, so any text in it goes through s2t just like the names.
				try {
					carComment.setPrice(obj.getString("Price"));
					if (null != jChineseConvertor && is_zh_TW) {
						carComment.setPrice(jChineseConvertor.s2t(obj.getString("Price")));
					}
				} catch (Exception e) {

				}

				try {
					carComment.setImg(obj.getString("img"));
				} catch (Exception e) {

				}

				carComments.add(carComment);
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugUtils.e(TAG, "Exception:" + e.toString());
		}
		return carComments;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {

		dest.writeString(SeriesID);
		dest.writeString(SeriesName);
		dest.writeString(BrandName);
		dest.writeString(Price);
		dest.writeString(img);
	}

}
