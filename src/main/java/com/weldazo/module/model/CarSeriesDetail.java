/*
 * Holds one car series detail record parsed from a JSON object string and passes it between
 * Android components as a Parcelable. parseJsonStr fills a new instance field by field. Wherever a
 * key is missing or unreadable, the field keeps its empty-string default. In a traditional-Chinese
 * locale, parseJsonStr also runs selected text fields through the converter. writeToParcel and the
 * private Parcel constructor must handle the same twelve strings in the same order, and CREATOR is
 * what the platform calls to rebuild an instance from a parcel.
 */
package com.weldazo.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldazo.util.ApiUtils;
import com.weldazo.util.DebugUtils;

import java.io.IOException;

import org.json.JSONObject;

import taobe.tec.jcc.JChineseConvertor;

public class CarSeriesDetail implements Parcelable {
	
	/**
	 * Log tag passed to DebugUtils when the input string cannot be parsed as a JSON object.
	 */
	private static final String TAG = "CarSeriesDetail";
	
	// Basic
	private String SeriesID = "";
	/**
	 * Each of these fields starts as an empty string, so a key absent from the JSON leaves ""
	 * rather than null.
	 */
	private String SeriesName = "";
	private String BrandID = "";
	private String BrandName = "";
	private String JB = "";
	private String Pailiang = "";
	private String Youhao = "";
	private String Chicun = "";
	private String Price = "";
	private String Desc = "";
	
	private String img = "";
	private String pl_count = "";
	
	
	// Getter and Setter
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

	public String getJB() {
		return JB;
	}

	public void setJB(String jB) {
		JB = jB;
	}

	public String getPailiang() {
		return Pailiang;
	}

	public void setPailiang(String pailiang) {
		Pailiang = pailiang;
	}

	public String getYouhao() {
		return Youhao;
	}

	public void setYouhao(String youhao) {
		Youhao = youhao;
	}

	public String getChicun() {
		return Chicun;
	}

	public void setChicun(String chicun) {
		Chicun = chicun;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getDesc() {
		return Desc;
	}

	public void setDesc(String desc) {
		Desc = desc;
	}
	
	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getPl_count() {
		return pl_count;
	}

	public void setPl_count(String pl_count) {
		this.pl_count = pl_count;
	}
	
	public CarSeriesDetail(){
		super();
	}


	/**
	 * json字串解析,繁體環境下將部分文字欄位轉為繁體
	 * 
	 */
	public static CarSeriesDetail parseJsonStr(String jsonStr) {
		// The locale check and the converter are fetched once per call. If the converter cannot
		// load, jcc stays null and every field keeps its text unconverted.
		boolean is_zh_TW = ApiUtils.is_zh_TW();
		JChineseConvertor jcc = null;
		try {
			jcc = JChineseConvertor.getInstance();
		} catch (IOException e1) {
			jcc = null;
			e1.printStackTrace();
		}

		CarSeriesDetail item = new CarSeriesDetail();
		JSONObject json = null;
		try {
			// An unparseable string returns the blank item rather than null, so callers always get
			// an object, in this case with every field "".
			json = new JSONObject(jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
			DebugUtils.e(TAG, "Exception:" + e.toString());
			return item;
		}
		
		// Each key sits in its own try block, so one missing or wrong key only leaves that field
		// at its default and the remaining keys still load.
		try {
			item.setSeriesID(json.getString("SeriesID"));
		} catch (Exception e) {
		}
		
		try {
			item.setSeriesName(json.getString("SeriesName"));
			// The raw value is set first, so if conversion throws, the field keeps the unconverted
			// text. Only SeriesName, BrandName, JB, Youhao, Price and Desc are converted; the IDs,
			// Pailiang, Chicun, img and pl_count stay as received.
			if(jcc!=null && is_zh_TW){
				item.setSeriesName(jcc.s2t(item.getSeriesName()));
			}
		} catch (Exception e) {
		}
		
		try {
			item.setBrandID(json.getString("BrandID"));
		} catch (Exception e) {
		}
		
		try {
			item.setBrandName(json.getString("BrandName"));
			if(jcc!=null && is_zh_TW){
				item.setBrandName(jcc.s2t(item.getBrandName()));
			}
		} catch (Exception e) {
		}
		
		try {
			item.setJB(json.getString("JB"));
			if(jcc!=null && is_zh_TW){
				item.setJB(jcc.s2t(item.getJB()));
			}
		} catch (Exception e) {
		}
		
		try {
			item.setPailiang(json.getString("Pailiang"));
		} catch (Exception e) {
		}
		
		try {
			item.setYouhao(json.getString("Youhao"));
			if(jcc!=null && is_zh_TW){
				item.setYouhao(jcc.s2t(item.getYouhao()));
			}
		} catch (Exception e) {
		}
		
		try {
			item.setChicun(json.getString("Chicun"));
		} catch (Exception e) {
		}
		
		try {
			item.setPrice(json.getString("Price"));
			if(jcc!=null && is_zh_TW){
				item.setPrice(jcc.s2t(item.getPrice()));
			}
		} catch (Exception e) {
		}
		
		try {
			item.setDesc(json.getString("Desc"));
			if(jcc!=null && is_zh_TW){
				item.setDesc(jcc.s2t(item.getDesc()));
			}
		} catch (Exception e) {
		}
		
		try {
			item.setImg(json.getString("img"));
		} catch (Exception e) {
		}
		
		try {
			item.setPl_count(json.getString("pl_count"));
		} catch (Exception e) {
		}
		
		return item;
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
		// This write order is the parcel layout. The Parcel constructor reads the same twelve
		// strings in exactly this order, so adding or moving a field means changing both places.
		dest.writeString(SeriesID);
		dest.writeString(SeriesName);
		dest.writeString(BrandID);
		dest.writeString(BrandName);
		dest.writeString(JB);
		dest.writeString(Pailiang);
		dest.writeString(Youhao);
		dest.writeString(Chicun);
		dest.writeString(Price);
		dest.writeString(Desc);
		
		dest.writeString(img);
		dest.writeString(pl_count);
		
	}

	/**
	 * Reads the fields of the CarSeriesDetail class in the order they were written.
	 * 
	 * @param in
	 *            Parcel
	 */
	private CarSeriesDetail(Parcel in) {
		
		// Reading out of order would shift every later value into the wrong field, since a parcel
		// carries no field names.
		SeriesID = in.readString();
		SeriesName = in.readString();
		BrandID = in.readString();
		BrandName = in.readString();
		JB = in.readString();
		Pailiang = in.readString();
		Youhao = in.readString();
		Chicun = in.readString();
		Price = in.readString();
		Desc = in.readString();
		
		img = in.readString();
		pl_count = in.readString();
		
	}

	/**
	 * Android looks up this static field by name to rebuild instances from a parcel; newArray only
	 * allocates an empty array of the given size.
	 */
	public static final Parcelable.Creator<CarSeriesDetail> CREATOR = new Parcelable.Creator<CarSeriesDetail>() {
		public CarSeriesDetail createFromParcel(Parcel in) {
			return new CarSeriesDetail(in);
		}

		public CarSeriesDetail[] newArray(int size) {
			return new CarSeriesDetail[size];
		}
	};

	/* END PARCELABLE IMPLEMENTATION */
	/************************************************************************/
}
