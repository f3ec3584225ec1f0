/*
 * Variant FragmentActivity base that builds its title, loading and error views in onCreate before
 * any other hook. It then runs initWindow, init, initViews, initData, initListeners and
 * initAfterLayout. Its setContentView wraps the subclass layout in a base layout and places the
 * prebuilt views into title and content containers. Unlike BaseFragmentActivity, it neither
 * registers with the application's activity manager nor loads shared config. It keeps the same
 * share-result forwarding, analytics calls and visible-time accounting.
 */
package com.obdera.baseui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.baseui.activity.views.BaseLoadingView;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.ActivityUtils;
import com.umeng.analytics.MobclickAgent;

import app.util2.Logger;
import app.prefs.AppPrefs;
import app.share.ShareResultHandler;
import app.ui.res.FragmentLayoutIds;
import app.ui.res.ResIds;

/**
 * Title: Base Activity<br>
 * Description: BaseViewFragmentActivity<br>
 */
public abstract class BaseViewFragmentActivity extends FragmentActivity {

    /**
     * Activity类名
     */
    public String tag = "BaseViewFragmentActivity";
    /**
     * activity宿主 只能在activity启动和销毁期间使用
     */
    public Context hostActivity;
    /**
     * 标题栏
     */
    public BaseTitleBar titleBar;
    /**
     * 加载中
     */
    public BaseLoadingView loadingView;
    /**
     * 加载失败
     */
    public BaseErrorView errorView;

    /**
     * 内容容器
     */
    public FrameLayout contentContainer;

    /** 标题栏容器 */
    public FrameLayout titleBarContainer;

    /**
     * 页面开始时间
     */
    public long pageStartTime = 0;

    /**
     * 初始化变量
     */
    public abstract void init();

    /**
     * 配置该Activity的窗口属性，在init方法之前执行
     */
    public abstract void initWindow();

    /**
     * 初始化布局
     */
    public abstract void initViews();

    /**
     * 初始化监听器
     */
    public abstract void initListeners();

    /**
     * 初始化数据，并使用该数据跟新控件状态
     */
    public abstract void initData();

    /**
     * 该方法在各控件的数据、事件都初始化后执行
     */
    public abstract void initAfterLayout();
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share handler; overrides must call super to keep this
        // behavior.
        ShareResultHandler.handleActivityResult( requestCode, resultCode, data);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        ActivityUtils.setRunningActivityName(this);
        // The create methods run before initWindow and init, so they cannot use state those set.
        // setContentView must be called after this point to find the views.
        titleBar = createTitleBar();
        loadingView = createLoadingView();
        errorView = createErrorView();
        initWindow();
        // tag keeps its default until here, so logging inside initWindow uses
        // "BaseViewFragmentActivity".
        tag = getClass().getName();
        init();
        initViews();
        initData();
        initListeners();
        initAfterLayout();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hostActivity = null;
        // hostActivity is already null when releaseResources runs.
        releaseResources();
        Logger.info(tag, "销毁");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(tag, "暂停");
        // 友盟统计
        MobclickAgent.onPause(hostActivity);
        long appStartTime = AppPrefs.getInstance().getAppStartTime();
        long currentTime = System.currentTimeMillis();
        // Whole seconds, so 61,900 ms on screen adds 61 to the stored counter.
        long pageShowTime = (currentTime - pageStartTime) / 1000;
        AppPrefs.getInstance().setAppStartTime(appStartTime + pageShowTime);
        Logger.info(tag, "界面显示时长：" + String.valueOf(pageShowTime) + "秒");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(tag, "重新显示");
        // 友盟统计
        MobclickAgent.onResume(hostActivity);
        pageStartTime = System.currentTimeMillis();

    }

    @Override
    public void setContentView(int layoutResId) {
        // Uses baseViewActivityLayout rather than the id passed in; that layout is inflated into
        // contentContainer below.
        super.setContentView(FragmentLayoutIds.baseViewActivityLayout);
        titleBarContainer = (FrameLayout) findViewById(ResIds.titleBarContainer);
        contentContainer = (FrameLayout) findViewById(ResIds.contentContainer);
        // A null title bar leaves the title container empty.
        if (titleBar != null) {
            titleBarContainer.addView(titleBar.getView());
        }
        View contentView = getLayoutInflater().inflate(layoutResId, null);
        contentContainer.addView(contentView);

        // 加载失败提示
        if (errorView != null) {
            // Here each view is added before hide is called, the reverse of BaseFragmentActivity;
            // either way it starts hidden.
            contentContainer.addView(errorView.getView());
            errorView.hide();
        }

        // 加载中
        if (loadingView != null) {
            // Added last, so when shown it draws above both the content and the error view.
            contentContainer.addView(loadingView.getView());
            loadingView.hide();
        }
    }

    /**
     * 创建加载错误提示视图
     */
    public abstract BaseErrorView createErrorView();

    /**
     * 创建加载中视图
     */
    public abstract BaseLoadingView createLoadingView();

    /**
     * 创建标题栏
     */
    public abstract BaseTitleBar createTitleBar();

    /**
     * 释放资源
     */
    public abstract void releaseResources();

}
