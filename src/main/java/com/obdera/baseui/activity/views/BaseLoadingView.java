package com.obdera.baseui.activity.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Title: 加载中视图基类
 * Description: 持有加载中视图，由基类Activity/Fragment创建并盖在内容之上。子类在createView中
 * 加载布局并给loadingText赋值。
 */
public abstract class BaseLoadingView {
    /**
     * 上下文
     */
    public Context context;
    /**
     * 加载提示文本
     */
    public TextView loadingText;
    /**
     * 加载中根视图
     */
    public View rootView;

    /**
     * The view is built here, so loadingText can be used as soon as the loading view exists.
     * Subclass fields must therefore have no initialisers of their own.
     */
    public BaseLoadingView(Context context) {
        this.context = context;
        getView();
    }

    /**
     * 创建加载中视图
     */
    public abstract View createView();

    /**
     * 获取加载中视图
     */
    public View getView() {
        // createView runs only once; every later call returns the same view.
        if (rootView == null) {
            rootView = createView();
        }
        return rootView;
    }

    /**
     * 获取加载中视图，同getView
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
     * 显示加载中，同show
     */
    public void showLoading() {
        show();
    }

    /**
     * 隐藏加载中，同hide
     */
    public void hideLoading() {
        hide();
    }

    /**
     * 设置加载提示文本
     */
    public void setLoadText(CharSequence text) {
        if (loadingTextView() != null) {
            loadingText.setText(text);
        }
    }

    /**
     * 设置加载提示文本，同setLoadText
     */
    public void setMessage(String text) {
        setLoadText(text);
    }

    /**
     * 获取加载提示文本视图
     */
    public TextView loadingTextView() {
        getView();
        return loadingText;
    }
}
