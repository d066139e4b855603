/*
 * Holds one picture entry of a car series, made of three URL fields and a name, and parses a JSON
 * array string into a list of them. Each array element becomes one item, and any key the element
 * lacks stays as "". The class round-trips through a Parcel by writing and reading its four
 * strings in one fixed order.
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

public class CarSeriesPic implements Parcelable {
	
	/**
	 * Log tag used when the array string fails to parse.
	 */
	private static final String TAG = "CarSeriesPic";
	
	// Basic
	private String LmUrl = "";
	private String LbUrl = "";
	private String Ls5Url = "";
	private String Picname = "";
	
	
	// Getter and Setter
	public String getLmUrl() {
		return LmUrl;
	}

	public void setLmUrl(String lmUrl) {
		LmUrl = lmUrl;
	}

	public String getLbUrl() {
		return LbUrl;
	}

	public void setLbUrl(String lbUrl) {
		LbUrl = lbUrl;
	}

	public String getLs5Url() {
		return Ls5Url;
	}

	public void setLs5Url(String ls5Url) {
		Ls5Url = ls5Url;
	}

	public String getPicname() {
		return Picname;
	}

	public void setPicname(String picname) {
		Picname = picname;
	}
	
	public CarSeriesPic() {
		super();
	}
	
	
	// ====================================

	/**
	 * json陣列字串解析,圖片欄位不做繁體轉換
	 * 
	 */
	public static List<CarSeriesPic> parseJsonStr(String jsonStr) {
		boolean is_zh_TW = ApiUtils.is_zh_TW();
		JChineseConvertor jcc = null;
		try {
			jcc = JChineseConvertor.getInstance();
		} catch (IOException e1) {
			jcc = null;
			e1.printStackTrace();
		}
		
		List<CarSeriesPic> datas = new ArrayList<CarSeriesPic>();

		try {
			// An unparseable string gives an empty list. If an element part way through is not an
			// object, the loop stops and the items parsed so far are returned.
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				
				CarSeriesPic item = new CarSeriesPic();
				
				// Per-key try blocks let an element that lacks a key still be added, with that
				// field left as "".
				try {
					item.setLmUrl(json.getString("LmUrl"));
				} catch (Exception e) {
				}
				
				try {
					item.setLbUrl(json.getString("LbUrl"));
				} catch (Exception e) {
				}
				
				try {
					item.setLs5Url(json.getString("Ls5Url"));
				} catch (Exception e) {
				}
				
				try {
					item.setPicname(json.getString("Picname"));
				} catch (Exception e) {
				}
				
				datas.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugUtils.e(TAG, "Exception:" + e.toString());
		}

		return datas;
	}
	// ====================================

	/************************************************************************/
	/* BEGIN PARCELABLE IMPLEMENTATION */

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor below, which reads LmUrl, LbUrl, Ls5Url and
		// then Picname.
		dest.writeString(LmUrl);
		dest.writeString(LbUrl);
		dest.writeString(Ls5Url);
		dest.writeString(Picname);
		
	}

	/**
	 * Reads the fields of the CarSeriesPic class in the order they were written.
	 * 
	 * @param in
	 *            Parcel
	 */
	private CarSeriesPic(Parcel in) {
		
		LmUrl = in.readString();
		LbUrl = in.readString();
		Ls5Url = in.readString();
		Picname = in.readString();
		
	}

	/**
	 * Used by the platform to rebuild instances read from a parcel and to allocate typed arrays of
	 * them.
	 */
	public static final Parcelable.Creator<CarSeriesPic> CREATOR = new Parcelable.Creator<CarSeriesPic>() {
		public CarSeriesPic createFromParcel(Parcel in) {
			return new CarSeriesPic(in);
		}

		public CarSeriesPic[] newArray(int size) {
			return new CarSeriesPic[size];
		}
	};

	/* END PARCELABLE IMPLEMENTATION */
	/************************************************************************/
}
