/*
 * Process-wide holder of one writable connection to the category database, opened when the
 * instance is first built. Insert, update and delete act on the category table through that
 * connection and return no status. Select hands back the query cursor.
 */
package com.weldazo.widget.subscribe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UtilsDB {
	
	private Context mContext;
	private UtilsHelperSQL mSQLHelp;
	private SQLiteDatabase mSQLiteDatabase;
	private static UtilsDB mInstance;
	
	private UtilsDB(Context context) {
		mContext = context;
		mSQLHelp = new UtilsHelperSQL(mContext);
		mSQLiteDatabase = mSQLHelp.getWritableDatabase();
	}
	
	public static UtilsDB getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new UtilsDB(context);
		}
		return mInstance;
	}
	
	/**
	 * After close, the next getInstance call builds a new instance and reopens the database. Old
	 * references must not be used.
	 */
	public void close(){
		mSQLHelp.close();
		mSQLHelp = null;
		mSQLiteDatabase.close();
		mSQLiteDatabase = null;
		mInstance = null;
	}
	
	public void insertData(ContentValues values) {
		mSQLiteDatabase.insert(UtilsHelperSQL.TABLE_NEWS_CATEGORY, null, values);
	}
	
	public void updateData(ContentValues values, String where, String[] whereArgs){
		mSQLiteDatabase.update(UtilsHelperSQL.TABLE_NEWS_CATEGORY, values, where, whereArgs);
	}
	
	public void deleteData(String where, String[] whereArgs){
		mSQLiteDatabase.delete(UtilsHelperSQL.TABLE_NEWS_CATEGORY, where, whereArgs);
	}
	
	public Cursor selectData(
			String[] columns, String selection, String[]selectionArgs,
			String groupBy, String having, String oderBy){
		// The caller owns the returned cursor and must close it.
		return mSQLiteDatabase
				.query(UtilsHelperSQL.TABLE_NEWS_CATEGORY, columns, selection, selectionArgs, groupBy, having, oderBy);
	}
	
}
