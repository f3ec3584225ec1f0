/*
 * Base activity for screens built on the presenter pattern: it wraps each subclass layout in a
 * shared frame holding a title bar and an error overlay, attaches a presenter, and handles
 * event-bus registration, status-bar styling, analytics page tracking and the application's
 * activity stack. onCreate fixes the call order for subclasses: content layout, status bar, event
 * bus, intent data, presenter creation and attachment, then findView and initData. onDestroy
 * undoes this by detaching and clearing the presenter, unregistering the event bus, releasing the
 * status-bar helper and removing the activity from the application's stack.
 */
package com.obdera.accmobile.app.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.obdera.accmobile.app.ui.widget.ErrorView;
import com.obdera.accmobile.app.ui.widget.LoadingView;
import com.obdera.accmobile.app.ui.widget.TitleView;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.baseui.activity.views.BaseLoadingView;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.ActivityUtils;
import com.obdera.framework.utils.MyToast;
import com.obdera.framework.utils.OSVersionUtils;
import com.obdera.gdjianli.R;
import com.gyf.barlibrary.ImmersionBar;

import app.mvp.BaseView2;
import app.mvp.Presenter;
import app.util2.AnalyticsHelper;
import app.util2.ProgressHelper;
import app.util2.ResourceHelper;
import app.util2.Logger;

import org.simple.eventbus.EventBus;

public abstract class BaseMvpActivity<P extends Presenter> extends FragmentActivity implements BaseView2 {

    /**
     * When false, setBar() and setBar(int, boolean) skip styling even if immersionOpen returns
     * true. setBar(boolean) does not check this flag.
     */
    public boolean statusBarEnabled = true;

    public P presenter;

    public BaseTitleBar titleBar;

    public BaseErrorView errorView;

    public FrameLayout titleContainer, contentContainer;

    /**
     * Called only when getIntent is non-null, and always before createPresenter, so values read
     * from the intent here are already stored when the presenter is built.
     */
    public abstract void getBundleData(Intent intent);

    /**
     * May return null. onCreate then logs an error and skips attachment, and onDestroy skips
     * detachment.
     */
    public abstract P createPresenter();

    /**
     * Read in both onCreate and onDestroy, so it must return the same value both times or
     * registration and unregistration will not pair up.
     */
    public boolean isUesdEventBus() {
        return true;
    }

    /**
     * Returning null here leaves the title container empty, because initBaseView adds a bar only
     * when one exists.
     */
    public BaseTitleBar createTitleBar() {
        return new TitleView(this);
    }

    public BaseErrorView createErrorView() {
        return new ErrorView(this);
    }

    public BaseLoadingView createLoadingView() {
        return new LoadingView(this);
    }

    /**
     * Runs after the content layout is inflated and the presenter is attached, so views are
     * findable and the presenter is usable here.
     */
    public abstract void findView();

    public abstract void initData();

    public boolean isShowTitleBar() {
        return true;
    }

    public void initBaseView(int layoutId) {
        titleBar = createTitleBar();
        errorView = createErrorView();

        if (titleBar != null) {
            titleContainer.addView(titleBar.getView());
            if (!isShowTitleBar()) {
                // Hiding the whole container keeps the bar built but takes it out of the layout.
                titleContainer.setVisibility(View.GONE);
            }
        }

        // Inflated with no parent, so any layout params on the layout's root element are not
        // applied before it is added to the container.
        View contentView = getLayoutInflater().inflate(layoutId, null);
        contentContainer.addView(contentView);
        // The error view is added after the content, so the frame layout draws it on top. It
        // starts hidden and without its retry control until showErrorView is called.
        if (errorView != null) {
            errorView.setRetryVisible(false);
            errorView.hide();
            contentContainer.addView(errorView.getView());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setRunningActivityName(this);
        ((BaseApplication) getApplication()).getActivityManager().pushActivity(this);
        // Content must be set before setBar and findView, because both work on the window and
        // views it creates.
        setContentView(getContentView());
        setBar();
        if (isUesdEventBus()) {
            EventBus.getDefault().register(this);
        }
        if (getIntent() != null) {
            getBundleData(getIntent());
        }
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        } else {
            Logger.e("BaseMvpActivity", "createPresenter is null");
        }
        findView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }

