/*
 * Resizes a status icon ImageView by style code: styles 1, 3 and 4 make it wrap its content and
 * clear its background, while style 2 makes it a fixed 5 dp square and clears its image.
 */
package app.course.play;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdera.framework.utils.UiUtil;

public class ItemStateHelper {
    // 更改状态icon LayoutParams
    public static void applyImageStyle(ImageView img, int style) {
        // The existing LayoutParams object is changed in place rather than set again, and any
        // style outside 1 to 4 leaves the view untouched.
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        switch (style) {
            case 1:
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                img.setBackgroundResource(0);
                break;
            case 2:
                lp.width = UiUtil.dip2px(5);
                lp.height = UiUtil.dip2px(5);
                img.setImageResource(0);
                break;
            case 3:
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                img.setBackgroundResource(0);
                break;
            case 4:
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                img.setBackgroundResource(0);
                break;
        }
    }
}
