/*
 * Base activity for the capture screens: it builds a vertical LinearLayout as the only child of
 * the window's content frame, inflates a shared base layout into it, then appends the page's own
 * layout through the overridden setContentView. onCreate runs this in a fixed order, hides any
 * action bar, and then calls the page hooks: initTitleBar, initViews, initListeners (through
 * initState, initView and initListener), then initData. The title, subtitle and button fields are
 * looked up right after the base layout is inflated, so they point at views in that layout.
 */
package com.obdera.accmobile.httpcapture.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.resid.ActivityLayouts;
import app.resid.HttpCaptureViewIds;
import app.base.view.BasePage;

public abstract class BaseActivity extends AppCompatActivity implements BasePage {
    public Context context;

    public LinearLayout contentLayout;

    /**
     * 子标题
     */
    public TextView subtitleView;
    /**
     * 按钮
     */
    public Button actionButton;
    /**
     * 标题
     */
    public TextView titleView;

    public Button getActionButton() {
        return actionButton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public BaseActivity() {
        // The context field holds the activity itself, so subclasses can pass it wherever a
        // Context is needed.
        context = this;
    }

    /**
     * 加载布局
     */
    public final void inflateContent(int layout) {
        ViewGroup mContentLayout = (ViewGroup) findViewById(android.R.id.content);
        // Clearing the frame first makes each call replace the previous content instead of
        // stacking another layout.
        mContentLayout.removeAllViews();

        contentLayout = new LinearLayout(BaseActivity.this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        mContentLayout.addView(contentLayout);

        LayoutInflater.from(BaseActivity.this).inflate(layout, contentLayout, true);

        // At this point only the base layout is inflated, so these lookups find views from it and
        // return null for any id it lacks.
        subtitleView = findViewById(HttpCaptureViewIds.subtitle);
        actionButton = findViewById(HttpCaptureViewIds.action_button);
        titleView = findViewById(HttpCaptureViewIds.title);
    }

    /**
     * The page's set-up steps, run by onCreate (through BasePage's initState, initView and
     * initListener) in this order: title, views, listeners, then initData.
     */
    public abstract void initTitleBar();

    public abstract void initViews();

    public abstract void initListeners();

    @Override
    public void initState() {
        initTitleBar();
    }

    @Override
    public void initView() {
        initViews();
    }

    @Override
    public void initListener() {
        initListeners();
    }

    public void showToast(String message) {
        // The application context is used so the toast does not hold a reference to this activity.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }


    /**
     * bundle跳转
     */
    public final void startActivityWithBundle(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(BaseActivity.this, cls);
        startActivity(intent);
    }

    /**
     * 直接跳转
     */
    public final void startActivityByClass(Class<?> cls) {
        startActivity(new Intent(BaseActivity.this, cls));
    }
    /**
     * 照常的生命周期
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = ActivityLayouts.activity_base;
        inflateContent(layout);
        // This must come after inflateContent, because the overridden setContentView inflates into
        // contentLayout, which inflateContent creates.
        setContentView(getLayoutId());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // getSupportActionBar returns null when the theme has no action bar, so hiding is only
            // attempted when one exists.
            actionBar.hide();
        }
        initState();
        initView();
        initListener();
        initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 在父类中统一加载布局
     */

    @Override
    public void setContentView(int layoutResID) {
        // super is not called, so the window keeps the LinearLayout from inflateContent and the
        // page layout is added below the base layout.
        LayoutInflater.from(BaseActivity.this).inflate(layoutResID, contentLayout, true);
    }

}
