/*
 * Shows the collected-live list on an EmptyGoodsPage screen. Both first load and retry call
 * loadCollectLives on the view model, and loadData does nothing, so those two hooks are the only
 * fetches; the event bus is off.
 */
package i.d.a.p.collect

import app.binding.FragmentCollectLiveBinding
import app.collect.CollectLiveViewModel
import app.ui.goods.EmptyGoodsPage
import com.obdera.gdjianli.R

class CollectLiveFragment: EmptyGoodsPage<FragmentCollectLiveBinding, CollectLiveViewModel>() {
    companion object {
        fun newInstance(): CollectLiveFragment = CollectLiveFragment()
    }

    override fun loadData() {

    }

    override fun onRetry() {
        viewModel.loadCollectLives()
    }

    override fun initData() {
        viewModel.loadCollectLives()
    }

    override fun initView() {
    }

    override fun useEventBus(): Boolean = false

    override fun getLayoutId(): Int = R.layout.fragment_collect_live

    override fun getVariableId(): Int = 2
}
