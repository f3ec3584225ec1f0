package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obdera.framework.utils.UiUtil;

/**
 * 自定义控件抽取的基类
 */
public class BaseRelativeLayout extends RelativeLayout {


    /**
     * 本控件所在的context
     */
    public Context context;



    /**
     * 构造方法
     *
     * @param context 要初始化的控件所在的context
     */
    public BaseRelativeLayout(Context context) {
        super(context);
        // context is stored before initViews so that overrides can read this.context.
        this.setContext(context);
        // Runs inside the constructor, before subclass field initializers. A subclass field
        // assigned in initViews must have no initializer, or it is reset afterwards.
        initViews(context);
    }

    public void initViews(Context context) {
    }

    /**
     * 设置context
     *
     * @param context
     */
    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * 构造方法
     *
     * @param context 控件所在的context
     * @param attrs   自定的属性
     */
    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setContext(context);
        initViews(context);
    }


    /**
     * 根据宽度缩放值
     *
     * @param srcVal 原始值
     * @return 缩放后的值
     */
    public int scaleByWidth(int srcVal) {
        // Truncates toward zero: with SCALE_X 1.5, 15 becomes 22.
        return (int) (srcVal * UiUtil.SCALE_X);
    }


}
