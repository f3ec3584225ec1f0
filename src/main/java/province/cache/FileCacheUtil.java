/*
 * Static helpers that store and read UTF-8 text files, named by a key inside a directory, and
 * build paths for the app's files directory and a download cache folder. writeFileText rewrites
 * the whole file while holding the shared fileLock, and readFileText reads without it. Both
 * methods print and swallow every exception: a failed read returns an empty string and a failed
 * write leaves no exception for the caller.
 */
package province.cache;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.utils.BaseConfig;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 文件工具类
 */
public class FileCacheUtil {

    /**
     * 写文件时加锁，保证多线程写同一个文件时的同步
     */
    public static final ReentrantLock fileLock = new ReentrantLock();

    /**
     * 文件格式
     */
    public static String file_exten = ".txt";

    /**
     * Prefixes the path with the "appname" config property, which defaults to "demoapp"; for
     * example "area" becomes "demoapp/area".
     */
    public static String getAppScopedPath(String path) {
        String app_name = BaseConfig.getInstance().getConfig().getProperty("appname", "demoapp");
        return app_name +"/"+ path;
    }
    /**
     * Absolute path of the application's internal files directory.
     */
    public static String getFilesDirPath() {
        return BaseVolleyApplication.getInstance().getFilesDir().getAbsolutePath() ;
    }

    /**
     * 获取Download目录存放路径
     *
     * @return download目录存放的路径
     */
    public static String getDownloadCacheDir(Context context) {
        // The downloadcache folder is created on the first call, and the result of mkdirs is not
        // checked.
        File cacheDir = StorageUtils.getCacheDirectory(context);
        File downloadDir = new File(cacheDir, "downloadcache");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        return downloadDir.getAbsolutePath();
    }

    /**
     * 从文件缓存中读取数据成String
     *
     * @return 文件数据
     */
    public static String readFileText(String cacheKey, String cachePath) {
        InputStream inputStream = null;
        File cacheFile = null;

        // An empty string comes back for a missing file, a read error, or an empty file, and
        // callers cannot tell these apart.
        String fileData = "";
        try {
            File fileDir = new File(cachePath);
            cacheFile = new File(fileDir, cacheKey);

            if (cacheFile.exists()) {
                try {
                    // Bytes are collected in 1024-byte chunks and decoded as UTF-8 only once at
                    // the end, so a multibyte character split across two chunks still decodes
                    // correctly.
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;

                    inputStream = new FileInputStream(cacheFile);

                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    // 读取byte数组
                    while ((byteCount = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, byteCount);
                    }

                    fileData = new String(outputStream.toByteArray(), "utf-8");

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } finally {
            // The stream is closed in finally whatever happened, and errors from close are
            // ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }

        return fileData;
    }

    /**
     * 以String型数据存储到文件缓存中
     */
    public static void writeFileText(String cacheKey, String cachePath, String jsonData) {
        File cacheFile = null;

        // Null or empty data returns before the lock is taken, leaving any existing file as it
        // was.
        if (TextUtils.isEmpty(jsonData))
            return;

        // The lock is taken just before the try, so the unlock in finally always matches it.
        fileLock.lock();

        OutputStream os = null;
        try {
            File fileDir = new File(cachePath);

            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }


            // 文件夹存在，则创建新的缓存文件
            if (fileDir.exists()) {
                cacheFile = new File(fileDir, cacheKey);

                // The old file is deleted and the text is written from scratch, so nothing from a
                // longer earlier version remains.
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }

                os = new FileOutputStream(cacheFile);
                os.write(jsonData.getBytes("utf-8"));
                os.flush();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }

            // The lock is released after the stream is closed, even when the write throws.
            fileLock.unlock();
        }
    }

}
