/*
 * Abstract activity base that fixes a creation order and a shared page frame. onCreate records the
 * class name as tag, registers with the application's activity manager, and loads the shared
 * config. It then calls setLayout, initVariables, findViews, setListeners and loadData in that
 * order. The overridden setContentView wraps any subclass layout in a base layout that holds
 * title, content, error and loading views. onResume and onPause bracket each visible period, add
 * its length in seconds to a stored counter, and notify the analytics SDK.
 */
package com.obdera.baseui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.baseui.activity.views.BaseLoadingView;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.BaseConfig;
import com.umeng.analytics.MobclickAgent;

import app.util2.Logger;
import app.prefs.AppPrefs;
import app.share.ShareResultHandler;
import app.ui.res.FragmentLayoutIds;
import app.ui.res.ResIds;

import java.util.Properties;

/**
 * Title: Activity基类
 * Description: 任何Activity必须继承本类
 */
public abstract class BaseActivity extends Activity {
    /**
     * Activity类名
     */
    public String tag = "BaseActivity";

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
    public BaseActivity hostActivity;
    /**
     * 页面开始时间
     */
    public long pageStartTime = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to the share result handler, so overrides must call super to
        // keep share callbacks working.
        ShareResultHandler.handleActivityResult( requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getClass().getName();
        hostActivity = this;
        ((BaseApplication) getApplication()).getActivityManager().pushActivity(this);
        config = BaseConfig.getInstance().getConfig();
        setLayout();
        initVariables();
        findViews();
        setListeners();
        loadData();
        Logger.info(tag, "创建");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared before releaseResources runs, so implementations cannot rely on hostActivity
        // there.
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
        // Whole seconds by integer division. Resumed at 10,000 ms and paused at 14,500 ms gives 4
        // s, which is added to the stored value; the leftover 500 ms is dropped.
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
    public void setContentView(int viewLayoutId) {
        // The id passed in is not set as the content view; the base layout is, and the given
        // layout is inflated into its content container.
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
        // When setContentView is called from setLayout, as BaseWebActivity does, these create
        // methods run before initVariables and cannot use anything it sets. Each may return null
        // to leave that view out.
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
            // Children are added in the order content, error, loading, so in the FrameLayout the
            // loading view draws over the error view and both draw over the content. Both start
            // hidden.
            contentContainer.addView(errorView.getView());
        }
        // 加载进度
        if (loadingView != null) {
            loadingView.hide();
            contentContainer.addView(loadingView.getView());
        }
    }

    /**
     * 变量的初始化工作
     */
    public abstract void initVariables();

    /**
     * 布置Activity的layout
     */
    public abstract void setLayout();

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
     * 查找页面View
     */
    public abstract void findViews();

    /**
     * 监听事件
     */
    public abstract void setListeners();

    /**
     * 加载数据
     */
    public abstract void loadData();

    /**
     * 释放资源
     */
    public abstract void releaseResources();
}
