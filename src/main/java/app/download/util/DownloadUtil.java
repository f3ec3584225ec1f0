/*
 * Decides whether a download may start on the current network and picks a writable download
 * directory, showing a toast and logging when the network is refused.
 */
package app.download.util;

import android.content.Context;
import android.os.Environment;

import com.obdera.framework.utils.BaseConfig;
import com.obdera.framework.utils.FileUtil;
import com.obdera.framework.utils.MyToast;
import com.obdera.framework.utils.NetUtil;
import com.obdera.framework.utils.PhoneUtil;
import com.obdera.framework.utils.SDCardUtil;
import com.obdera.framework.utils.StringUtil;

import app.player.res.DownloadStrings;
import app.util2.Logger;
import app.download.DownloadConfig;

import java.io.File;
import java.util.Properties;

public class DownloadUtil {

	public static final String TAG = DownloadUtil.class.getName();

	/**
	 * 检查网络
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean checkNetworkAvailable(Context mContext) {
		if (!NetUtil.detectAvailable(mContext)) {
			MyToast.showAtCenter(mContext, DownloadStrings.noNetwork);
			Logger.info(TAG, "checkAvalilableDownloadByNetwork中网络不可用");
			return false;
		}

		// With the check preference at its default of true, any non-Wi-Fi connection is refused;
		// mobile data passes only once that preference is stored as false.
		if (!NetUtil.detectWifi(mContext) && DownloadConfig.getInstance3().isDownloadCheckEnabled()) {
			MyToast.showAtCenter(mContext, DownloadStrings.wifiOnly);
			Logger.info(TAG, "checkAvalilableDownloadByNetwork中网络设置不对");
			return false;
		}
		return true;
	}

	/**
	 * 获取可用的下载路径
	 * 
	 * @return
	 */
	public static String getAvailableDownloadPath(Context mContext) {

		// Fallback order: the configured or stored path, then the configured folder name under an
		// available SD card, then on KitKat and later the app's Android/data files folder; null
		// when none can be created.
		String contDownloadPath = getDownloadPath();

		// 设置的路径可用则直接返回
		if (SDCardUtil.detectAvailableDirectory(contDownloadPath)) {
			return contDownloadPath;
		} else {

			Logger.info(TAG, "getAvalilableDownloadPath中设置的路径下没有可用空间");

			// 获取可以写的sdcard路径
			String avalibleSDPath = SDCardUtil.getAvailableSD();
			if (StringUtil.isNotNull(avalibleSDPath)) {

				Properties config = BaseConfig.getInstance().getConfig();
				String downloadPath = config.getProperty("downloadpath");

				// 创建系统默认路径
				contDownloadPath = avalibleSDPath + File.separator + downloadPath;
				FileUtil.createFolder(contDownloadPath);

				// Existence after createFolder is the success test for each candidate.
				if (new File(contDownloadPath).exists()) {
					return contDownloadPath;
				} else if (PhoneUtil.hasKitkat() && mContext != null) {
					contDownloadPath = avalibleSDPath + File.separator + "Android/data/" + mContext.getPackageName() + "/files";
					FileUtil.createFolder(contDownloadPath);
					if (new File(contDownloadPath).exists()) {
						return contDownloadPath;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 获取下载路径
	 * 
	 * @return
	 */
	public static String getDownloadPath() {
		Properties config = BaseConfig.getInstance().getConfig();
		String filePath = "";
		// Without mounted external storage the default is an empty string; a stored preference
		// path still takes precedence over whichever default is computed.
		if (SDCardUtil.detectEXTSDMounted()) {
			String downloadPath = config.getProperty("downloadpath");
			filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + downloadPath;
		}
		filePath = DownloadConfig.getInstance3().getDownloadPath(filePath);
		// 目录不存在则创建
		FileUtil.createFolder(filePath);
		return filePath;
	}

}
