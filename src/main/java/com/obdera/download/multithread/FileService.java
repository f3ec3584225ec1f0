/*
 * Keeps resumable-download progress in the download_temp table, one row per download path and
 * thread id holding that thread's downloaded length. insertThreadLengths seeds the rows,
 * updateThreadLength overwrites one thread's length, queryThreadLengths reads them back as a
 * thread-id map, and deleteByPath removes all rows of a path.
 */
package com.obdera.download.multithread;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import download.worker.DownloadDatabaseHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 断点下载数据库操作
 *
 */
public class FileService {
	public DownloadDatabaseHelper dbHelper;
	public SQLiteDatabase db;

	public FileService(Context context) {
		dbHelper = DownloadDatabaseHelper.getInstance(context);
		db = dbHelper.getWritableDatabase();
	}

	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	public void deleteByPath(String path) {
		try {
			db.execSQL("delete from download_temp where downpath=?",
					new Object[] { path });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 通过文件路径查询所有的下载线程，包含下载长度 **/
	public Map<Integer, Integer> queryThreadLengths(String path) {
		// Returned even if the query throws, so a failed query looks the same as a path with no
		// rows.
		Map<Integer, Integer> data = new HashMap<Integer, Integer>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"select threadid, downlength from download_temp where downpath=?",
					new String[] { path });
			while (cursor.moveToNext()) {
				data.put(cursor.getInt(0), cursor.getInt(1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return data;
	}

	/** 将下载的数据插入数据库 **/
	public void insertThreadLengths(String path, Map<Integer, Integer> map) {
		// One transaction: if any insert throws, endTransaction rolls back every insert from this
		// map and the exception reaches the caller.
		db.beginTransaction();
		try {
			for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
				db.execSQL(
						"insert into download_temp(downpath, threadid, downlength) values(?,?,?)",
						new Object[] { path, entry.getKey(), entry.getValue() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** 实时更新每条线程已经下载的文件长度 **/
	public void updateThreadLength(String path, int threadId, int pos) {
		try {
			// Changes only a row that insertThreadLengths created; if no row matches the path and
			// thread id, nothing happens.
			db.execSQL(
					"update download_temp set downlength=? where downpath=? and threadid=?",
					new Object[] { pos, path, threadId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
