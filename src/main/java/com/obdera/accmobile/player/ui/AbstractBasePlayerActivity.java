/*
 * Base for player screens built on FragmentActivity: onCreate sets the layout from getContentView,
 * creates and attaches the presenter, registers with EventBus, then runs initData followed by
 * init, and onDestroy undoes these steps. While such a screen exists, the application's logEnabled
 * flag is off. On an orientation change, the window's fullscreen flag is toggled and, above
 * KitKat, the status bar is restyled through setBar. Page analytics are reported on resume and
 * pause.
 */
package com.obdera.accmobile.player.ui;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.gdjianli.R;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;

import app.core.PlayerCallbacks;
import playback.core.PlayerHelper;

import app.mvp.BaseView2;
import app.mvp.BasePresenter;
import app.util2.AnalyticsHelper;
import app.util2.Logger;
import app.util2.ToastHelper;

import org.simple.eventbus.EventBus;

public abstract class AbstractBasePlayerActivity<P extends BasePresenter> extends FragmentActivity implements BaseView2, PlayerCallbacks {

    public P presenter;
    /**
     * Player helper created when the activity is constructed, with this activity passed to it;
     * subclasses may hand it on, as CourseWareActivity does to its presenter.
     */
    public PlayerHelper delegate = new PlayerHelper(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that init, which runs last, can find its views.
        setContentView(getContentView());
        ModelApplication.logEnabled = false;
        // createPresenter may return null, and every presenter use in this class checks for that.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        // Paired with unregister in onDestroy; without this registration the EventBus subscriber
        // methods of subclasses receive nothing.
        EventBus.getDefault().register(this);
        // initData runs before init so the extras it reads are already in fields when views and
        // requests are set up.
        initData();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Turns logging back on, undoing the switch-off made in onCreate.
        ModelApplication.logEnabled = true;
        ImmersionBar.with(this).destroy();
        if (presenter != null) {
            presenter.detachView();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 统计页面（页面离开）
     */
    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.onPause(this);
    }

    /**
     * 统计页面（页面进入）
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.onResume(this);
    }


    /**
     * 读取页面参数
     */
    public abstract void initData();

    /**
     * 初始化视图
     */
    public abstract void init();

    /**
     * @return 布局文件
     */
    public abstract int getContentView();

    /**
     * 创建对应的Presenter
     *
     * @return
     */
    public abstract P createPresenter();

    /**
     * Show toast.
     *
     * @param message the message
     */
    public void showToast(String message) {
        ToastHelper.showToast(this, message);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.logErrorWithTag("AbstractBasePlayerActivity", "onConfigurationChanged");
        // Portrait drops FLAG_FULLSCREEN; any other orientation, landscape or undefined, makes the
        // window fullscreen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏的时候
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // At API 19 (KITKAT) or lower only the flag changes; from API 20 up the status bar is
        // restyled as well.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return;
        }

        setBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * 设置系统状态栏
     *
     * @param show
     */
    public void setBar(boolean show) {
        // true gives a black status bar with light text and content fitted below it; false hides
        // the bars and lets content reach the screen edges.
        if (show) {
            ImmersionBar.with(this).reset().transparentStatusBar()
                    .statusBarColor(R.color.black)
                    .fitsSystemWindows(show)
                    .statusBarDarkFont(false).init();
        } else {
            //横屏
            ImmersionBar.with(this).reset().transparentStatusBar().fitsSystemWindows(show)
                    .statusBarDarkFont(false)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init();
        }
    }
}
