package app.util3;

import android.text.TextUtils;

import java.io.File;

/**
 * File checks on paths: whether a file is there, and the name part of a path.
 */
public class FileUtil {

    /**
     * True when path names an existing file or folder; false for a null or empty path.
     */
    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * The part after the last separator ("a/b/c.pdf" gives "c.pdf"); the path itself when it has
     * none, and "" for null.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int index = path.lastIndexOf(File.separatorChar);
        return index >= 0 ? path.substring(index + 1) : path;
    }
}
