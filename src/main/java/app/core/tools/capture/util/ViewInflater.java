package app.core.tools.capture.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 布局加载工具
 */
public class ViewInflater {

    /**
     * Inflates layoutId; with a non-null root the view is attached to it (and root is returned,
     * as LayoutInflater does), with a null root the inflated view itself is returned unattached.
     */
    public static View inflate(Context context, int layoutId, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layoutId, root);
    }
}
