/*
 * Defines the category database name, table and column names, and creates the table when the
 * database is first opened. Each row gets its own autoincrement _id in addition to the category's
 * id column.
 */
package com.weldazo.widget.subscribe;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UtilsHelperSQL extends SQLiteOpenHelper {
	public static final String DB_NAME = "news_category_subscribe.db";				//数据库名称
	public static final String TABLE_NEWS_CATEGORY = "tb_news_category";	//订阅频道
	public static final String ID = "id";
	public static final String TITLE_CN = "title_cn";
	public static final String TITLE_EN = "title_en";
	public static final String API = "api";
	public static final String ICON = "icon";
	public static final String COLOR = "color";
	public static final String ORDERID = "orderid";
	public static final String SELECTED = "selected";
	public static final int VERSION = 1;											//数据库版本
	private Context	context;

	public UtilsHelperSQL(Context context) {
		// The context is kept so that ManageCategory can build a DaoCategory from this helper.
		super(context, DB_NAME, null, VERSION);
		this.context	=	context;
	}

	public Context	getContext(){
		return context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE_NEWS_CATEGORY 
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " id INTEGER , title_cn TEXT , title_en TEXT , api TEXT "
				+ ", icon TEXT , color TEXT , orderid INTEGER , selected SELECTED)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The create statement uses "if not exists", so an upgrade leaves an existing table and
		// its columns as they were.
		onCreate(db);
	}
}
