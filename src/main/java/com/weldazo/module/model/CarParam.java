/*
 * Builds display rows for car parameters by pairing a key list bundled as the raw resource
 * car_params_key with values from a server JSON object, and carries rows across Parcels. The
 * resource is an array of sections, each with letter, section, params_key and params_title.
 * parseJsonStr emits one row per key and getParamTag one row per section. Both read the locale
 * flag and converter once per call and pass text through s2t only when ApiUtils.is_zh_TW() is true
 * and the converter loaded.
 */
package com.weldazo.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cnisg.autochat.R;
import com.weldazo.app.AppContext;
import com.weldazo.util.ApiUtils;
import com.weldazo.util.DebugUtils;
import com.weldazo.util.ResUtils;
import com.weldazo.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import taobe.tec.jcc.JChineseConvertor;

public class CarParam implements Parcelable {
	private static final String TAG = CarParam.class.getSimpleName();

	public CarParam() {

	}

	/**
	 * Reads the five strings in writeToParcel's order; any reorder must be made in both places.
	 */
	private CarParam(Parcel in) {
		letter = in.readString();
		section = in.readString();
		title = in.readString();
		key = in.readString();
		value = in.readString();
	}

	public static final Parcelable.Creator<CarParam> CREATOR = new Parcelable.Creator<CarParam>() {

		@Override
		public CarParam[] newArray(int size) {
			return new CarParam[size];
		}

		@Override
		public CarParam createFromParcel(Parcel in) {
			return new CarParam(in);
		}
	};

	/**
	 * Every field defaults to "-", which is what a row shows when its title or value could not be
	 * read.
	 */
	private String letter = "-";

	private String section = "-";

	private String title = "-";

	private String key = "-";

	private String value = "-";

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * 解析 数据
	 * 
	 * @param jsonStr
	 * @return List<CarParam>
	 */
	public static List<CarParam> parseJsonStr(String jsonStr) {
		// Rows come out in resource order, not in jsonStr's key order, and a key absent from
		// jsonStr still yields a row whose value is "-".
		boolean is_zh_TW = ApiUtils.is_zh_TW();

		JChineseConvertor jChineseConvertor = null;
		try {
			jChineseConvertor = JChineseConvertor.getInstance();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		List<CarParam> carParams = new ArrayList<CarParam>();

		try {
			String rawString = ResUtils.getRawString(AppContext.getInstance(), R.raw.car_params_key);

			JSONArray array = new JSONArray(rawString);
			// jsonStr must be a JSON object; otherwise the outer catch returns an empty list
			// because no row has been added yet.
			JSONObject object = new JSONObject(jsonStr);

			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);

				// A section lacking letter, section, params_key or params_title throws to the
				// outer catch and ends the parse, keeping rows from earlier sections.
				String letter = obj.getString("letter");
				String section = obj.getString("section");
				// Converted once per section and shared by all of that section's rows.
				if (null != jChineseConvertor && is_zh_TW) {
					section = jChineseConvertor.s2t(section);
				}

				JSONArray params_key = obj.getJSONArray("params_key");
				JSONArray params_title = obj.getJSONArray("params_title");


				for(int j = 0; j < params_key.length(); j++) {
					CarParam carParam = new CarParam();

					carParam.setLetter(letter);
					carParam.setSection(section);

					// Outside any inner try, so a failing key read ends the whole parse with the
					// rows built so far.
					carParam.setKey(params_key.getString(j));

					try {
						// Titles are matched to keys by index; if params_title is shorter than
						// params_key, the extra rows keep the "-" title.
						carParam.setTitle(params_title.getString(j));
						if (null != jChineseConvertor && is_zh_TW) {
							carParam.setTitle(jChineseConvertor.s2t(carParam.getTitle()));
						}
					} catch (Exception e) {

					}

					try {
						carParam.setValue(object.getString(carParam.getKey()));
						if (null != jChineseConvertor && is_zh_TW) {
							carParam.setValue(jChineseConvertor.s2t(carParam.getValue()));
						}
						// Runs after conversion: for {"k":"0"} the row for key k shows "-", while
						// an empty value "" stays "".
						if (StringUtils.equals("0", carParam.getValue())) {
							carParam.setValue("-");
						}

					} catch (Exception e) {

					}

					carParams.add(carParam);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugUtils.e(TAG, "Exception:" + e.toString());
		}
		return carParams;
	}

	/*
	 * 获取 标签
	 */
	public static List<CarParam> getParamTag() {
		// Needs no server data: each row carries only letter and section, with title, key and
		// value left at "-".
		boolean is_zh_TW = ApiUtils.is_zh_TW();

		JChineseConvertor jChineseConvertor = null;
		try {
			jChineseConvertor = JChineseConvertor.getInstance();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		List<CarParam> carParams = new ArrayList<CarParam>();

		try {
			String rawString = ResUtils.getRawString(AppContext.getInstance(), R.raw.car_params_key);

			JSONArray array = new JSONArray(rawString);

			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);

				String letter = obj.getString("letter");
				String section = obj.getString("section");

				CarParam carParam = new CarParam();
				carParam.setLetter(letter);
				carParam.setSection(section);

				if (null != jChineseConvertor && is_zh_TW) {
					carParam.setSection(jChineseConvertor.s2t(carParam.getSection()));
				}
				carParams.add(carParam);
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugUtils.e(TAG, "Exception:" + e.toString());
		}
		return carParams;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		// Order here defines the Parcel layout read by the private constructor.
		dest.writeString(letter);
		dest.writeString(section);
		dest.writeString(title);
		dest.writeString(key);
		dest.writeString(value);
	}

}
