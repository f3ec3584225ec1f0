/*
 * Animation listener that makes its view visible once the animation ends; SlideAnimator attaches
 * it to the slide-in animations.
 */
package app.player.listener;

import android.view.View;
import android.view.animation.Animation;

/**
 *
 * 动画结束后显示view
 */
public class ViewShowListener implements Animation.AnimationListener {
    public View view;
    public ViewShowListener(View view) {
        this.view = view;
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        // The view turns visible only after the slide finishes, not when it starts.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
