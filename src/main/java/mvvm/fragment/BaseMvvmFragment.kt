/*
 * Base fragment that gets its view model by reflection and turns the view model's state holder
 * streams into activity actions. In onViewCreated, createViewModel asks a ViewModelProvider scoped
 * to this fragment for the class found as a type argument. observeViewModel then subscribes with
 * the view lifecycle owner. Any event finishes the host activity. Each non-null navigation either
 * starts an activity through navigate or goes to the onRouterPath or onRouteDefault hooks, which
 * do nothing here. hostActivity is captured in onAttach and used as the intent context.
 */
package mvvm.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import app.reflect.TypeUtil
import app.viewmodel2.BaseViewModel

abstract class BaseMvvmFragment<out VM : BaseViewModel<*>> : BaseFragment() {
    private var hostActivity: Activity? = null
    /**
     * Set in onViewCreated, before observeViewModel; subclasses read it from there on.
     */
    lateinit var viewModel: @UnsafeVariance VM
        private set
    private var resultCallback: ((ActivityResult) -> Unit)? = null
    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * fragment is created; results go to the callback that navigate stored last.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        resultCallback?.invoke(it)
    }

    fun createViewModel(): VM {
        // The provider stores one instance per fragment, so a new view after a back-stack return
        // gets the same view model.
        return ViewModelProvider(this)[TypeUtil.getTypeArgument(this, 1)]
    }

    open fun navigate(
        clazz: Class<*>,
        bundle: Bundle?,
        flags: Int,
        callback: ((ActivityResult) -> Unit)?,
    ) {
        val intent = Intent(hostActivity, clazz)
        // -1 means no flags; any other value, even 0, reaches addFlags.
        if (flags != -1) {
            intent.addFlags(flags)
        }
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        // A callback replaces any stored one, so only the latest navigation receives a result;
        // without a callback the activity is started with no result path.
        if (callback != null) {
            this.resultCallback = callback
            launcher.launch(intent)
        } else {
            startActivity(intent)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = activity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = createViewModel()
        observeViewModel()
    }

    fun getHostActivity(): Activity? {
        return hostActivity
    }

    open fun observeViewModel() {
        // The event value is ignored, and any emission finishes the host activity.
        viewModel.stateHolder.events.observe(viewLifecycleOwner) {
            getHostActivity()?.finish()
        }
        viewModel.stateHolder.navigations.observe(viewLifecycleOwner) {
            if (it != null) {
                val clazz = it.clazz
                // An explicit class wins over routerPath, and onRouteDefault runs only when both
                // are null.
                if (clazz != null) {
                    navigate(clazz, it.bundle, it.flags, it.resultCallBack)
                } else {
                    it.routerPath.also { path ->
                        if (path != null) {
                            onRouterPath(path, it.bundle, it.flags, it.resultCallBack)
                        } else {
                            onRouteDefault(it.bundle)
                        }
                    }
                }
            }
        }
    }

    open fun onRouteDefault(bundle: Bundle?) {

    }

    open fun onRouterPath(
        routerPath: String,
        bundle: Bundle?,
        flags: Int,
        callback: ((ActivityResult) -> Unit)?,
    ) {

    }
}
