/*
 * Turns a JSON object whose values are arrays of brand records into one flat list of CarBrand
 * objects, and carries each brand across Android Parcels. parseJsonStr reads the locale flag and
 * the converter once per call, then walks every key and every array element. BrandName and Desc go
 * through the converter's s2t only when ApiUtils.is_zh_TW() is true and the converter loaded. The
 * Parcel constructor and writeToParcel must keep the same five-field order.
 */
package com.weldazo.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldazo.util.ApiUtils;
import com.weldazo.util.DebugUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import taobe.tec.jcc.JChineseConvertor;

public class CarBrand implements Parcelable {

	private static final String TAG = CarBrand.class.getSimpleName();

	public CarBrand() {

	}

	/**
	 * Reads in the exact order writeToParcel writes; swapping two lines here would silently swap
	 * those values after unparceling.
	 */
	private CarBrand(Parcel in) {
		BrandID = in.readString();
		BrandName = in.readString();
		Desc = in.readString();
		Py1 = in.readString();
		img = in.readString();
	}

	public static final Parcelable.Creator<CarBrand> CREATOR = new Parcelable.Creator<CarBrand>() {

		@Override
		public CarBrand[] newArray(int size) {
			return new CarBrand[size];
		}

		@Override
		public CarBrand createFromParcel(Parcel in) {
			return new CarBrand(in);
		}
	};

	/**
	 * Fields start as empty strings, so a key missing from the JSON leaves "" instead of null.
	 */
	private String BrandID = "";

	private String BrandName = "";

	private String Desc = "";

	private String Py1 = "";

	private String img = "";

	public String getBrandID() {
		return BrandID;
	}

	public void setBrandID(String brandID) {
		BrandID = brandID;
	}

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String brandName) {
		BrandName = brandName;
	}

	public String getDesc() {
		return Desc;
	}

	public void setDesc(String desc) {
		Desc = desc;
	}

	public String getPy1() {
		return Py1;
	}

	public void setPy1(String py1) {
		Py1 = py1;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public static List<CarBrand> parseJsonStr(String jsonStr) {

		boolean is_zh_TW = ApiUtils.is_zh_TW();

		// If getInstance throws IOException this stays null and every name and description is kept
		// as received.
		JChineseConvertor jChineseConvertor = null;
		try {

			jChineseConvertor = JChineseConvertor.getInstance();
		} catch (IOException e1) {

			e1.printStackTrace();
		}

		List<CarBrand> carBrands = new ArrayList<CarBrand>();
		try {
			// A failure at this level, such as a value that is not an array or an element that is
			// not an object, jumps to the outer catch and returns the brands built so far, so the
			// list can be partial.
			JSONObject object = new JSONObject(jsonStr);

			@SuppressWarnings("unchecked")
			Iterator<String> it = object.keys();
			while(it.hasNext()) {

				String key = it.next();

				JSONArray array = new JSONArray(object.get(key).toString());

				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);

					CarBrand carBrand = new CarBrand();

					// Each field has its own try block, so one missing key leaves only that field
					// at its default and the record is still added.
					try {
						carBrand.setBrandID(obj.getString("BrandID"));
					} catch (Exception e) {

					}

					try {
						carBrand.setBrandName(obj.getString("BrandName"));
						// If s2t throws, the raw name set on the line above stays.
						if(null != jChineseConvertor && is_zh_TW) {
							carBrand.setBrandName(jChineseConvertor.s2t(obj
									.getString("BrandName")));
						}
					} catch (Exception e) {

					}

					try {
						carBrand.setDesc(obj.getString("Desc"));
						if(null != jChineseConvertor && is_zh_TW) {
							carBrand.setDesc(jChineseConvertor.s2t(obj
									.getString("Desc")));
						}
					} catch (Exception e) {

					}

					try {
						carBrand.setPy1(obj.getString("Py1"));
					} catch (Exception e) {

					}

					try {
						carBrand.setImg(obj.getString("img"));
					} catch (Exception e) {

					}

					carBrands.add(carBrand);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			DebugUtils.e(TAG, "Exception:" + e.toString());
		}
		return carBrands;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeString(BrandID);
		dest.writeString(BrandName);
		dest.writeString(Desc);
		dest.writeString(Py1);
		dest.writeString(img);
	}
}
