/*
 * Contract for storing categories in the subscription table: add one category, delete or update
 * rows by a where clause with ? arguments, read one or many rows as column-to-string maps, and
 * empty the table.
 */
package com.weldazo.widget.subscribe;

import android.content.ContentValues;

import com.weldazo.module.model.NewsCategory;

import java.util.List;
import java.util.Map;

public interface IDaoCategory {

	public boolean	addCache(NewsCategory category);
	public boolean	deleteCache(String where, String[] whereArgs);
	public boolean	updateCache(ContentValues values, String where, String[] whereArgs);
	public Map<String, String>	viewCache(String where,	String[]	whereArgs);
	public List<Map<String, String>> listCache(String where, String[] whereArgs);
	public void	clearFeedTable();
}
