/*
 * Builds request addresses and checks whether the device language is traditional Chinese.
 */
package com.weldazo.util;

import java.util.Locale;

/**
 * 
 * 类说明:  接口地址与语言
 */
public class ApiUtils {

	private static final String NEWS_DETAIL_HOST = "https://www.news-app.example/make/html/";

	/**
	 * 是否为繁体中文环境（台湾、香港、澳门或 Hant 文字）
	 */
	public static boolean is_zh_TW() {
		Locale locale = Locale.getDefault();
		// The language is checked first, so en_TW gives false while zh_TW, zh_HK, zh_MO and any zh
		// locale written in Hant give true.
		if (!"zh".equals(locale.getLanguage())) {
			return false;
		}
		String country = locale.getCountry();
		return "TW".equals(country) || "HK".equals(country) || "MO".equals(country)
				|| "Hant".equals(locale.getScript());
	}

	/**
	 * 新闻列表接口，原样返回（也作为缓存键）
	 */
	public static String getNewsApi(String api) {
		return api;
	}

	/**
	 * 新闻详情页地址
	 */
	public static String getNewsDetailUrl(String artid) {
		// artid is appended as given, with no escaping.
		return NEWS_DETAIL_HOST + artid + ".html";
	}
}
