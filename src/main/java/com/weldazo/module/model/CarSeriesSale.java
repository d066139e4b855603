/*
 * Holds one sale entry for a car series (a price, a company name, an address and a phone number)
 * and parses a JSON array string into a list of them. Each element yields one item, and any
 * missing key leaves its field as "". In a traditional-Chinese locale, the price, company name and
 * address are converted. Parceling writes and reads the four strings in one fixed order.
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

public class CarSeriesSale implements Parcelable {

	/**
	 * Log tag used when the array string fails to parse.
	 */
	private static final String TAG = "CarSeriesSale";
	
	// Basic
	private String basic_price = "";
	private String fullcompanyname = "";	
	private String address = "";	
	private String telphone = "";
	
	// Getter and Setter
	public String getBasic_price() {
		return basic_price;
	}

	public void setBasic_price(String basic_price) {
		this.basic_price = basic_price;
	}

	public String getFullcompanyname() {
		return fullcompanyname;
	}

	public void setFullcompanyname(String fullcompanyname) {
		this.fullcompanyname = fullcompanyname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public CarSeriesSale() {
		super();
	}

	
	// ====================================

	/**
	 * json陣列字串解析,繁體環境下將部分文字欄位轉為繁體
	 * 
	 */
	public static List<CarSeriesSale> parseJsonStr(String jsonStr) {
		boolean is_zh_TW = ApiUtils.is_zh_TW();
		JChineseConvertor jcc = null;
		try {
			jcc = JChineseConvertor.getInstance();
		} catch (IOException e1) {
			jcc = null;
			e1.printStackTrace();
		}
		
		List<CarSeriesSale> datas = new ArrayList<CarSeriesSale>();

		try {
			// Bad input yields an empty list. A non-object element midway ends the loop, and the
			// earlier items are kept.
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				
				CarSeriesSale item = new CarSeriesSale();
				
				try {
					// The raw value is wrapped in a currency sign and the 万 suffix, so "12.5"
					// becomes "￥12.5万". If the key is missing, getString throws before the setter
					// runs and the field stays "".
					item.setBasic_price(String.format("￥%s万", json.getString("basic_price")));
					if(jcc!=null && is_zh_TW){
						// The formatted text, sign and suffix included, is what gets converted.
						item.setBasic_price(jcc.s2t(item.getBasic_price()));
					}
				} catch (Exception e) {
				}
				
				try {
					item.setFullcompanyname(json.getString("fullcompanyname"));
					if(jcc!=null && is_zh_TW){
						item.setFullcompanyname(jcc.s2t(item.getFullcompanyname()));
					}
				} catch (Exception e) {
				}
				
				try {
					item.setAddress(json.getString("address"));
					if(jcc!=null && is_zh_TW){
						item.setAddress(jcc.s2t(item.getAddress()));
					}
				} catch (Exception e) {
				}
				
				try {
					// The phone number is stored as received, with no conversion.
					item.setTelphone(json.getString("telphone"));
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
		// This is the same order the Parcel constructor reads in, and that order is the only thing
		// tying each value to its field.
		dest.writeString(basic_price);
		dest.writeString(fullcompanyname);
		dest.writeString(address);
		dest.writeString(telphone);
	}

	/**
	 * Reads the fields of the CarSeriesSale class in the order they were written.
	 * 
	 * @param in
	 *            Parcel
	 */
	private CarSeriesSale(Parcel in) {
		
		basic_price = in.readString();
		fullcompanyname = in.readString();
		address = in.readString();
		telphone = in.readString();
		
	}

	/**
	 * The platform calls this to recreate instances from a parcel and to allocate arrays of them.
	 */
	public static final Parcelable.Creator<CarSeriesSale> CREATOR = new Parcelable.Creator<CarSeriesSale>() {
		public CarSeriesSale createFromParcel(Parcel in) {
			return new CarSeriesSale(in);
		}

		public CarSeriesSale[] newArray(int size) {
			return new CarSeriesSale[size];
		}
	};

	/* END PARCELABLE IMPLEMENTATION */
	/************************************************************************/
}
