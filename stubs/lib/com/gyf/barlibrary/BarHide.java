/*
 * Stand-in for ImmersionBar 2.x's com.gyf.barlibrary.BarHide (not served by any registry): which system
 * bars to hide. The served com.gyf.immersionbar library (3.x) has the same constants; toImmersionBar()
 * names the matching one, which the stand-in ImmersionBar hands on.
 */
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_HIDE_STATUS_BAR,
    FLAG_HIDE_NAVIGATION_BAR,
    FLAG_HIDE_BAR,
    FLAG_SHOW_BAR;

    com.gyf.immersionbar.BarHide toImmersionBar() {
        return com.gyf.immersionbar.BarHide.valueOf(name());
    }
}
