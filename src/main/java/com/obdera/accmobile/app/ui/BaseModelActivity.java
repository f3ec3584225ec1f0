/*
 * Gives app screens the shared error, loading and title-bar views, and sets a white status bar
 * with dark icons once BaseActivity.onCreate has run. Subclasses hand RxJava subscriptions to
 * addDisposable, and onDestroy disposes all of them together.
 */
package com.obdera.accmobile.app.ui;

import android.os.Bundle;

import com.obdera.accmobile.app.ui.widget.ErrorView;
import com.obdera.accmobile.app.ui.widget.LoadingView;
import com.obdera.accmobile.app.ui.widget.TitleView;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.baseui.activity.views.BaseLoadingView;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.gdjianli.R;
import com.gyf.barlibrary.ImmersionBar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseModelActivity extends BaseActivity {

    /**
     * Created lazily on the first addDisposable call, so it stays null for screens that never
     * subscribe; onDestroy checks for that.
     */
    public CompositeDisposable disposables;

    @Override
    public BaseErrorView createErrorView() {
        return new ErrorView(this);
    }

    @Override
    public BaseLoadingView createLoadingView() {
        return new LoadingView(this);
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return new TitleView(this);
    }

    @Override
    public void releaseResources() {

    }

    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because hostActivity is used here and is expected to be ready
        // by then.
        ImmersionBar.with(hostActivity)
                .transparentStatusBar()  //透明状态栏
                .statusBarColor(R.color.white_ffffff)//状态栏颜色
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // An exception while restoring saved state is printed and swallowed, so the activity still
        // starts, just without the restored state.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            // Disposing the composite cancels every subscription added through addDisposable in
            // one call.
            disposables.dispose();
        }
    }
}
