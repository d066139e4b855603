/*
 * Contract for persisting News records keyed by mark and category id: add or refresh, check
 * existence, delete, list, and close the database.
 */
package com.weldazo.module.db;

import com.weldazo.module.model.News;

import java.util.List;

public interface IDBManager {
	
	/** 关闭DB */
	public void closeDb();
	
	/** 添加记录 */
	public void addRecord(News news, int mark, String catid);
	
	/** 检查记录是否存在 */
	public boolean findRecord(String title, String link, int mark, String catid);
	
	/** 删除记录 */
	public void deleteRecord(String title, String link, int mark, String catid);
	
	/** 查询记录 */
	public List<News> selectRecord(int mark, String catid);
	
}
