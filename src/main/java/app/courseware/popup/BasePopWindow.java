package app.courseware.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup showing a ready-made content view across the full width and the remaining height below
 * its anchor. It takes no focus and lets touches outside it through (reported as ACTION_OUTSIDE, so
 * a subclass can keep the popup open through them); animationStyle 0 shows and hides it without
 * animation.
 */
public class BasePopWindow extends PopupWindow {

    public BasePopWindow(View contentView, int animationStyle) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        setAnimationStyle(animationStyle);
        setOutsideTouchable(true);
        // A background is needed for outside touches to be reported on older platforms.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
