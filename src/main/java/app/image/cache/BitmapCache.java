/*
 * Maps an image URL to a file in the app cache directory, named by the MD5-based name generator,
 * and writes or deletes a JPEG copy of a bitmap there. saveBitmap and deleteBitmap resolve the
 * same path as getBitmapFile, and an empty or null URL falls back to one fixed name, so every
 * empty-URL save overwrites the same file. One shared instance is exposed through INSTANCE and
 * getInstance.
 */
package app.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapCache {
    public int maxWidth=100;

    public int maxHeight=100;
    public static final BitmapCache INSTANCE = new BitmapCache();

    public static synchronized BitmapCache getInstance() {
        return INSTANCE;
    }

    /**
     * 将Bitmap写进手机中
     */
    public void saveBitmap(String imageUrl, Bitmap bitmap, Context context) {
        // A null bitmap writes nothing and leaves any existing file untouched.
        if (bitmap != null) {

            File file = getBitmapFile(imageUrl, context);
            FileOutputStream fileOutputStream = null;
            try {
                // Opening the stream creates or truncates the file, so saving again under the same
                // URL replaces the old copy.
                fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 删除缓存的图片
     */

    public void deleteBitmap(String imageUrl, Context context) {
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "default.jpg";
        }
        File file = new File(StorageUtils.getCacheDirectory(context), new Md5FileNameGenerator().generate(imageUrl));
        if (file.exists()) {
            file.delete();
        }
    }

    public File getBitmapFile(String imageUrl, Context context) {
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "default.jpg";
        }
        File file = new File(StorageUtils.getCacheDirectory(context), new Md5FileNameGenerator().generate(imageUrl));
        return file;
    }
}
