package app.util3;

import android.os.Environment;
import android.os.StatFs;

/**
 * 外部存储状态
 */
public class StorageUtil {

    /**
     * True when external storage is mounted for reading and writing.
     */
    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isAvailable() {
        return isSdcardAvailable();
    }

    /**
     * True when the file system holding path has at least sizeMb megabytes free. A path that cannot
     * be read gives false.
     */
    public static boolean hasEnoughSpace(String path, int sizeMb) {
        try {
            StatFs stat = new StatFs(path);
            return stat.getAvailableBytes() >= (long) sizeMb * 1024 * 1024;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static boolean hasSpace(String path, int sizeMb) {
        return hasEnoughSpace(path, sizeMb);
    }
}
