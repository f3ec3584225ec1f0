/*
 * Shows a view and starts the rotating loading animation on it. A linear interpolator gives the
 * spin a constant speed instead of easing in and out.
 */
package app.util2;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.obdera.gdjianli.R;

public class AnimationHelper {
    /**
     * 展示加载的动画
     */
    public static void showLoadingAnimation(Context context, View view) {
        Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_loading_circle);
        LinearInterpolator lin = new LinearInterpolator();
        loadAnimation.setInterpolator(lin);
        // Made visible first so that a hidden view actually displays the animation.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(loadAnimation);
    }

}
