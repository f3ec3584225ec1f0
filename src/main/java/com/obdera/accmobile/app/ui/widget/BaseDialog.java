/*
 * Base dialog whose subclasses supply initViews and setupListeners. onCreate runs initViews first
 * and setupListeners second, so listeners can attach to views that already exist, and only then
 * hands on to Dialog.onCreate. Subclasses therefore finish their own view setup before the
 * Dialog's own onCreate body runs.
 */
package com.obdera.accmobile.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 公共Dialog
 */
public abstract class BaseDialog extends Dialog
        implements DialogInterface {


    public BaseDialog(Context context) {
        super(context);
    }

    /**
     * 第三个参数不参与创建
     */
    public BaseDialog(Context context, int themeResId, int reserved) {
        super(context, themeResId);
    }

    /**
     * dialog创建时
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initViews();
        setupListeners();
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化视图
     */
    public abstract void initViews();

    /**
     * 设置Listeners
     */
    public abstract void setupListeners();


}
