package com.obdera.framework.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 文件操作工具类
 */
public class FileUtil {

	/**
	 * 创建目录（包括不存在的上级目录）
	 *
	 * @param path 目录路径
	 * @return 目录已存在或创建成功返回true
	 */
	public static boolean createFolder(String path) {
		if (StringUtil.isEmpty(path)) {
			return false;
		}
		File folder = new File(path);
		if (folder.isDirectory()) {
			return true;
		}
		// mkdirs can report false when another thread made the folder meanwhile, so the result
		// is read from the folder itself.
		folder.mkdirs();
		return folder.isDirectory();
	}

	/**
	 * 删除文件或目录（目录连同其中的内容）
	 *
	 * @param path 路径
	 * @return 删除后路径不再存在返回true
	 */
	public static boolean delete(String path) {
		if (StringUtil.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		if (!file.exists()) {
			return true;
		}
		deleteFile(file);
		return !file.exists();
	}

	private static void deleteFile(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}

	/**
	 * 重命名文件，新文件名已存在时先删除
	 *
	 * @param oldPath 原路径
	 * @param newPath 新路径
	 * @return 成功返回true
	 */
	public static boolean renameFile(String oldPath, String newPath) {
		if (StringUtil.isEmpty(oldPath) || StringUtil.isEmpty(newPath)) {
			return false;
		}
		File oldFile = new File(oldPath);
		if (!oldFile.exists()) {
			return false;
		}
		File newFile = new File(newPath);
		// A finished download replaces an older copy under the real name.
		if (newFile.exists() && !oldFile.equals(newFile)) {
			deleteFile(newFile);
		}
		return oldFile.renameTo(newFile);
	}

	/**
	 * 复制文件，目标文件已存在时被覆盖
	 *
	 * @param source 源文件
	 * @param target 目标文件
	 * @return 成功返回true
	 */
	public static boolean copyFile(File source, File target) {
		if (source == null || target == null || !source.isFile()) {
			return false;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * 把文本加密后写入文件（覆盖原内容）
	 *
	 * 加密方式：AES/ECB/PKCS5Padding，密钥为key的UTF-8字节的MD5（16字节），
	 * 密文以Base64（不换行）保存。key为空时按原文写入
	 *
	 * @param path 文件路径
	 * @param content 文本
	 * @param key 加密key
	 * @return 成功返回true
	 */
	public static boolean writeFile(String path, String content, String key) {
		if (StringUtil.isEmpty(path) || content == null) {
			return false;
		}
		OutputStream out = null;
		try {
			String text = StringUtil.isEmpty(key) ? content : encrypt(key, content);
			File file = new File(path);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			out = new FileOutputStream(file);
			out.write(text.getBytes("UTF-8"));
			out.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	/**
	 * AES加密，见writeFile的说明
	 */
	public static String encrypt(String key, String content) throws Exception {
		byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
		byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
