/*
 * Opens a writable SQLite database through the shared DownloadDbHelper instance as soon as it is
 * constructed, and exposes both the helper and the database.
 */
package com.obdera.startup.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.update.DownloadDbHelper;

/**
 * 文件服务类
 */
public class FileService {

	/**
	 * 数据库对象
	 */
	public SQLiteDatabase db;

	public DownloadDbHelper dbHelper;

	public FileService(Context context) {
		dbHelper = DownloadDbHelper.getInstance(context);
		db = dbHelper.getWritableDatabase();
	}
	
}