        if (isUesdEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        // Runs regardless of immersionOpen, so it is also called when setBar never initialised the
        // status bar.
        ImmersionBar.with(this).destroy();
        ((BaseApplication) getApplication()).getActivityManager().removeActivity(this);
    }

    /**
     * Defaults to false, which makes every setBar variant return immediately. A subclass must
     * override this to get any status-bar styling.
     */
    public boolean immersionOpen() {
        return false;
    }

    public boolean isTransParentBar() {
        return false;
    }

    public boolean isFitSystemWindows() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pages are keyed by the runtime class's simple name, so each subclass is reported as its
        // own page.
        AnalyticsHelper.pageEnd(getClass().getSimpleName());
        AnalyticsHelper.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart(getClass().getSimpleName());
        AnalyticsHelper.onResume(this);
    }

    // Wraps the given layout in the base layout that holds the title bar and content containers.
    @Override
    public void setContentView(int layoutId) {
        // Every call replaces the window content with the base layout and runs initBaseView again,
        // so titleBar and errorView then point to new instances.
        super.setContentView(R.layout.activity_base_appcompact);
        titleContainer = (FrameLayout) findViewById(R.id.base_title);
        contentContainer = (FrameLayout) findViewById(R.id.base_content);
        initBaseView(layoutId);
    }

    public abstract int getContentView();

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if (getCurrentFocus() != null && imm != null) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showToast(String msg) {
        MyToast.show(this, msg);
    }

    public void showToast(int msg) {
        MyToast.show(this, msg);
    }

    @Override
    public void showLoadingView() {
        ProgressHelper.showProgress(this, ResourceHelper.getString(R.string.global_loading));
    }

    @Override
    public void hideLoadingView() {
        ProgressHelper.dismissProgress(this);
    }

    @Override
    public void showErrorView(String msg) {
        if (errorView != null) {
            errorView.show();
            errorView.showErrorContent();
            // An empty or null message keeps whatever error text the view already shows.
            if (!TextUtils.isEmpty(msg)) {
                errorView.setErrorText(msg);
            }
        }
    }

    public void hideErrorView() {
        if (errorView != null) {
            errorView.hide();
        }
    }

    public void setBar(boolean isFitSystemWindows) {
        // Unlike the other variants, once immersionOpen is true this one applies the white status
        // bar without checking the Lollipop version or statusBarEnabled.
        if (!immersionOpen()) {
            return;
        }
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarColor(R.color.white_ffffff)
                .fitsSystemWindows(isFitSystemWindows)
                .statusBarDarkFont(true, 0.1f)
                .init();
    }

    public void setBar(int statusColor) {
        // Uses true for fitsSystemWindows.
        setBar(statusColor, true);
    }

    public void setBar(int statusColor, boolean isFitSystemWindows) {
        if (!immersionOpen()) {
            return;
        }
        if (OSVersionUtils.hasLillipop() && statusBarEnabled) {
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .statusBarColor(statusColor)
                    .fitsSystemWindows(isFitSystemWindows)
                    .statusBarDarkFont(true, 0.1f)
                    .init();
        }
    }

    public void setBar() {
        if (!immersionOpen()) {
            return;
        }
        if (OSVersionUtils.hasLillipop() && statusBarEnabled) {
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .statusBarColor(isTransParentBar() ? R.color.trans : R.color.white_ffffff)
                    .fitsSystemWindows(isFitSystemWindows())
                    .statusBarDarkFont(true, 0.1f)
                    .init();
        }
    }
}
