/*
 * Abstract FragmentActivity base with a fixed creation order, shared config and the same page
 * frame as BaseActivity. onCreate calls initWindow first, then sets tag and hostActivity, records
 * the running activity name, registers with the activity manager and loads config. It then runs
 * init, initViews, initData, initListeners and initAfterLayout. The base never calls
 * setContentView itself; when a subclass does, that layout is wrapped with title, error and
 * loading views. Resume and pause feed the stored visible-time counter and the analytics SDK.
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
import com.obdera.framework.utils.BaseConfig;
import com.umeng.analytics.MobclickAgent;

import app.util2.Logger;
import app.prefs.AppPrefs;
import app.share.ShareResultHandler;
import app.ui.res.FragmentLayoutIds;
import app.ui.res.ResIds;

import java.util.Properties;

/**
 * Title: FragmentActivity基类
 * Description: 任何使用Fragment的Activity必须继承本类
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    /**
     * Activity类名
     */
    public String tag = "BaseFragmentActivity";

    /**
     * 配置信息
     */
    public Properties config;
    /**
     * 加载中
     */
    public BaseLoadingView loadingView;
    /**
     * 加载失败
     */
    public BaseErrorView errorView;
    /**
     * 标题栏
     */
    public BaseTitleBar titleBar;
    /**
     * 标题栏容器
     */
    public FrameLayout titleBarContainer;
    /**
     * 内容容器
     */
    public FrameLayout contentContainer;
    /**
     * activity宿主 只能在activity启动和销毁期间使用
     */
    public Context hostActivity;
    /**
     * 页面开始时间
     */
    public long pageStartTime = 0;

    /**
     * 初始化变量
     */
    public abstract void init();

    /**
     * 配置该Activity的窗口属性，在onCreate中最先执行
     */
    public abstract void initWindow();

    /**
     * 初始化布局
     */
    public abstract void initViews();

    /**
     * 初始化监听器
     */
    public void initListeners() {
    }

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
        // Share callbacks depend on this forwarding, so overrides must call super.
        ShareResultHandler.handleActivityResult( requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before tag, hostActivity and config are set, so initWindow sees hostActivity as
        // null and tag at its default value.
        initWindow();
        tag = getClass().getName();
        hostActivity = this;
        ActivityUtils.setRunningActivityName(this);
        ((BaseApplication) getApplication()).getActivityManager().pushActivity(this);
        config = BaseConfig.getInstance().getConfig();
        init();
        initViews();
        // Data is set before initListeners attaches listeners, so state set in initData cannot
        // fire them; the base initListeners is empty.
        initData();
        initListeners();
        initAfterLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared before releaseResources runs, so that method sees hostActivity as null.
        hostActivity = null;
        releaseResources();
        ((BaseApplication) getApplication()).getActivityManager().removeActivity(this);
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
        // Integer division truncates to whole seconds, so 2,999 ms counts as 2 s.
        long pageShowTime = (currentTime - pageStartTime) / 1000;
        AppPrefs.getInstance().setAppStartTime(appStartTime + pageShowTime);
        Logger.info(tag, "界面显示时长：" + pageShowTime + "秒");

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
    public void setContentView(int viewLayoutId) {
        // The base layout replaces the given one, which initBaseView inflates into the content
        // container.
        super.setContentView(FragmentLayoutIds.baseActivityLayout);
        titleBarContainer = (FrameLayout) findViewById(ResIds.titleBarContainer);
        contentContainer = (FrameLayout) findViewById(ResIds.contentContainer);
        initBaseView(viewLayoutId);
    }

    /**
     * 初始化四种基本Activity状态下的View
     */
    public void initBaseView(int viewLayoutId) {
        // 标题栏，错误提示，核心内容和加载进度
        titleBar = createTitleBar();
        // The create methods run on each setContentView call; a null result leaves that part out.
        errorView = createErrorView();
        loadingView = createLoadingView();
        // 标题栏
        if (titleBar != null) {
            titleBarContainer.addView(titleBar.getView());
        }
        View contentView = getLayoutInflater().inflate(viewLayoutId, null);
        contentContainer.addView(contentView);
        // 加载失败提示
        if (errorView != null) {
            errorView.hide();
            // Added after the content so it overlays it in the FrameLayout; the loading view,
            // added last, sits on top.
            contentContainer.addView(errorView.getView());
        }
        // 加载进度
        if (loadingView != null) {
            loadingView.hide();
            contentContainer.addView(loadingView.getView());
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
