/*
 * Applies the same orientation and status bar handling as AbstractBasePlayerActivity, but on top
 * of BaseMvpActivity, whose setBar it overrides. Portrait clears the fullscreen flag and shows a
 * black status bar. Other orientations go fullscreen with the bars hidden, and on API 19 or lower
 * only the flag changes.
 */
package com.obdera.accmobile.player.ui;

import android.content.res.Configuration;
import android.os.Build;
import android.view.WindowManager;

import com.obdera.accmobile.app.mvp.BaseMvpActivity;
import com.obdera.gdjianli.R;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;

import app.core.PlayerCallbacks;

import app.mvp.BaseView2;
import app.mvp.BasePresenter;
import app.util2.Logger;

public abstract class BasePlayerActivity<P extends BasePresenter> extends BaseMvpActivity implements BaseView2, PlayerCallbacks {

    /**
     * Log tag used by onConfigurationChanged; subclasses may reassign it so their own logs can be
     * told apart.
     */
    public String tag = "BasePlayerActivity";
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.logErrorWithTag(tag, "onConfigurationChanged");
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏的时候
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return;
        }

        // Passes true only for portrait, so setBar shows the bar there and hides it in every other
        // orientation.
        setBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * 设置系统状态栏
     *
     * @param show
     */
    @Override
    public void setBar(boolean show) {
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
