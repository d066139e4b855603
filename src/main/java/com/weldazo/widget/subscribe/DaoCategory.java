/*
 * SQLite access for the category subscription table, built on UtilsHelperSQL. The five data
 * methods each open their own database handle, run one insert, delete, update or query, and close
 * the handle in finally. Exceptions are swallowed, so writes then report false and reads return an
 * empty map or list. Rows come back as maps from column name to string value, with SQL nulls
 * turned into empty strings.
 */
package com.weldazo.widget.subscribe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weldazo.module.model.NewsCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaoCategory implements IDaoCategory{

	private UtilsHelperSQL	helper	= null;
	
	public DaoCategory(Context context) {
		this.helper = new UtilsHelperSQL(context);
	}
	
	@Override
	public boolean addCache(NewsCategory category) {
		SQLiteDatabase db = null;
		boolean result	=	false;
		try {
			db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(UtilsHelperSQL.ID, category.getId());
			values.put(UtilsHelperSQL.TITLE_CN, category.getTitle_cn());		    
			values.put(UtilsHelperSQL.TITLE_EN, category.getTitle_en());
			values.put(UtilsHelperSQL.API, category.getApi());
			values.put(UtilsHelperSQL.ICON, category.getIcon());
			values.put(UtilsHelperSQL.COLOR, category.getColor());
			values.put(UtilsHelperSQL.ORDERID, category.getOrderid());
			values.put(UtilsHelperSQL.SELECTED, category.getSelected());
			// insert returns -1 on failure and the new row id otherwise. _id is not set here, so
			// autoincrement assigns it.
			result	=	db.insert(UtilsHelperSQL.TABLE_NEWS_CATEGORY, null, values) == -1 ? false : true;
		} catch (Exception e) {
		} finally {
			if (db != null)
				db.close();
		}
		return result;
	}

	@Override
	public boolean deleteCache(String where, String[] whereArgs) {
		SQLiteDatabase db = null;
		boolean result	=	false;
		try {
			db = helper.getWritableDatabase();
			// Returns true only when at least one row matched. A null where clause deletes every
			// row.
			return ( db.delete(UtilsHelperSQL.TABLE_NEWS_CATEGORY, where, whereArgs) > 0 ) ? true : false;
		} catch (Exception e) {
		} finally {
			if (db != null)
				db.close();
		}
		return result;
	}

	@Override
	public boolean updateCache(ContentValues values, String where, String[] whereArgs) {
		SQLiteDatabase db = null;
		boolean result	=	false;
		try {
			db = helper.getWritableDatabase();
			// Returns true only when at least one row changed.
			return (db.update(UtilsHelperSQL.TABLE_NEWS_CATEGORY, values, where, whereArgs) > 0) ? true : false;
		} catch (Exception e) {
		} finally {
			if (db != null)
				db.close();
		}
		return result;
	}

	@Override
	public Map<String, String> viewCache(String where, String[] whereArgs) {
		SQLiteDatabase db = null;
		Map<String, String> map = new HashMap<String, String>();
		try {
			db = helper.getReadableDatabase();
			// Distinct query. All matching rows fold into one map, so when several rows match,
			// each column keeps the value from the last row read.
			Cursor cursor	=	db.query(true, UtilsHelperSQL.TABLE_NEWS_CATEGORY, null, where, whereArgs, null, null, null, null);
			int columnCount = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				for (int i = 0; i < columnCount; i++) {
					String key = cursor.getColumnName(i);
					String value = cursor.getString(cursor.getColumnIndex(key));
					value = (value == null) ? "" : value;
					map.put(key, value);
				}
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			if (db != null)
				db.close();
		}
		return map;
	}

	@Override
	public List<Map<String, String>> listCache(String where, String[] whereArgs) {
		SQLiteDatabase db = null;
		List<Map<String, String>>	list	=	new	ArrayList<Map<String,String>>();
		try {
			db = helper.getReadableDatabase();
			// Uses the same row-to-map conversion as viewCache, but builds one map per row in
			// cursor order, including the _id column.
			Cursor cursor	=	db.query(false, UtilsHelperSQL.TABLE_NEWS_CATEGORY, null, where, whereArgs, null, null, null, null);
			int columnCount = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				Map<String, String>	map	=	new HashMap<String, String>();
				for (int i = 0; i < columnCount; i++) {
					String key = cursor.getColumnName(i);
					String value = cursor.getString(cursor.getColumnIndex(key));
					value = (value == null) ? "" : value;
					map.put(key, value);
				}
				list.add(map);
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			if (db != null)
				db.close();
		}
		return list;
	}

	@Override
	public void clearFeedTable() {
		// Empties the table, then resets the autoincrement counter so that new rows start again
		// from _id 1.
		String sql =	"DELETE FROM " + UtilsHelperSQL.TABLE_NEWS_CATEGORY + ";";   
        helper.getWritableDatabase().execSQL(sql);   
        revertSeq();		
	}

	/* 重置自增序列 */
	private void revertSeq() {   
        // sqlite_sequence stores the last autoincrement value for each table. Setting it to 0
        // makes the next insert receive _id 1.
        String sql =  "update sqlite_sequence set seq=0 where name='" + UtilsHelperSQL.TABLE_NEWS_CATEGORY +"'";   
        helper.getWritableDatabase().execSQL(sql);   
    } 
}
