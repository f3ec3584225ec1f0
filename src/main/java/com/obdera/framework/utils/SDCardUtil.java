package com.obdera.framework.utils;

import android.os.Environment;

import java.io.File;

/**
 * SD卡（外部存储）帮助类
 */
public class SDCardUtil {

	/**
	 * 写日志等小文件时要求的最小剩余空间，1M
	 */
	public static final long MIN_STORAGE_BYTES = 1024 * 1024;

	/**
	 * 外部存储是否已挂载
	 */
	public static boolean detectEXTSDMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 外部存储是否可用：已挂载且可写
	 */
	public static boolean detectAvailable() {
		if (!detectEXTSDMounted()) {
			return false;
		}
		File root = Environment.getExternalStorageDirectory();
		return root != null && root.canWrite();
	}

	/**
	 * 路径所在的存储是否还有至少1M空间
	 *
	 * @param path 路径
	 */
	public static boolean detectStorage(String path) {
		return getAvailableBytes(path) >= MIN_STORAGE_BYTES;
	}

	/**
	 * 目录是否可用：存在（不存在时创建）且可写
	 *
	 * @param path 目录路径
	 */
	public static boolean detectAvailableDirectory(String path) {
		if (StringUtil.isEmpty(path)) {
			return false;
		}
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.isDirectory() && dir.canWrite();
	}

	/**
	 * 目录是否可用且剩余空间不少于minMB兆
	 *
	 * @param path 目录路径
	 * @param minMB 需要的剩余空间，单位M
	 */
	public static boolean detectAvailableDirectory(String path, int minMB) {
		return detectAvailableDirectory(path)
				&& getAvailableBytes(path) >= (long) minMB * 1024 * 1024;
	}

	/**
	 * 可写的SD卡根目录
	 *
	 * @return 路径，没有可用的SD卡时为空串
	 */
	public static String getAvailableSD() {
		if (detectAvailable()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return "";
	}

	/**
	 * 路径所在存储的剩余字节数，路径不存在时向上找到存在的目录，取不到为0
	 */
	public static long getAvailableBytes(String path) {
		if (StringUtil.isEmpty(path)) {
			return 0;
		}
		File file = new File(path);
		while (file != null && !file.exists()) {
			file = file.getParentFile();
		}
		if (file == null) {
			return 0;
		}
		// Space this app may use, which is what a write can rely on; 0 when it cannot be read.
		return file.getUsableSpace();
	}
}
