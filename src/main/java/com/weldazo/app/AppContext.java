package com.weldazo.app;

import android.app.Application;

import com.litesuits.http.LiteHttp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.weldazo.module.db.DBManager;
import com.weldazo.widget.subscribe.UtilsHelperSQL;

/**
 * 应用入口：图片加载、数据库和网络请求的单例都在这里创建
 */
public class AppContext extends Application {

	private static AppContext mInstance;

	/** 列表图片的默认显示选项（内存和磁盘缓存） */
	public DisplayImageOptions defaultOptions;

	private DBManager mDBManager;
	private UtilsHelperSQL mSubscribeSQLHelper;
	private LiteHttp mLiteHttp;

	public static AppContext getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first: ManageCategory's static block reads it when the class loads.
		mInstance = this;

		// A second Application in the same process (each Robolectric test makes one) must not
		// keep the loader bound to the previous one.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();

		mDBManager = new DBManager(this);
		mSubscribeSQLHelper = new UtilsHelperSQL(this);
		mLiteHttp = new LiteHttp(this);
	}

	/**
	 * 新闻记录数据库（历史、收藏、稍后阅读）
	 */
	public DBManager getDBManager() {
		return mDBManager;
	}

	/**
	 * 新闻分类订阅数据库
	 */
	public UtilsHelperSQL getSubscribeSQLHelper() {
		return mSubscribeSQLHelper;
	}

	public LiteHttp getLiteHttpInstance() {
		return mLiteHttp;
	}
}
