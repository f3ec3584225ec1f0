/*
 * Turns view-model events into screen states for a fragment: an error or empty view, a loading
 * view, the content root, toasts and back navigation. onViewCreated registers on the event bus if
 * asked, subscribes to the view model's event streams, creates the state views, then calls
 * initView and initData in that order. Rx subscriptions sent by the view model are gathered in one
 * CompositeDisposable, which is disposed in onDestroy along with the event-bus unregistration.
 * Subclasses supply initView, initData, useEventBus and onRetry.
 */
package app.ui.base

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import app.viewmodel.BaseViewModel
import com.obdera.accmobile.app.ui.widget.ErrorView
import com.obdera.accmobile.app.ui.widget.LoadingView
import com.obdera.baseui.activity.views.BaseErrorView
import com.obdera.baseui.activity.views.BaseLoadingView
import com.obdera.framework.BaseVolleyApplication
import com.obdera.framework.utils.MyToast
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import mvvm.fragment.BaseLayoutFragment
import org.simple.eventbus.EventBus

abstract class BaseMvvmFragment<DB : ViewDataBinding, out VM : BaseViewModel<*>> : BaseLayoutFragment<DB, VM>() {

    /**
     * Null until initStateViews runs, and stays null if contentLayout is null; every use is a safe
     * call, so state changes then only toggle the binding root.
     */
    var errorView: BaseErrorView? = null
    var loadingView: BaseLoadingView? = null
    var disposables: CompositeDisposable? = null

    override fun onDestroy() {
        super.onDestroy()
        dismissDisposables()
        // useEventBus is asked again here, so it must answer as it did in onViewCreated for
        // register and unregister to pair up.
        if (useEventBus()) EventBus.getDefault().unregister(this)
    }

    override fun createContentView(): View? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (useEventBus()) EventBus.getDefault().register(this)
        observeViewModel3()
        // State views must exist before initData runs, or showEmpty, showError and showLoading
        // find null views and do nothing.
        initStateViews()
        initView()
        initData()
    }

    abstract fun initView()

    abstract fun initData()

    abstract fun useEventBus(): Boolean

    /**
     * Disposes a live container and drops it; a container that is already disposed is kept, and
     * addDisposable replaces it on the next add.
     */
    open fun dismissDisposables() {
        val d = this.disposables
        if (!(d == null || d.isDisposed)) {
            d.dispose()
            disposables = null
        }
    }

    /**
     * Only the first message is used; with none, or a blank one, the error view keeps whatever
     * message it already shows.
     */
    open fun showEmpty(vararg emptyMsg: String) {
        errorView?.apply {
            show()
            setEmpty()
            emptyMsg?.let {
                if (emptyMsg.isNotEmpty() && !TextUtils.isEmpty(emptyMsg[0])) {
                    setMessage(emptyMsg[0])
                }
            }
        }
        hideLoadingView()
        // Must come after hideLoadingView, which makes the root visible again; in the other order
        // the content would show under the empty view.
        hideContent()
    }

    open fun showError(vararg errorMsg: String) {
        errorView?.apply {
            show()
            errorMsg?.let {
                if (errorMsg.isNotEmpty() && !TextUtils.isEmpty(errorMsg[0])) {
                    setMessage(errorMsg[0])
                }
            }
        }
        hideLoadingView()
        hideContent()
    }

    open fun showLoading(vararg loadingMsg: String) {
        showContent()
        loadingView?.apply {
            show()
            loadingMsg?.let {
                if (loadingMsg.isNotEmpty() && !TextUtils.isEmpty(loadingMsg[0])) {
                    setMessage(loadingMsg[0])
                }
            }
        }
        hideContent()
    }

    open fun showToastRes(@StringRes resId: Int) {
        MyToast.showAtCenter(BaseVolleyApplication.appContext, resId)
    }

    open fun showToast(toast: String?) {
        MyToast.showAtCenter(BaseVolleyApplication.appContext, toast)
    }

    /**
     * Reuses the container while it is live; if it is null or disposed, a new one is made, so an
     * add after onDestroy starts a fresh container.
     */
    open fun addDisposable(d: Disposable) {
        disposables?.apply {
            if (!isDisposed()) {
                add(d)
                return
            }
        }
        disposables = CompositeDisposable()
        disposables?.add(d)
    }

    /**
     * The retry button is routed to onRetry; an override that builds its own view must wire retry
     * itself.
     */
    open fun createErrorView(): BaseErrorView {
        return ErrorView(context).apply {
            setOnRetryListener {
                this@BaseMvvmFragment.onRetry()
            }
        }
    }

    open fun createLoadingView(): BaseLoadingView {
        return LoadingView(context)
    }

    abstract fun onRetry()

    /**
     * The caller picks T; a wrong type fails with ClassCastException where the result is used.
     * An id missing from the layout fails with NullPointerException here.
     */
    fun <T : View> findView(@IdRes id: Int): T {
        return binding.root.findViewById<T>(id)!!
    }

    /**
     * Same lookup as findView, in the binding root, typed as a plain View.
     */
    fun findViewById(@IdRes id: Int): View {
        return findView(id)
    }

    open fun hideContent() {
        binding.root.visibility = View.GONE
    }

    /**
     * Hides only the error view; the loading view is left as it is.
     */
    open fun showContent() {
        errorView?.hide()
        binding.root.visibility = View.VISIBLE
    }

    /**
     * Does nothing without contentLayout; both views start hidden and are appended to the
     * container, so calling it twice adds a second pair.
     */
    fun initStateViews() {
        val container = contentLayout ?: return
        errorView = createErrorView().apply {
            hide()
            container.addView(view)
        }
        loadingView = createLoadingView().apply {
            hide()
            container.addView(view)
        }
    }

    open fun hideLoadingView() {
        loadingView?.hide()
        binding.root.visibility = View.VISIBLE
    }

    /**
     * Each stream is tied to viewLifecycleOwner, so its observer is removed when the fragment's
     * view is destroyed; null payloads are skipped on the message streams.
     */
    fun observeViewModel3() {
        viewModel.events.disposable.observe(viewLifecycleOwner, Observer {
            it?.let { addDisposable(it) }
        })
        viewModel.events.showContentEvent.observe(viewLifecycleOwner, Observer {
            showContent()
        })
        viewModel.events.emptyMessage.observe(viewLifecycleOwner, Observer {
            it?.let { showEmpty(it) }
        })
        viewModel.events.errorMessage.observe(viewLifecycleOwner, Observer {
            it?.let { showError(it) }
        })
        viewModel.events.loadingMessage.observe(viewLifecycleOwner, Observer {
            it?.let { showLoading(it) }
        })
        viewModel.events.toastMessage.observe(viewLifecycleOwner, Observer {
            it?.let { showToast(it) }
        })
        viewModel.events.backEvent.observe(viewLifecycleOwner, Observer {
            // Nothing happens while the fragment is detached and activity is null.
            activity?.onBackPressed()
        })
        viewModel.events.hideLoadingEvent.observe(viewLifecycleOwner, Observer {
            hideLoadingView()
        })
        viewModel.events.hideLoadingEvent.observe(viewLifecycleOwner, Observer {
            showContent()
        })
    }
}
