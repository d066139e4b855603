/*
 * Turns a JSON array of car records for a series into a list of CarSeriesCar objects, and carries
 * each one across Android Parcels. parseJsonStr reads the locale flag and converter once, then
 * fills each of an element's fields in its own try block, so a missing key leaves "" and the car
 * is still added. CarFullName, JB2, JB3, JB5, JB8 and JG go through s2t only when
 * ApiUtils.is_zh_TW() is true and the converter loaded; SeriesID, CarID and img stay raw. JG also
 * gets a string-resource suffix.
 */
package com.weldazo.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cnisg.autochat.R;
import com.weldazo.app.AppContext;
import com.weldazo.util.ApiUtils;
import com.weldazo.util.DebugUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import taobe.tec.jcc.JChineseConvertor;

public class CarSeriesCar implements Parcelable {

	private static final String TAG = CarSeriesCar.class.getSimpleName();

	public CarSeriesCar() {

	}

	/**
	 * Reads nine strings in writeToParcel's order; adding a field means adding it at the same
	 * position in both methods.
	 */
	private CarSeriesCar(Parcel in) {

		SeriesID = in.readString();
		CarID = in.readString();
		CarFullName = in.readString();
		JB2 = in.readString();
		JB3 = in.readString();
		JB5 = in.readString();
		JB8 = in.readString();
		JG = in.readString();
		img = in.readString();
	}

	public static final Parcelable.Creator<CarSeriesCar> CREATOR = new Parcelable.Creator<CarSeriesCar>() {

		@Override
		public CarSeriesCar[] newArray(int size) {
			return new CarSeriesCar[size];
		}

		@Override
		public CarSeriesCar createFromParcel(Parcel in) {
			return new CarSeriesCar(in);
		}
	};

	/**
	 * Fields default to "", so a key missing from the JSON leaves an empty string, not null.
	 */
	private String SeriesID = "";

	private String CarID = "";

	private String CarFullName = "";

	private String JB2 = "";

	private String JB3 = "";

	private String JB5 = "";

	private String JB8 = "";

	private String JG = "";

	private String img = "";

	public String getSeriesID() {
		return SeriesID;
	}

	public void setSeriesID(String seriesID) {
		SeriesID = seriesID;
	}

	public String getCarID() {
		return CarID;
	}

	public void setCarID(String carID) {
		CarID = carID;
	}

	public String getCarFullName() {
		return CarFullName;
	}

	public void setCarFullName(String carFullName) {
		CarFullName = carFullName;
	}

	public String getJB2() {
		return JB2;
	}

	public void setJB2(String jB2) {
		JB2 = jB2;
	}

	public String getJB3() {
		return JB3;
	}

	public void setJB3(String jB3) {
		JB3 = jB3;
	}

	public String getJB5() {
		return JB5;
	}

	public void setJB5(String jB5) {
		JB5 = jB5;
	}

	public String getJB8() {
		return JB8;
	}

	public void setJB8(String jB8) {
		JB8 = jB8;
	}

	public String getJG() {
		return JG;
	}

	public void setJG(String jG) {
		JG = jG;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public static List<CarSeriesCar> parseJsonStr(String jsonStr) {

		boolean is_zh_TW = ApiUtils.is_zh_TW();

		// Stays null if getInstance throws IOException, turning off every conversion in the loop.
		JChineseConvertor jChineseConvertor = null;
		try {

			jChineseConvertor = JChineseConvertor.getInstance();
		} catch (IOException e1) {

			e1.printStackTrace();
		}

		List<CarSeriesCar> carSeriesCars = new ArrayList<CarSeriesCar>();

		try {

			// A non-array jsonStr yields an empty list; a non-object element ends the loop but
			// keeps the cars built so far.
			JSONArray array = new JSONArray(jsonStr);

			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);

				CarSeriesCar carSeriesCar = new CarSeriesCar();
				try {
					carSeriesCar.setSeriesID(obj.getString("SeriesID"));
				} catch (Exception e) {

				}

				try {
					carSeriesCar.setCarID(obj.getString("CarID"));
				} catch (Exception e) {

				}

				try {
					carSeriesCar.setCarFullName(obj.getString("CarFullName"));
					if (null != jChineseConvertor && is_zh_TW) {
						// Converts the value just stored via the getter; if s2t throws, that raw
						// value stays.
						carSeriesCar.setCarFullName(jChineseConvertor.s2t(carSeriesCar.getCarFullName()));
					}
				} catch (Exception e) {

				}

				try {
					carSeriesCar.setJB2(obj.getString("JB2"));
					if (null != jChineseConvertor && is_zh_TW) {
						carSeriesCar.setJB2(jChineseConvertor.s2t(carSeriesCar.getJB2()));
					}
				} catch (Exception e) {

				}

				try {
					carSeriesCar.setJB3(obj.getString("JB3"));

					if (null != jChineseConvertor && is_zh_TW) {
						carSeriesCar.setJB3(jChineseConvertor.s2t(carSeriesCar.getJB3()));
					}
				} catch (Exception e) {

				}

				try {
					carSeriesCar.setJB5(obj.getString("JB5"));

					if (null != jChineseConvertor && is_zh_TW) {
						carSeriesCar.setJB5(jChineseConvertor.s2t(carSeriesCar.getJB5()));
					}
				} catch (Exception e) {

				}

				try {
					carSeriesCar.setJB8(obj.getString("JB8"));
					if (null != jChineseConvertor && is_zh_TW) {
						carSeriesCar.setJB8(jChineseConvertor.s2t(carSeriesCar.getJB8()));
					}
				} catch (Exception e) {

				}

				try {
					// The suffix from R.string.car_seriesdetail_wan is appended before conversion,
					// so it also passes through s2t; for "JG":"12.5" the field becomes "12.5" plus
					// that suffix. If "JG" is missing, getString throws before the append and JG
					// stays "" with no suffix.
					carSeriesCar.setJG(obj.getString("JG") + AppContext.getInstance().getString(R.string.car_seriesdetail_wan));
					if (null != jChineseConvertor && is_zh_TW) {
						carSeriesCar.setJG(jChineseConvertor.s2t(carSeriesCar.getJG()));
					}
				} catch (Exception e) {

				}

				try {
					// img is copied as received, with no conversion.
					carSeriesCar.setImg(obj.getString("img"));
				} catch (Exception e) {

				}

				carSeriesCars.add(carSeriesCar);
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugUtils.e(TAG, "Exception:" + e.toString());
		}
		return carSeriesCars;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {

		// This write order is the Parcel layout the private constructor reads back.
		dest.writeString(SeriesID);
		dest.writeString(CarID);
		dest.writeString(CarFullName);
		dest.writeString(JB2);
		dest.writeString(JB3);
		dest.writeString(JB5);
		dest.writeString(JB8);
		dest.writeString(JG);
		dest.writeString(img);
	}

}
