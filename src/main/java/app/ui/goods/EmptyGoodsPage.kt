/*
 * A fragment base that puts an EmptyGoodsView in place of the usual error view for empty and error
 * states, with no retry listener attached.
 */
package app.ui.goods

import androidx.databinding.ViewDataBinding
import app.ui.base.BaseMvvmFragment
import app.viewmodel.BaseViewModel
import com.obdera.accmobile.cytalia.view.EmptyGoodsView
import com.obdera.baseui.activity.views.BaseErrorView

abstract class EmptyGoodsPage<DB : ViewDataBinding, VM : BaseViewModel<*>> : BaseMvvmFragment<DB, VM>() {

    override fun createErrorView(): BaseErrorView {
        return EmptyGoodsView(requireContext())
    }
}
