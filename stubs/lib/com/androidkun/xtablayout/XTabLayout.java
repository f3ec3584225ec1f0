/*
 * Stand-in for com.androidkun.xtablayout.XTabLayout (not served by any registry): hands on to the served material
 * TabLayout, which has every member the app calls (setupWithViewPager, scrollTo, setVisibility) under the same name.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
