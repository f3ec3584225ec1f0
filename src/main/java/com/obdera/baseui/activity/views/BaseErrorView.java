package com.obdera.baseui.activity.views;

import android.content.Context;
import android.view.View;

/**
 * Title: 加载失败视图基类
 * Description: 持有加载失败提示视图，由基类Activity/Fragment创建并盖在内容之上。子类在
 * createView中加载布局，并实现提示文本、重试按钮等显示。
 */
public abstract class BaseErrorView {
    /**
     * 上下文
     */
    public Context context;
    /**
     * 错误提示根视图
     */
    public View rootView;

    /**
     * The view is built here, so the setters below work as soon as the error view exists (callers
     * set the retry listener right after construction). Subclass fields must therefore have no
     * initialisers of their own.
     */
    public BaseErrorView(Context context) {
        this.context = context;
        getView();
    }

    /**
     * 创建错误提示视图
     */
    public abstract View createView();

    /**
     * 视图创建后的初始化，子类可覆盖
     */
    public void initView() {
    }

    /**
     * 获取错误提示视图
     */
    public View getView() {
        // createView and initView run only once; every later call returns the same view.
        if (rootView == null) {
            rootView = createView();
            initView();
        }
        return rootView;
    }

    /**
     * 获取错误提示视图，同getView
     */
    public View view() {
        return getView();
    }

    /**
     * 显示
     */
    public void show() {
        getView().setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏
     */
    public void hide() {
        getView().setVisibility(View.GONE);
    }

    /**
     * 设置重试按钮点击事件
     */
    public abstract void setRetryClickListener(View.OnClickListener listener);

    /**
     * 设置重试按钮点击事件，同setRetryClickListener
     */
    public void setOnRetryClickListener(View.OnClickListener listener) {
        setRetryClickListener(listener);
    }

    /**
     * 设置重试按钮点击事件，同setRetryClickListener
     */
    public void setOnRetryListener(View.OnClickListener listener) {
        setRetryClickListener(listener);
    }

    /**
     * 设置重试按钮是否可见
     */
    public abstract void setRetryVisible(boolean visible);

    /**
     * 设置错误提示文本
     */
    public abstract void setErrText(CharSequence text);

    /**
     * 设置错误提示文本，同setErrText
     */
    public void setErrorText(String text) {
        setErrText(text);
    }

    /**
     * 设置错误提示文本，同setErrText
     */
    public void setErrorMessage(String text) {
        setErrText(text);
    }

    /**
     * 设置提示文本，同setErrText
     */
    public void setMessage(String text) {
        setErrText(text);
    }

    /**
     * 显示网络错误
     */
    public abstract void showNetError();

    /**
     * 显示加载错误
     */
    public abstract void showLoadError();

    /**
     * 显示错误内容：加载错误的图片和提示文本
     */
    public void showErrorContent() {
        showLoadError();
    }

    /**
     * 显示空数据：没有可重试的内容，重试按钮隐藏，提示文本保持不变
     */
    public void showEmpty() {
        setRetryVisible(false);
    }

    /**
     * 显示空数据，同showEmpty
     */
    public void setEmpty() {
        showEmpty();
    }
}
