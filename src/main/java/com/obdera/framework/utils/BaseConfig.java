package com.obdera.framework.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 配置文件读取类
 *
 * 从assets下的properties文件读取应用配置（接口地址、密钥、存储路径等）
 */
public class BaseConfig {
	private static final String TAG = "BaseConfig";

	/**
	 * 单例
	 */
	public static BaseConfig instance;

	/**
	 * 配置项
	 */
	private final Properties config = new Properties();

	public BaseConfig() {
	}

	/**
	 * 单一实例
	 */
	public static synchronized BaseConfig getInstance() {
		if (instance == null) {
			instance = new BaseConfig();
		}
		return instance;
	}

	/**
	 * 读取assets下的配置文件
	 *
	 * @param context
	 * @param fileName assets下的文件名，如"@examsite.example.properties"
	 */
	public void init(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			Properties properties = new Properties();
			// Read as UTF-8 so Chinese values (share titles and the like) need no \\u escapes.
			properties.load(new InputStreamReader(in, "UTF-8"));
			// Keys already loaded stay unless the new file sets them again.
			config.putAll(properties);
		} catch (IOException e) {
			// A missing file leaves the configuration as it was; getProperty then returns null.
			Log.e(TAG, "读取配置文件失败:" + fileName, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取配置，未初始化时为空的Properties
	 */
	public Properties getConfig() {
		return config;
	}

	/**
	 * 获取单个配置项，不存在时返回null
	 */
	public String getProperty(String key) {
		return config.getProperty(key);
	}
}
