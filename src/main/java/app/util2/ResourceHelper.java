/*
 * Wraps Resources lookups for plain strings, formatted strings and colours.
 */
package app.util2;

import android.content.res.Resources;

import com.obdera.baseui.activity.BaseApplication;

/**
 * Resolves resources through the app-wide instance, so no activity is needed.
 * BaseApplication.appContext must already be set.
 */
public class ResourceHelper {

    public static String getString(int resId) {
        Resources resources = BaseApplication.appContext.getResources();
        String resultString = resources.getString(resId);
        return resultString;
    }

    public static String getFormattedString(int resId, Object... args) {
        Resources resources = BaseApplication.appContext.getResources();
        // The args fill the string's format placeholders as String.format would; extra args for a
        // resource without placeholders are ignored.
        String resultString = resources.getString(resId, args);
        return resultString;
    }

    public static int getColor(int resId) {
        Resources resources = BaseApplication.appContext.getResources();
        int color = resources.getColor(resId);
        return color;
    }
}
