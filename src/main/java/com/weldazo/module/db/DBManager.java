/*
 * Wraps one writable database, opened at construction, and stores News items per mark and
 * category. addRecord upserts by title, link, mark and catid, using findRecord to choose between
 * update and insert, and stamps the time in seconds. selectRecord reads the records back newest
 * first, formats the post time, and converts text to traditional Chinese when the locale asks for
 * it. deleteRecord removes one item, or the whole mark and category set when both title and link
 * are empty.
 */
package com.weldazo.module.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weldazo.module.model.News;
import com.weldazo.util.ApiUtils;
import com.weldazo.util.StringUtils;
import com.weldazo.util.TimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import taobe.tec.jcc.JChineseConvertor;

public class DBManager implements IDBManager {

	private DBHelper mHelper;
	private SQLiteDatabase mDatabase;

	public DBManager(Context context) {
		mHelper = new DBHelper(context);
		// Opening here may run DBHelper.onCreate or onUpgrade, and the same handle serves every
		// call until closeDb.
		mDatabase = mHelper.getWritableDatabase();
	}

	@Override
	public void closeDb() {
		mDatabase.close();
	}

	/**
	 * 添加记录，已存在时更新
	 */
	@Override
	public void addRecord(News news, int mark, String catid) {
		// The update branch rewrites every column except catid and artid, and refreshing the time
		// moves an already saved item to the top of the time-ordered list.
		if (findRecord(news.getTitle(), news.getLink(), mark, catid)) {
			ContentValues values = new ContentValues();
			values.put("title", news.getTitle());
			values.put("source", news.getSource());
			values.put("image", news.getImage());
			values.put("link", news.getLink());
			values.put("videourl", news.getVideourl());
			values.put("post_time", news.getPost_time());
			values.put("mark", mark);
			values.put("time", System.currentTimeMillis() / 1000);

			mDatabase.update(DBHelper.TB_NEWS, values,
					"title=? and link=? and mark=? and catid=?", new String[] {
							news.getTitle(), news.getLink(), String.valueOf(mark), catid });
		} else {
			// The values must follow the placeholder order of INSERT_RECORD, which is the table's
			// column order after _id.
			mDatabase.execSQL(DBHelper.INSERT_RECORD, new Object[] { 
					catid, news.getArtid(), news.getTitle(), news.getSource(), 
					news.getImage(), news.getLink(), news.getVideourl(), news.getPost_time(), 
					mark, System.currentTimeMillis() / 1000 });
		}
	}

	/**
	 * 查找记录是否存在
	 */
	@Override
	public boolean findRecord(String title, String link, int mark, String catid) {
		// Mark is bound as text, and the INTEGER column's affinity makes '1' compare equal to a
		// stored 1.
		Cursor c = mDatabase.query(DBHelper.TB_NEWS, null,
				"title=? and link=? and mark=? and catid=?", 
				new String[] { title, link, String.valueOf(mark), catid },
				null, null, null);

		if (c != null && c.moveToFirst()) {
			c.close();
			return true;
		} else {
			c.close();
			return false;
		}
	}

	/**
	 * 删除记录，标题和链接都为空时清空该类记录
	 */
	@Override
	public void deleteRecord(String title, String link, int mark, String catid) {
		// An empty title and an empty link together mean: delete every record of this mark and
		// category.
		if (StringUtils.isNullOrEmpty(title)
				&& StringUtils.isNullOrEmpty(link)) {
			mDatabase
					.delete(DBHelper.TB_NEWS, "mark=? and catid=?", 
							new String[] { String.valueOf(mark), catid });
		} else {
			mDatabase.delete(DBHelper.TB_NEWS,
					"title=? and link=? and mark=? and catid=?",
					new String[] { title, link, String.valueOf(mark), catid });
		}
	}

	/**
	 * 查询记录
	 */
	@Override
	public List<News> selectRecord(int mark, String catid) {
		boolean is_zh_TW = ApiUtils.is_zh_TW();
		
		JChineseConvertor jChineseConvertor = null;
		// If the converter can't load, records are returned unconverted.
		try {
			jChineseConvertor = JChineseConvertor.getInstance();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		List<News> arrNews = new ArrayList<News>();
		
		// Newest first, ordered by the seconds timestamp set when the record was added or
		// refreshed.
		Cursor cursor = mDatabase.query(DBHelper.TB_NEWS, null, 
				"mark=? and catid=?", new String[] { String.valueOf(mark), catid }, null, null, "time desc");
		while (cursor.moveToNext()) {

			String artid = cursor.getString(cursor.getColumnIndex("artid"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String source = cursor.getString(cursor.getColumnIndex("source"));
			String image = cursor.getString(cursor.getColumnIndex("image"));
			String link = cursor.getString(cursor.getColumnIndex("link"));
			String videourl = cursor.getString(cursor.getColumnIndex("videourl"));
			String post_time = cursor.getString(cursor.getColumnIndex("post_time"));
			// The relative time text is derived at read time and is never stored.
			String format_time = TimeUtils.distanceTimeWithBeforeTime(post_time);
			
			if (jChineseConvertor != null && is_zh_TW) {
				title = jChineseConvertor.s2t(title);
				source = jChineseConvertor.s2t(source);
				format_time = jChineseConvertor.s2t(format_time);
			}
			
			News news = new News();
			// Catid comes from the argument, since every returned row matched it.
			news.setCatid(catid);
			news.setArtid(artid);
			news.setTitle(title);
			news.setSource(source);
			news.setImage(image);
			news.setLink(link);
			news.setVideourl(videourl);
			news.setPost_time(post_time);
			news.setFormat_time(format_time);
			
			arrNews.add(news);
		}
		cursor.close();

		return arrNews;
	}

}
