/*
 * Base activity for screens that show an EmptyGoodsView as their error view instead of the default
 * ErrorView, without the onRetry listener that the default one attaches.
 */
package com.obdera.accmobile.app.base

import androidx.databinding.ViewDataBinding
import app.viewmodel.BaseViewModel
import com.obdera.accmobile.app.mvvm.activities.BaseViewModelActivity
import com.obdera.accmobile.cytalia.view.EmptyGoodsView
import com.obdera.baseui.activity.views.BaseErrorView

abstract class BaseEmptyGoodsActivity<DB : ViewDataBinding, VM : BaseViewModel<*>> :
    BaseViewModelActivity<DB, VM>() {

    override fun createErrorView(): BaseErrorView {
        return EmptyGoodsView(this)
    }
}
