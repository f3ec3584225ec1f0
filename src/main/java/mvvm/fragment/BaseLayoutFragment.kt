package mvvm.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import app.ui.res.FragmentLayoutIds
import app.ui.res.ResIds
import app.viewmodel2.BaseViewModel

abstract class BaseLayoutFragment<DB : ViewDataBinding, out VM : BaseViewModel<*>> :
    BaseBindingFragment<DB, VM>() {
    private var rootLayout: LinearLayout? = null
    private var hasPaused = false

    var contentLayout: FrameLayout? = null
        private set

    abstract fun createContentView(): View?

    abstract fun loadData()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The root is kept until the view is destroyed, so onCreateView returns the same
        // instance while it exists.
        if (rootLayout == null) {
            rootLayout = LayoutInflater.from(getHostActivity())
                .inflate(FragmentLayoutIds.base, container, false) as LinearLayout
        } else {
            // Reuse the existing root view; detach it from its old parent first
            val parent = rootLayout?.parent as? ViewGroup
            parent?.removeView(rootLayout)
        }
        return rootLayout
    }

    override fun onPause() {
        super.onPause()
        // hasPaused is never reset, so after the first pause every later resume skips loadData.
        hasPaused = true
    }

    override fun onResume() {
        super.onResume()
        // Only load data while the fragment has never been paused
        if (!hasPaused) {
            loadData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contentView = createContentView()
        if (contentView != null) {
            // Appended after the views inflated from FragmentLayoutIds.base.
            rootLayout?.addView(contentView)
        }
        contentLayout = rootLayout?.findViewById(ResIds.contentContainer)
        // -1 is MATCH_PARENT for both width and height. binding is already set, because
        // super.onViewCreated ran initBinding.
        contentLayout?.addView(binding.root, LinearLayout.LayoutParams(-1, -1))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rootLayout = null
        contentLayout = null
    }

}
