/*
 * Creates and versions the local SQLite database, which holds one table of saved news records,
 * each tagged with a mark (history, favourite or read-later) and a category id. onCreate runs each
 * statement in CREATE_TABLES, and onUpgrade drops each table in TABLE_NAMES and then rebuilds, so
 * raising DATABASE_VERSION erases all stored records.
 */
package com.weldazo.module.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Binds ten values after the null _id, in the table's column order from catid to time, and the
	 * null lets AUTOINCREMENT assign the id.
	 */
	protected static final String INSERT_RECORD = "INSERT INTO "
			+ "TB_RECORD" + " VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	protected static final String TB_NEWS = "TB_RECORD";

	protected static final String CREATE_TB_NEWS = "CREATE TABLE IF NOT EXISTS " + TB_NEWS 
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, catid VARCHAR, artid VARCHAR, title TEXT, source TEXT, image TEXT, link TEXT, videourl TEXT, " 
			+ "post_time TEXT, "
			+ "mark INTEGER, time INTEGER)";
			
	private final String[] TABLE_NAMES = new String[] {
			TB_NEWS
	};

	private final String[] CREATE_TABLES = new String[] {
			CREATE_TB_NEWS
	};

	/**
	 * 浏览记录
	 */
	public static final int MARK_HIS = 1;
	/**
	 * 我的收藏
	 */
	public static final int MARK_COL = 2;
	/**
	 * 稍后阅读
	 */
	public static final int MARK_AFTER = 3;

	private static final String DATABASE_NAME = "QiCheZiXunBao.db";
	private static final int DATABASE_VERSION = 4;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// 建立表
		for (String sql : CREATE_TABLES) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String tableName : TABLE_NAMES) {
			db.execSQL("DROP TABLE IF EXISTS " + tableName);
		}
		onCreate(db);
	}
}
