/*
 * Guesses whether the system notification has a dark background by inflating the layout of a
 * default notification and reading its text color. getNotificationColor prefers the title view's
 * color and otherwise walks the layout for a text view. isDarkNotificationTheme then treats a text
 * color far from black as light text, meaning a dark background.
 */
package com.obdera.framework.utils;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import java.util.LinkedList;

public class StatusBarColorUtils {

    // 寻找通知栏布局中文字的颜色
    private static int findColor(ViewGroup viewTree) {
        // Breadth-first walk: each group is queued, its children are checked, and it is then
        // removed from the head. Every text view whose color is not -1 (opaque white) overwrites
        // color, so the last such view visited wins. The result is 0 when none is found.
        int color = 0;
        if (viewTree != null) {
            LinkedList<ViewGroup> tree = new LinkedList<ViewGroup>();
            tree.add(viewTree);
            while (tree.size() > 0) {
                ViewGroup vg = tree.getFirst();
                for (int i = 0; i < vg.getChildCount(); i++) {
                    if (vg.getChildAt(i) instanceof ViewGroup) {
                        tree.add((ViewGroup) vg.getChildAt(i));
                        // all layouts get added to the
                        // tree to be searched
                    } else if (vg.getChildAt(i) instanceof TextView) {
                        if (((TextView) vg.getChildAt(i)).getCurrentTextColor() != -1) {
                            // a color of -1 is just white and
                            // not useful for text colors
                            color = ((TextView) vg.getChildAt(i)).getCurrentTextColor();
                        }
                    }
                }
                tree.remove(vg);
            }
        }
        return color;
    }

    // 结合findColor方法获取Notification的颜色
    @SuppressWarnings("deprecation")
    public static int getNotificationColor(Context mContext) {
        // A null context, or a notification without a contentView, falls back to black, which
        // isDarkNotificationTheme reports as not dark.
        if (mContext == null) return Color.BLACK;
        Notification notifyModel = new NotificationCompat.Builder(mContext).build();
        // 取出默认通知布局中的文字颜色
        if (notifyModel.contentView == null) return Color.BLACK;
        int layoutId = notifyModel.contentView.getLayoutId();
        ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext).inflate(layoutId, null, false);
        if (layout.findViewById(android.R.id.title) != null) {
            int textColor = ((TextView) layout.findViewById(android.R.id.title)).getCurrentTextColor();
            return textColor;
        } else {
            int textColor = findColor(layout);
            return textColor;
        }
    }

    /**
     * 判断当前的色值是否属于深色
     * @return
     */
    public static boolean isDarkNotificationTheme(Context context) {
        // Example: white text is about 441.7 away from black, so this returns true. A 0 from
        // findColor is forced to opaque black, at distance 0, so it returns false.
        return !isSimilarColor(Color.BLACK, getNotificationColor(context));
    }

    /**
     * 比较两颜色值
     * @param baseColor 基色
     * @param color 比较颜色
     * @return
     */
    private static boolean isSimilarColor(int baseColor, int color) {
        // Alpha is forced to opaque, and the colors are compared by straight-line RGB distance
        // against a threshold of 180. 0x555555 is about 147.2 from black and counts as similar;
        // 0x808080 is about 221.7 and does not.
        int simpleBaseColor = baseColor | 0xff000000;
        int simpleColor = color | 0xff000000;
        int baseRed = Color.red(simpleBaseColor) - Color.red(simpleColor);
        int baseGreen = Color.green(simpleBaseColor) - Color.green(simpleColor);
        int baseBlue = Color.blue(simpleBaseColor) - Color.blue(simpleColor);
        double value = Math.sqrt(baseRed * baseRed + baseGreen * baseGreen + baseBlue * baseBlue);
        if (value < 180.0) {
            return true;
        }
        return false;
    }
}
