/*
 * Turns a JSON array of series records into a list of CarSeries objects, and carries each across
 * Android Parcels. parseJsonStr reads the locale flag and converter once, then builds one object
 * per element, with each field in its own try block so a missing key keeps "" and the record is
 * still added. SeriesName, BrandName and Price go through s2t only when ApiUtils.is_zh_TW() is
 * true and the converter loaded; SeriesID and img stay raw.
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

public class CarSeries implements Parcelable {

	private static final String TAG = CarSeries.class.getSimpleName();

	public CarSeries() {

	}

	/**
	 * Must mirror writeToParcel's order field by field, or unparceled values end up swapped.
	 */
	private CarSeries(Parcel in) {
		SeriesID = in.readString();
		SeriesName = in.readString();
		BrandName = in.readString();
		Price = in.readString();
		img = in.readString();
	}

	public static final Parcelable.Creator<CarSeries> CREATOR = new Parcelable.Creator<CarSeries>() {

		@Override
		public CarSeries[] newArray(int size) {
			return new CarSeries[size];
		}

		@Override
		public CarSeries createFromParcel(Parcel in) {
			return new CarSeries(in);
		}
	};

	/**
	 * Empty-string defaults mean absent keys give "" instead of null.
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

	public static List<CarSeries> parseJsonStr(String jsonStr) {

		boolean is_zh_TW = ApiUtils.is_zh_TW();

		// Remains null if getInstance throws IOException, which leaves every text field as
		// received.
		JChineseConvertor jChineseConvertor = null;
		try {

			jChineseConvertor = JChineseConvertor.getInstance();
		} catch (IOException e1) {

			e1.printStackTrace();
		}

		List<CarSeries> carSeries = new ArrayList<CarSeries>();

		try {

			// A non-array jsonStr gives an empty list; a non-object element stops the loop but
			// keeps the series already added.
			JSONArray array = new JSONArray(jsonStr);

			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);

				CarSeries carSerie = new CarSeries();
				try {
					carSerie.setSeriesID(obj.getString("SeriesID"));
				} catch (Exception e) {

				}

				try {
					carSerie.setSeriesName(obj.getString("SeriesName"));
					// If s2t throws, the raw name set just above stays.
					if (null != jChineseConvertor && is_zh_TW) {
						carSerie.setSeriesName(jChineseConvertor.s2t(obj.getString("SeriesName")));
					}
				} catch (Exception e) {

				}

				try {
					carSerie.setBrandName(obj.getString("BrandName"));
					if (null != jChineseConvertor && is_zh_TW) {
						carSerie.setBrandName(jChineseConvertor.s2t(obj.getString("BrandName")));
					}
				} catch (Exception e) {

				}

				try {
					// Price is converted like the names, so any text it holds passes through s2t.
					carSerie.setPrice(obj.getString("Price"));
					if (null != jChineseConvertor && is_zh_TW) {
						carSerie.setPrice(jChineseConvertor.s2t(obj.getString("Price")));
					}
				} catch (Exception e) {

				}

				try {
					carSerie.setImg(obj.getString("img"));
				} catch (Exception e) {

				}

				carSeries.add(carSerie);
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugUtils.e(TAG, "Exception:" + e.toString());
		}
		return carSeries;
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
