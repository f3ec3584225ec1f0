/*
 * Resolves a color resource id to its color value for the given context through ContextCompat.
 */
package app.util2;

import android.content.Context;

/**
 * 描述：上下文帮助类
 */
public class ContextHelper {

    /**
     * 返回资源对应的值
     */
    public static int resolveValue(Context ctx, int color) {
        return androidx.core.content.ContextCompat.getColor(ctx, color);
    }

}
