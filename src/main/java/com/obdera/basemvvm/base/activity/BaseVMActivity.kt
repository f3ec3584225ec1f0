/*
 * Creates the activity's view model from its generic type and watches its stateHolder: any event
 * finishes the activity, and a navigation request opens a class, a router path or a bundle-only
 * hook, in that order of preference. Subclasses can use viewModel once super.onCreate returns.
 * Pages opened with a result callback come back through one shared launcher that forwards to the
 * callback stored most recently.
 */
package com.obdera.basemvvm.base.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import app.core.mvvm.base.util.GenericUtil
import app.viewmodel2.BaseViewModel

/**
 * Activity基类：实现了通过反射自动创建ViewModel并执行必要的初始化操作
 */
abstract class BaseVMActivity<VM : BaseViewModel<*>> : DLBaseActivity() {
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var viewModel: VM
    //返回结果回调
    private var result: ((ActivityResult) -> Unit)? = null
    //新版本的结果回调
    protected val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The launcher is registered while the activity is constructed, before it starts, as
            // the Activity Result API requires; results go to whatever callback navigate stored
            // last, and nothing runs if none was stored.
            result?.invoke(it)
        }

    open override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = createViewModel()
        observeViewModel()
    }

    /**
     * 创建ViewModel
     */
    private fun createViewModel(): VM {
        // Index 1 is passed to GenericUtil; in subclasses such as PayOrderFailActivity the view
        // model is the second type argument.
        val viewModelClazz = GenericUtil.getClass(this, 1)
        @Suppress("UNCHECKED_CAST")
        return ViewModelProvider(this).get(viewModelClazz) as VM
    }

    /**
     * 监听ViewModel数据变化
     */
    open fun observeViewModel() {
        // The event's value is ignored; any emission finishes the activity.
        viewModel.stateHolder.events.observe(this@BaseVMActivity) {
            finish()
        }
        viewModel.stateHolder.navigations.observe(this@BaseVMActivity) { openRequested ->
            openRequested?.apply {
                // A target class wins over routerPath; with neither, the bundle goes to
                // onBundleNavigate.
                val targetClazz = clazz
                if (targetClazz != null) {
                    navigate(targetClazz, bundle, flags, resultCallBack)
                } else {
                    val path = routerPath
                    if (path != null) {
                        onRouterNavigate(
                            path, bundle, flags, resultCallBack
                        )
                    } else {
                        onBundleNavigate(bundle)
                    }
                }
            }
        }
    }

    /**
     * 处理 ViewModel 中打开页面的请求
     */
    open fun navigate(
        clazz: Class<*>, bundle: Bundle?, flag: Int, callback: ((ActivityResult) -> Unit)?
    ) {
        val intent = Intent(this@BaseVMActivity, clazz)
        // -1 means no flags are added.
        if (flag != -1) {
            intent.addFlags(flag)
        }
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        // With a callback, the page is opened through resultLauncher so its result comes back;
        // otherwise it is a plain startActivity.
        if (callback != null) {
            this.result = callback
            resultLauncher.launch(intent)
        } else {
            startActivity(intent)
        }
    }

    /**
     * Both hooks are no-ops until a subclass overrides them.
     */
    open fun onBundleNavigate(bundle: Bundle?) {}

    open fun onRouterNavigate(
        routerPath: String, bundle: Bundle?, flags: Int, callback: ((ActivityResult) -> Unit)?
    ) {
    }
}
