/*
 * Slides up to three panels in and out together: a top panel moves vertically above, a side panel
 * moves to the right, and a bottom panel moves vertically below. The constructor builds six
 * TranslateAnimations of 80 pixels and 500 ms each. setViews attaches listeners that make each
 * panel visible after it slides in and invisible after it slides out. showAll and hideAll start
 * the matching animation on every panel that is set, skipping the top panel while flipped is true.
 * setViews must run first for the panels' visibility to change.
 */
package app.player.anim;

import android.view.View;
import android.view.animation.TranslateAnimation;

import app.player.listener.ViewHideListener;
import app.player.listener.ViewShowListener;

/**
 * slide in / slide out animations
 * 这里的三个view代表三个显示的面板
 */
public class SlideAnimator {
    public TranslateAnimation slideInFromTop;
    public TranslateAnimation  slideOutToTop;
    public TranslateAnimation  slideInFromRight;
    public TranslateAnimation slideOutToRight;
    public TranslateAnimation  slideInFromBottom;
    public TranslateAnimation  slideOutToBottom;
    public View firstView;
    public View secondView;
    public View thirdView;

    /**
     * When true, showAll and hideAll leave the first view alone, so it keeps its current
     * visibility.
     */
    public boolean flipped;

    public SlideAnimator() {

        if(slideInFromTop == null){
            // Moves from 80 pixels above the view's laid-out place down into it; the deltas are
            // absolute pixels, not a fraction of the view's size.
            slideInFromTop = new TranslateAnimation(
                    0f,
                    0f,
                    -80f,
                    0f
            );
            slideInFromTop.setDuration(500);
        }

        if(slideOutToTop == null){
            slideOutToTop = new TranslateAnimation(
                    0f,
                    0f,
                    0f,
                    -80f
            );
            slideOutToTop.setDuration(500);
        }
        if(slideInFromRight == null){
            // Starts 80 pixels to the right and moves left into place.
            slideInFromRight = new TranslateAnimation(
                    80f,
                    0f,
                    0f,
                    0f
            );
            slideInFromRight.setDuration(500);
        }

        if(slideOutToRight == null){
            slideOutToRight = new TranslateAnimation(
                    0f,
                    80f,
                    0f,
                    0
            );
            slideOutToRight.setDuration(500);
        }

        if(slideInFromBottom == null){
            slideInFromBottom = new TranslateAnimation(
                    0f,
                    0f,
                    80f,
                    0f
            );
            slideInFromBottom.setDuration(500);
        }

        if(slideOutToBottom == null){
            slideOutToBottom = new TranslateAnimation(
                    0f,
                    0f,
                    0f,
                    80f
            );
            slideOutToBottom.setDuration(500);
        }

    }

    public void hideAll() {
        if (this.thirdView != null) {
            thirdView.startAnimation(slideOutToBottom);
        }

        // flipped suppresses only the top panel; the bottom and side panels still slide out.
        if (this.firstView != null && !flipped) {
            firstView.startAnimation(slideOutToTop);
        }

        if (this.secondView != null ) {
            secondView.startAnimation(slideOutToRight);
        }

    }

    /**
     * Argument order differs from field order: v2 becomes the bottom (third) panel and v3 the side
     * (second) panel.
     */
    public void setViews(View v, View v2, View v3) {
        this.firstView = v;
        this.secondView = v3;
        this.thirdView = v2;

        // Each listener is set on a shared animation object, so a later setViews call replaces the
        // earlier panel's listener. A null view leaves that pair's previous listener in place.
        if (this.secondView != null) {
            slideOutToRight.setAnimationListener(new ViewHideListener(secondView));
            slideInFromRight.setAnimationListener(new ViewShowListener(secondView));
        }

        if (this.firstView != null) {
            slideOutToTop.setAnimationListener(new ViewHideListener(firstView));
            slideInFromTop.setAnimationListener(new ViewShowListener(firstView));
        }

        if (this.thirdView != null) {
            slideOutToBottom.setAnimationListener(new ViewHideListener(thirdView));
            slideInFromBottom.setAnimationListener(new ViewShowListener(thirdView));

        }

    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public void showAll() {

        if (this.thirdView != null) {
            thirdView.startAnimation(slideInFromBottom);
        }

        if (this.firstView != null && !flipped) {
            firstView.startAnimation(slideInFromTop);
        }

        if (this.secondView != null) {
            secondView.startAnimation(slideInFromRight);
        }
    }

}
