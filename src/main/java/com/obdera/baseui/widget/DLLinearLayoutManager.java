/*
 * Adds no behaviour to LinearLayoutManager; its one constructor keeps the library's default layout
 * settings.
 */
package com.obdera.baseui.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Title: 列表布局管理器
 * Description: 竖直方向的LinearLayoutManager，供列表页面使用。
 */
public class DLLinearLayoutManager extends LinearLayoutManager {

    public DLLinearLayoutManager(Context context) {
        // The context-only constructor lays items out vertically, top to bottom, without reversing
        // them.
        super(context);
    }
}
