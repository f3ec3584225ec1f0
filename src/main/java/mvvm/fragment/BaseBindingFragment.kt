package mvvm.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.viewmodel2.BaseViewModel

abstract class BaseBindingFragment<DB : ViewDataBinding, VM : BaseViewModel<*>> :
    BaseMvvmFragment<VM>() {
    private lateinit var mBinding: DB

    fun getBinding(): DB {
        return mBinding
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun getVariableId(): Int

    fun initBinding() {
        // Inflated with no parent; BaseLayoutFragment adds the binding root to its content frame
        // afterwards.
        mBinding = DataBindingUtil.inflate(
            LayoutInflater.from(getHostActivity()), getLayoutId(), null, false
        )
        mBinding.lifecycleOwner = this
        // getViewModel() is already set here, because super.onViewCreated ran first.
        mBinding.setVariable(getVariableId(), getViewModel())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBinding()
    }

}
