/*
 * Base activity that connects a BaseViewModel's event LiveData to a title bar, a loading view and
 * an error or empty view, and runs subclass hooks in a fixed order. onCreate sets up the window
 * and registers the activity with EventBus, the activity tracker and the application's registry.
 * It then subscribes to the view model's events, builds the error and loading views into
 * base_content, and calls initViews and then initData. View-model events show or hide those views,
 * show toasts, close the screen, or hand Rx disposables to a shared CompositeDisposable that
 * onDestroy disposes. onResume and onPause time each visible period and add the seconds to a value
 * in AppPrefs.
 */
package com.obdera.accmobile.app.mvvm.activities

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.databinding.ViewDataBinding
import app.util2.Logger
import app.prefs.AppPrefs
import app.util2.ResourceHelper
import app.viewmodel.BaseViewModel
import com.obdera.accmobile.app.ui.widget.ErrorView
import com.obdera.accmobile.app.ui.widget.LoadingView
import com.obdera.accmobile.app.ui.widget.TitleView
import com.obdera.basemvvm.base.activity.BaseMVVMActivity
import com.obdera.baseui.activity.views.BaseErrorView
import com.obdera.baseui.activity.views.BaseLoadingView
import com.obdera.baseui.activity.views.BaseTitleBar
import com.obdera.framework.BaseVolleyApplication
import com.obdera.framework.utils.ActivityUtils
import com.obdera.framework.utils.BaseConfig
import com.obdera.framework.utils.MyToast
import com.obdera.framework.utils.NetUtil
import com.obdera.gdjianli.R
import com.umeng.analytics.MobclickAgent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.simple.eventbus.EventBus
import java.util.Properties

