/*
 * Two screen helpers: hiding the soft keyboard for an activity's window, and reading the display
 * width in pixels.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 界面对象
 */
public class ScreenUtil {
    /**
     * 收起键盘
     */
    public static void hideKeyboard(Activity activity) {
        // peekDecorView returns null before the window's decor exists, and in that case there is
        // no window token to hide the keyboard from.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The hide request is sent only while the input method is active, so calling this with
            // no keyboard shown does nothing.
            if (inputmanger.isActive()) {
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm;
        dm = context.getResources().getDisplayMetrics();
        // Width in pixels, not dp, taken from the context's resource display metrics.
        return dm.widthPixels;
    }
}
