/*
 * Builds the screen frame: base_activity becomes the content, an optional header is inserted at
 * index 0 of the root LinearLayout, and the binding root fills the base_content frame. It relies
 * on super.onCreate having already created the binding.
 */
package com.obdera.basemvvm.base.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import app.core.mvvm.R
import app.viewmodel2.BaseViewModel

abstract class BaseMVVMActivity<DB : ViewDataBinding, VM : BaseViewModel<*>> :
    BaseDataBindingActivity<DB, VM>() {
    lateinit var rootView: LinearLayout

    lateinit var base_content: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_activity)
        rootView = findViewById(R.id.ll_root)!!
        //header
        createHeaderView()?.let {
            // Index 0 places the header above everything else in ll_root.
            rootView.addView(
                it, 0
            )
        }
        //content
        base_content = findViewById(R.id.base_content)!!
        // -1 is MATCH_PARENT for width and height.
        base_content.addView(binding.root, FrameLayout.LayoutParams(-1, -1))
    }

    /**
     * Returning null leaves the screen without a header.
     */
    protected abstract fun createHeaderView(): View?
}
