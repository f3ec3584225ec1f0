package mvvm.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.viewmodel2.BaseViewModel

abstract class BaseBindingFragment<DB : ViewDataBinding, out VM : BaseViewModel<*>> :
    BaseMvvmFragment<VM>() {
    /**
     * Set in onViewCreated by initBinding; subclasses read it (or binding) from there on.
     */
    protected lateinit var mBinding: DB

    val binding: DB
        get() = mBinding

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun getVariableId(): Int

    fun initBinding() {
        // Inflated with no parent; BaseLayoutFragment adds the binding root to its content frame
        // afterwards.
        mBinding = DataBindingUtil.inflate(
            LayoutInflater.from(getHostActivity()), getLayoutId(), null, false
        )
        mBinding.lifecycleOwner = viewLifecycleOwner
        // viewModel is already set here, because super.onViewCreated ran first.
        mBinding.setVariable(getVariableId(), viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBinding()
    }

}
