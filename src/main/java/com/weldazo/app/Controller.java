/*
 * Keeps one lazily created instance holding a weak reference to the main screen and the list of
 * open detail screens. Callers add to the list that getDetailActivities returns, which first drops
 * screens no longer alive; closeAllDetailActivity finishes every listed screen and empties the
 * list.
 */
package com.weldazo.app;

import android.app.Activity;

import com.weldazo.display.activity.NewsDetailActivity;
import com.weldazo.util.ActivityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 界面管理：记录打开的新闻详情界面
 */
public class Controller {

	private static Controller mInstance;

	private WeakReference<Activity> mMainActivity;
	private final List<Activity> mDetailActivities = new ArrayList<>();

	private Controller() {
	}

	/**
	 * Synchronized so two threads calling first at the same time cannot create two instances.
	 */
	public static synchronized Controller getInstance() {
		if (mInstance == null) {
			mInstance = new Controller();
		}
		return mInstance;
	}

	public void setMainActivity(Activity activity) {
		// A weak reference lets this long-lived object hold the main screen without keeping it
		// from being collected.
		mMainActivity = new WeakReference<>(activity);
	}

	/**
	 * 打开中的详情界面。NewsDetailActivity 在 onCreate 里把自己加进来；
	 * 已结束的界面（例如旋转后被重建的旧实例）先被移除
	 */
	public List<Activity> getDetailActivities() {
		Iterator<Activity> it = mDetailActivities.iterator();
		while (it.hasNext()) {
			if (!ActivityUtils.isAlive(it.next())) {
				it.remove();
			}
		}
		return mDetailActivities;
	}

	/**
	 * 移除一个详情界面，调用者自己 finish
	 */
	public void closeDetailActivity(NewsDetailActivity activity) {
		mDetailActivities.remove(activity);
	}

	/**
	 * 关闭全部详情界面
	 */
	public void closeAllDetailActivity() {
		for (Activity activity : mDetailActivities) {
			activity.finish();
		}
		mDetailActivities.clear();
	}
}
