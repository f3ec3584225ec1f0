/*
 * Sizes an ImageView as one of three equal columns spanning the screen, with four 15dp gutters and
 * a 3:2 width-to-height ratio.
 */
package app.image;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdera.framework.utils.UiUtil;

public class ImageSizer {
    public static final ImageView setAspectSize(Context context, ImageView v) {
        int fullWidth = ScreenUtil.getScreenWidth(context);
        // For example, 1080px wide at density 3: (1080 − 4×45) / 3 = 300 wide and 300×2/3 = 200
        // high.
        int width = (fullWidth - UiUtil.dip2px(15) * 4) / 3;
        int height = width * 2 / 3;
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.height = height;
        lp.width = width;
        v.setLayoutParams(lp);
        return v;
    }
}
