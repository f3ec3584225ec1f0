package com.obdera.baseui.activity.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Title: 标题栏基类
 * Description: 持有标题栏视图，由基类Activity创建并放入标题栏容器。子类在createView中
 * 加载布局并给leftButton、titleText、rightButton赋值。
 */
public abstract class BaseTitleBar {
    /**
     * 上下文
     */
    public Context context;
    /**
     * 左边按钮（返回）
     */
    public Button leftButton;
    /**
     * 标题文本
     */
    public TextView titleText;
    /**
     * 右边按钮
     */
    public Button rightButton;
    /**
     * 标题栏根视图
     */
    public View rootView;

    /**
     * The view is built here, so the fields a subclass fills in createView can be used as soon as
     * the title bar exists. Subclass fields must therefore have no initialisers of their own.
     */
    public BaseTitleBar(Context context) {
        this.context = context;
        getView();
    }

    /**
     * 创建标题栏视图
     */
    public abstract View createView();

    /**
     * 获取标题栏视图
     */
    public View getView() {
        // createView runs only once; every later call returns the same view.
        if (rootView == null) {
            rootView = createView();
        }
        return rootView;
    }

    /**
     * 获取标题栏视图，同getView
     */
    public View getContentView() {
        return getView();
    }

    /**
     * 获取标题栏视图，同getView
     */
    public View contentView() {
        return getView();
    }

    /**
     * 获取左边按钮
     */
    public Button getLeftButton() {
        getView();
        return leftButton;
    }

    /**
     * 获取左边视图
     */
    public View getLeftView() {
        return getLeftButton();
    }

    /**
     * 获取返回视图，即左边按钮
     */
    public View getBackView() {
        return getLeftButton();
    }

    /**
     * 获取返回视图，同getBackView
     */
    public View backView() {
        return getBackView();
    }

    /**
     * 获取标题文本
     */
    public TextView getTitleView() {
        getView();
        return titleText;
    }

    /**
     * 获取标题文本，同getTitleView
     */
    public TextView getTitleTextView() {
        return getTitleView();
    }

    /**
     * 获取标题文本，同getTitleView
     */
    public TextView titleView() {
        return getTitleView();
    }

    /**
     * 获取右边按钮
     */
    public Button getRightButton() {
        getView();
        return rightButton;
    }

    /**
     * 获取右边视图
     */
    public View getRightView() {
        return getRightButton();
    }

    /**
     * 获取分享视图：网页标题栏以右边按钮作为分享按钮
     */
    public View getShareView() {
        return getRightView();
    }
}
