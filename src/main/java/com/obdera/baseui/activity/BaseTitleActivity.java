/*
 * Fragment activity base whose initWindow, init, initViews, initData and initAfterLayout hooks are
 * empty, so subclasses override only what they need.
 */
package com.obdera.baseui.activity;

import android.widget.TextView;

/**
 * Title: BaseTitleActivity
 * Description: 使用自带标题栏的Activity
 */
public abstract class BaseTitleActivity extends BaseFragmentActivity {
    public TextView titleView;

    @Override
    public void setTitle(CharSequence title) {
        // Without a super call the window title is untouched; a null titleView makes the call a
        // no-op.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void initWindow() {
    }

    @Override
    public void init() {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initAfterLayout() {
    }
}
