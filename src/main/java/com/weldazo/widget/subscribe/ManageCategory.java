/*
 * Lazily created shared manager that wraps a DaoCategory and holds a default category list loaded
 * once at class load. Saving writes each category as a new row with its list index as orderid.
 * getNewsCategories reads from the same source as the defaults, not from the table.
 */
package com.weldazo.widget.subscribe;

import android.database.SQLException;

import com.weldazo.app.AppContext;
import com.weldazo.module.model.NewsCategory;

import java.util.ArrayList;
import java.util.List;

public class ManageCategory {

	private DaoCategory daoChannel;
	
	public static ManageCategory	manageCategory;
	
	public static List<NewsCategory> defaultNewsCategories = new ArrayList<NewsCategory>();
	
	static {
		// Runs at class load, so AppContext.getInstance() must already be usable.
		defaultNewsCategories.addAll( NewsCategory.getNewsCategoryArray(AppContext.getInstance(), 1) );
	}
   
	private boolean userExist = false;

	private ManageCategory(UtilsHelperSQL dbHelper) throws SQLException {
		if (daoChannel == null) {
			daoChannel = new DaoCategory(dbHelper.getContext());
		}
	}
	
	public static ManageCategory	getManage(UtilsHelperSQL dbHelper) throws SQLException {
		// Not synchronized, and the first dbHelper passed in fixes the context used for every
		// later call.
		if (manageCategory == null) {
			manageCategory	=	new	ManageCategory(dbHelper);
		}
		return manageCategory;
	}

	public void	deleteAllNewsCategories(){
		daoChannel.clearFeedTable();
	}
	
	/* 获取栏目列表 (ArrayList) */
	public List<NewsCategory> getNewsCategories() {
		List<NewsCategory> list	=	new	ArrayList<NewsCategory>();
		list.addAll( NewsCategory.getNewsCategoryArray(AppContext.getInstance(), 1) );
		return list;
	}

	public void saveNewsCategories(List<NewsCategory> newsCategories) {
		int	size	=	newsCategories.size();
		for (int i = 0; i < size; i++) {
			NewsCategory category	=	newsCategories.get(i);
			// orderid records the position in the passed list, and every saved category is marked
			// selected. Existing rows are kept, so saving onto a filled table adds further rows.
			category.setOrderid(i);
			category.setSelected(1);
			daoChannel.addCache(category);
		}
	}
	
	private void initDefaultChannel() {
		// Clearing first resets the _id sequence and prevents the defaults from being stored
		// twice.
		deleteAllNewsCategories();
		saveNewsCategories(defaultNewsCategories);
	}
}
