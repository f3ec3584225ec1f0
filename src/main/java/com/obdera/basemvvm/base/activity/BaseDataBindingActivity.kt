/*
 * Inflates the subclass layout as a data binding once the parent onCreate has created the view
 * model, makes the activity its lifecycle owner and binds the view model to the variable id the
 * subclass returns. The binding root is not attached here; BaseMVVMActivity adds it to its content
 * frame.
 */
package com.obdera.basemvvm.base.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.viewmodel2.BaseViewModel

abstract class BaseDataBindingActivity<DB : ViewDataBinding, VM : BaseViewModel<*>> :
    BaseVMActivity<VM>() {
    lateinit var binding: DB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must follow super.onCreate, because that is where viewModel is set.
        initBinding()
    }

    abstract fun getViewLayoutId(): Int

    abstract fun getBindingVariable(): Int

    fun initBinding() {
        // Inflated with a null parent, so the root is detached until a subclass adds it.
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), getViewLayoutId(), null, false)
        binding.lifecycleOwner = this
        binding.setVariable(getBindingVariable(), viewModel)
    }
    
}
