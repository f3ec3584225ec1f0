/*
 * Writes app log lines to a text file at the external storage root, named after the package, with
 * each line encrypted by Encryptor and Base64-encoded. openFile must run first to open the
 * appending writer. The v/d/i/w/e methods pass a level to appendLog, which builds a
 * "[level]|tag|package|message" line, prefixes a timestamp, encrypts it and adds it to buffer.
 * Once buffer passes 1024 bytes it goes to writeToFile, which holds the file near 1 MB by deleting
 * and reopening it.
 */
package com.obdera.framework.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.util.Log;

import com.obdera.framework.utils.AppUtil;
import com.obdera.framework.utils.DateUtil;
import com.obdera.framework.utils.FileUtil;
import com.obdera.framework.utils.OSVersionUtils;
import com.obdera.framework.utils.SDCardUtil;

import android.util.Base64;
import app.crypto.Encryptor;
import app.base.core.log.LogWriter;
import app.util2.Logger;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 写入本地文件的日志
 */
public class FileNewLogger implements LogWriter {

	public Context context;
	public FileWriter writer = null;
	public String logPath;
	public Calendar calendar;
	public File logFile;
	// 缓存区
	public String buffer = new String();
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"[yyyy-MM-dd HH:mm:ss] ");
	public String packageName;
	public String logBasePath;
	// 加密
	public Encryptor encryptor = null;
	

	public FileNewLogger(Context context) {
		this.context = context;
		calendar = Calendar.getInstance();
		try {
			// If this fails, encryptor stays null and appendLog silently drops every line.
			encryptor = new Encryptor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void openFile() {
		// Returns with writer still null when the version or storage check fails; writeToFile then
		// does nothing.
		if (!OSVersionUtils.hasFroyo() || !SDCardUtil.detectAvailable()) {
			return;
		}
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		PackageInfo pk = AppUtil.getPackageInfo(context);
		packageName = pk.packageName;
		if (!SDCardUtil.detectStorage(path)) {
			return;
		}
		try {
			/* 日志放在SD卡根目录下，文件名为：包名.txt */
			logBasePath = path + File.separator + packageName;
			logFile = new File(logBasePath + ".txt");
			if (!logFile.exists()) {
				logFile.createNewFile();
			}
			// Opens for append only under 1 MB; a larger file is deleted and openFile calls itself
			// again, and the recreated empty file passes this check.
			if (logFile.length() < (1024 * 1024)) {// 1M文件大小
				logPath = logFile.getAbsolutePath();
				writer = new FileWriter(logPath, true);
				System.out.println("已创建并打开日志文件");
			} else {
				FileUtil.delete(logBasePath + ".txt");
				openFile();// 重新开启日志记录
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void v(String tag, String message) {
		this.appendLog(Log.VERBOSE, tag, message);
	}

	@Override
	public void v(String tag, String template, Object... params) {
		this.appendLog(Log.VERBOSE, tag,
				Logger.format(template, params));
	}

	@Override
	public void d(String tag, String message) {
		this.appendLog(Log.DEBUG, tag, message);
	}

	@Override
	public void d(String tag, String template, Object... params) {
		this.appendLog(Log.DEBUG, tag,
				Logger.format(template, params));
	}

	@Override
	public void i(String tag, String message) {
		this.appendLog(Log.INFO, tag, message);
	}

	@Override
	public void i(String tag, String template, Object... params) {
		this.appendLog(Log.INFO, tag,
				Logger.format(template, params));
	}

	@Override
	public void w(String tag, String message) {
		this.appendLog(Log.WARN, tag, message);
	}

	@Override
	public void w(String tag, String template, Object... params) {
		this.appendLog(Log.WARN, tag,
				Logger.format(template, params));
	}

	@Override
	public void e(String tag, String message) {
		this.appendLog(Log.ERROR, tag, message);
	}

	@Override
	public void e(String tag, String template, Object... params) {
		this.appendLog(Log.ERROR, tag,
				Logger.format(template, params));
	}

	/**
	 * [V]verbose, [D]debug, [I]info, [W]warn, [E]error
	 */
	public void appendLog(int type, String tag, String log) {
		String typeTag = "";
		switch (type) {
		case Log.VERBOSE:
			typeTag = "[V]|" + tag + "|" + packageName + "|" + log;
			break;
		case Log.DEBUG:
			typeTag = "[D]|" + tag + "|" + packageName + "|" + log;
			break;
		case Log.INFO:
			typeTag = "[I]|" + tag + "|" + packageName + "|" + log;
			break;
		case Log.WARN:
			typeTag = "[W]|" + tag + "|" + packageName + "|" + log;
			break;
		case Log.ERROR:
			typeTag = "[E]|" + tag + "|" + packageName + "|" + log;
			break;
		// An unknown level gives an empty typeTag, so only the timestamp is encrypted and stored.
		default:
			typeTag = "";
			break;
		}
		try {
			// DES加密后再Base64编码存储
			if (null != encryptor) {
				String content = DateUtil.getString(new Date())
						+ typeTag;
				// The Base64 text then has '+' turned into '.', '/' into '-' and '=' into '_', so
				// a reader must reverse these before decoding.
				content = Base64.encodeToString(encryptor.encrypt(content.getBytes()), Base64.NO_WRAP).
						replace("+", ".").replace("/", "-").replace("=", "_");
				buffer += content + "\n";
				// Measured in default-charset bytes. Lines stay only in memory until a later call
				// pushes the total past 1024, and buffer is cleared even when writeToFile had no
				// writer.
				if (buffer.getBytes().length > 1024) {
					// 写入到文件
					this.writeToFile(buffer);
					buffer = "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void writeToFile(String log) {
		if (writer != null) {
			try {
				// The size is checked before each write, so the file can pass 1 MB by about one
				// buffer before it is replaced.
				if (logFile.length() < (1024 * 1024)) {// 1M文件大小
					writer.write(log);
					writer.flush();
				} else {
					// 如果文件大于1M之后，删除这个文件然后新建一个
					writer.close();
					writer = null;
					FileUtil.delete(logBasePath + ".txt");
					openFile();
					// openFile may leave writer null, in which case this buffer is dropped.
					if (writer != null) {
						writer.write(log);
						writer.flush();
					}
				}
			} catch (Exception ex) {
				Logger.error("FileLogger","写文件出现异常");
				ex.printStackTrace();
			}
		}
	}
}