abstract class BaseViewModelActivity<DB : ViewDataBinding, VM : BaseViewModel<*>>
    : BaseMVVMActivity<DB, VM>() {
    /**
     * Filled from the BaseConfig singleton in onCreate before initViews runs.
     */
    var config: Properties? = null
    /**
     * Set to this at the start of onCreate; createTitleBar, the analytics calls and showToast all
     * pass it.
     */
    var context: Context? = null
    var titleBar: BaseTitleBar? = null
    var errorView: BaseErrorView? = null
    var loadingView: BaseLoadingView? = null
    //用于监听学习时间
    var resumeTime: Long = 0
    var disposables: CompositeDisposable? = null
    /**
     * Replaced by the runtime class name in onCreate, so log lines name the concrete subclass.
     */
    var tag = "BaseViewModelActivity"

    /**
     * 是否使用半透明沉浸模式
     */
    open val isTranslucentStatusBarEnabled: Boolean
        get() = translucentEnabled && Build.VERSION.SDK_INT >= 21


    /**
     * Check if network is available
     *
     * @return boolean
     */
    val isNetworkAvailable: Boolean
        get() = NetUtil.detectAvailable(this)

    /**
     * Read through isTranslucentStatusBarEnabled in onCreate, so a subclass must change it before
     * super.onCreate for it to take effect.
     */
    var translucentEnabled = true

    /**
     * Consulted in both onCreate and onDestroy, so it must return the same value both times to
     * keep EventBus register and unregister paired.
     */
    abstract fun usesEventBus(): Boolean

    /**
     * Whether the running activity should be tracked (See [ActivityUtils]).
     */
    open val isRunningActivityTracked: Boolean
        get() = true

    /**
     * -1 is the ARGB int 0xFFFFFFFF, opaque white, which setTranslucentStatusBar pairs with the
     * light-status-bar flag.
     */
    open val statusBarColor: Int
        get() = -1

    fun showNoNetToast() {
        showToast(ResourceHelper.getString(R.string.no_net))
    }

    /**
     * Initialize view
     */
    abstract fun initViews()

    /**
     * Initialize data
     */
    abstract fun initData()

    /**
     * Retry when error
     */
    abstract fun onRetry()


    /**
     * Lifecycle-bound LiveData delivers only once the activity is started, so the views built
     * later in onCreate exist before the first event arrives. hideLoadingEvent has two observers,
     * so one event hides both the loading view and the error view.
     */
    fun observeViewModel2() {
        viewModel.events.disposable.observe(this) { disposable -> disposable?.let { this.addDisposable(it) } }
        viewModel.events.loadingMessage.observe(this) { s -> s?.let { this.showLoadingView(it) } }
        viewModel.events.hideLoadingEvent.observe(this) { hideLoadingView() }
        viewModel.events.errorMessage.observe(this) { s -> s?.let { this.showErrorView(it) } }
        viewModel.events.hideLoadingEvent.observe(this) { hideErrorView() }
        viewModel.events.emptyMessage.observe(this) { s -> s?.let { this.showEmptyView(it) } }
        viewModel.events.toastMessage.observe(this) { s -> s?.let { this.showToast(it) } }
        viewModel.events.backEvent.observe(this) { onBackPressed() }
    }

    open fun clearDisposables() {
        // Returns early when there is nothing to dispose; the field is nulled after disposing so
        // the next addDisposable builds a new container.
        if (disposables == null || disposables!!.isDisposed) {
            return
        }
        disposables!!.dispose()
        disposables = null
    }

    open fun setTranslucentStatusBar() {
        // From API 21 the window draws its own status bar background in statusBarColor while
        // content is laid out under it; on KitKat only the translucent flag is set. Because
        // isTranslucentStatusBarEnabled already requires API 21, the KitKat branch runs only if a
        // subclass overrides that property or calls this method directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window!!.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = statusBarColor
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    fun setTitleRes(resId: Int) {
        setTitleText(ResourceHelper.getString(resId))
    }

    /**
     * Does nothing when there is no title bar or title view; otherwise it also sets the size to 17
     * in TextView's default scaled-pixel unit and applies the text_color_444444 color.
     */
    fun setTitleText(title: String?) {
        titleBar?.let {
            it.titleView()?.apply {
                this.text = title
                this.setTextSize(17f)
                this.setTextColor(ResourceHelper.getColor(R.color.text_color_444444))
            }
        }
    }

    /**
     * Only the first vararg is used; if none is given or it is empty, setErrorMessage is not
     * called and the view keeps its current text.
     */
    open fun showEmptyView(vararg emptyMsg: String) {
        loadingView?.hide()
        errorView?.apply {
            this.show()
            this.showEmpty()
            if (emptyMsg.isNotEmpty() && !TextUtils.isEmpty(emptyMsg[0])) {
                this.setErrorMessage(emptyMsg[0])
            }
        }
    }

    /**
     * Same as showEmptyView, except that showEmpty is not called.
     */
    open fun showErrorView(vararg errMsg: String) {
        loadingView?.hide()
        errorView?.apply {
            this.show()

            if (errMsg.isNotEmpty() && !TextUtils.isEmpty(errMsg[0])) {
                this.setErrorMessage(errMsg[0])
            }
        }
    }

    /**
     * The error view is hidden after the loading view is shown, so the two are not displayed
     * together.
     */
    open fun showLoadingView(vararg loadingMsg: String) {
        loadingView?.apply {
            this.show()
            if (loadingMsg.isNotEmpty() && !TextUtils.isEmpty(loadingMsg[0])) {
                if (this.loadingTextView() != null) {
                    this.loadingTextView().text = loadingMsg[0]
                }
            }
        }
        errorView?.hide()
    }


    fun showNoNetError() {
        showErrorView(ResourceHelper.getString(R.string.no_net))
    }

    /**
     * The retry action of this default view calls the subclass's onRetry.
     */
    open fun createErrorView(): BaseErrorView? {
        val errorView = ErrorView(this)
        errorView.setOnRetryListener {
            onRetry()
        }
        return errorView
    }


    open fun createLoadingView(): BaseLoadingView? {
        return LoadingView(this)
    }

    open fun createTitleBar(): BaseTitleBar? {
        return TitleView(context)
    }

    /**
     * Keeps the created title bar so that setTitleText and setupErrorAndLoadingViews can reach it;
     * the header is null when createTitleBar returns null.
     */
    override fun createHeaderView(): View? {
        titleBar = createTitleBar()
        return titleBar?.contentView()
    }


    /**
     * A fresh container is created when none exists or isDisposed returns true. Adds after
     * clearDisposables therefore start a new one.
     */
    open fun addDisposable(d: Disposable) {
        if (disposables == null || disposables!!.isDisposed) {
            disposables = CompositeDisposable()
        }
        disposables!!.add(d)
    }

    /**
     * Fixes the font scale at 1.0 so the system font-size setting does not resize text. For
     * example, if the system scale is 1.3, a configuration context with scale 1.0 is created and
     * its resources are returned instead.
     */
    override fun getResources(): Resources? {
        var res = super.getResources()
        if (res != null && res.configuration.fontScale != fontScale) {
            val configuration = Configuration()
            configuration.fontScale = fontScale
            res = createConfigurationContext(configuration).resources
        }
        return res
    }

    val fontScale: Float = 1.0f

    /**
     * Calls Activity's hidden convertFromTranslucent method through reflection; any failure is
     * swallowed and the window is left unchanged.
     */
    open fun convertFromTranslucentCompat(activity: Activity?) {
        try {
            val method = Activity::class.java.getDeclaredMethod("convertFromTranslucent")
            method.isAccessible = true
            method.invoke(activity)
        } catch (e: Throwable) {
        }

    }

    open fun hideErrorView() {
        errorView?.hide()
    }

    open fun hideLoadingView() {
        loadingView?.hide()
    }

    /**
     * 通过反射将 mActivityInfo 的屏幕方向重置为未指定
     *
     * @return boolean
     */
    fun resetScreenOrientation(): Boolean {
        // Prints the stack trace and returns false when the field cannot be found, read or cast.
        try {
            val activityInfoField = Activity::class.java.getDeclaredField("mActivityInfo")
            activityInfoField.isAccessible = true
            val activityInfo = activityInfoField.get(this) as ActivityInfo
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            activityInfoField.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Must run after the header exists so that its back button can be wired. Both views start
     * hidden and are added to base_content, the error view first and then the loading view.
     */
    fun setupErrorAndLoadingViews() {
        titleBar?.apply {
            //设置返回按钮
            this.backView()?.setOnClickListener { this@BaseViewModelActivity.finish() }
        }
        //创建错误view
        errorView = createErrorView()?.apply {
            this.hide()
            base_content.addView(this.view())
        }

        //创建加载view
        loadingView = createLoadingView()?.apply {
            this.hide()
            base_content.addView(this.view())
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so that context is already set if the base class builds
        // the header, whose TitleView receives it, during its own onCreate.
        context = this
        super.onCreate(savedInstanceState)
        tag = javaClass.name
        supportActionBar?.hide()

        if (usesEventBus()) {
            org.simple.eventbus.EventBus.getDefault().register(this)
        }

        // Translucent status bar
        if (isTranslucentStatusBarEnabled) {
            setTranslucentStatusBar()
            rootView.fitsSystemWindows = true
        }

        // Whether the running activity should be tracked
        if (isRunningActivityTracked) {
            ActivityUtils.setRunningActivityName(this)
        }
        // Runs only on API 26 exactly. A translucent or floating window has its requested
        // orientation cleared, and the window is then converted to opaque whether or not that
        // check passed.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (checkTranslucentOrFloating()) {
                resetScreenOrientation()
            }
            convertFromTranslucentCompat(this)
        }

        (application as BaseVolleyApplication).activityRegistry().pushActivity(this)

        observeViewModel2()

        //配置类
        config = BaseConfig.getInstance().config

        //init views
        setupErrorAndLoadingViews()
        // config and the error and loading views are ready at this point, so subclasses can use
        // them in initViews and initData.
        initViews()
        //get data
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes every Rx subscription that was added through addDisposable.
        clearDisposables()
        if (usesEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }


    public override fun onPause() {
        super.onPause()
        Logger.info(tag, "暂停")
        MobclickAgent.onPause(context)
        val startTime = AppPrefs.getInstance().appStartTime
        // Whole seconds since onResume; for example, a resume 12,500 ms earlier gives 12, which is
        // added to the stored appStartTime total.
        val studyTime = (System.currentTimeMillis() - resumeTime) / 1000
        AppPrefs.getInstance().appStartTime = startTime + studyTime //增加当前学习的秒数

        Logger.info(tag, "界面显示时长：" + studyTime + "秒")
    }

    public override fun onResume() {
        super.onResume()
        Logger.info(tag, "重新显示")
        MobclickAgent.onResume(context)
        resumeTime = System.currentTimeMillis()
    }

    open fun showToast(message: String?) {
        // Null and empty messages produce no toast.
        if (!TextUtils.isEmpty(message)) {
            MyToast.showAtCenter(context, message)
        }
    }

    /**
     * Reads the internal Window styleable attributes from this activity's theme and passes them to
     * ActivityInfo's hidden static isTranslucentOrFloating. Any reflection failure yields false,
     * and the TypedArray is recycled in every case.
     */
    fun checkTranslucentOrFloating(): Boolean {
        var r = false
        var ta: TypedArray? = null
        try {
            val styleable = Class.forName("com.android.internal.R\$styleable").getField("Window").get(null) as IntArray
            ta = obtainStyledAttributes(styleable)
            val m = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            m.isAccessible = true
            r = m.invoke(null, ta) as Boolean
            m.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            ta?.recycle()
        }

        return r
    }
}
