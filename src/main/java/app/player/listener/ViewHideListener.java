/*
 * Animation listener that makes its view invisible once the animation ends; SlideAnimator attaches
 * it to the slide-out animations.
 */
package app.player.listener;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画结束后隐藏view
 */
public class ViewHideListener implements Animation.AnimationListener {

    public View view;

    public ViewHideListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The finished animation is detached before hiding. INVISIBLE still reserves the view's
        // layout space, unlike GONE.
        view.clearAnimation();
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
