/*
 * Stand-in for ImmersionBar 2.x's com.gyf.barlibrary.ImmersionBar (not served by any registry): the
 * status-bar builder the app's screens use, handing on to the served com.gyf.immersionbar.ImmersionBar
 * (com.geyifeng.immersionbar 3.2.2). Only the members the app calls.
 *
 * The builder calls are kept in order and replayed on the served library's builder when init() is called,
 * so with(activity) itself does nothing to the activity. That matters because the screens also call
 * with(this).destroy() from onDestroy(), after super.onDestroy(): the served with(activity) attaches a
 * helper fragment, which a destroyed activity no longer allows. destroy() does nothing: in 3.x that helper
 * fragment clears the bar settings itself when the activity is destroyed, and 3.x has no destroy for an
 * activity.
 */
package com.gyf.barlibrary;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ImmersionBar {

    /** One builder call, replayed on the served library's builder. */
    private interface Step {
        void apply(com.gyf.immersionbar.ImmersionBar bar);
    }

    private final Activity activity;
    private final List<Step> steps = new ArrayList<>();

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity cannot be null");
        }
        return new ImmersionBar(activity);
    }

    public ImmersionBar transparentStatusBar() {
        steps.add(new Step() {
            @Override
            public void apply(com.gyf.immersionbar.ImmersionBar bar) {
                bar.transparentStatusBar();
            }
        });
        return this;
    }

    /** @param statusBarColor a colour resource id, as in 2.x and 3.x */
    public ImmersionBar statusBarColor(final int statusBarColor) {
        steps.add(new Step() {
            @Override
            public void apply(com.gyf.immersionbar.ImmersionBar bar) {
                bar.statusBarColor(statusBarColor);
            }
        });
        return this;
    }

    public ImmersionBar fitsSystemWindows(final boolean fits) {
        steps.add(new Step() {
            @Override
            public void apply(com.gyf.immersionbar.ImmersionBar bar) {
                bar.fitsSystemWindows(fits);
            }
        });
        return this;
    }

    public ImmersionBar statusBarDarkFont(final boolean isDarkFont) {
        steps.add(new Step() {
            @Override
            public void apply(com.gyf.immersionbar.ImmersionBar bar) {
                bar.statusBarDarkFont(isDarkFont);
            }
        });
        return this;
    }

    /** @param statusAlpha how dark the bar turns where the system cannot draw dark status-bar icons */
    public ImmersionBar statusBarDarkFont(final boolean isDarkFont, final float statusAlpha) {
        steps.add(new Step() {
            @Override
            public void apply(com.gyf.immersionbar.ImmersionBar bar) {
                bar.statusBarDarkFont(isDarkFont, statusAlpha);
            }
        });
        return this;
    }

    public ImmersionBar hideBar(final BarHide barHide) {
        steps.add(new Step() {
            @Override
            public void apply(com.gyf.immersionbar.ImmersionBar bar) {
                bar.hideBar(barHide.toImmersionBar());
            }
        });
        return this;
    }

    /** Drops the settings made on this activity's bar so far, back to the defaults. */
    public ImmersionBar reset() {
        steps.add(new Step() {
            @Override
            public void apply(com.gyf.immersionbar.ImmersionBar bar) {
                bar.reset();
            }
        });
        return this;
    }

    /** Applies the settings to the activity's window. */
    public void init() {
        com.gyf.immersionbar.ImmersionBar bar = com.gyf.immersionbar.ImmersionBar.with(activity);
        for (Step step : steps) {
            step.apply(bar);
        }
        bar.init();
    }

    /** Nothing to do: see the comment at the top of this file. */
    public void destroy() {
    }
}
