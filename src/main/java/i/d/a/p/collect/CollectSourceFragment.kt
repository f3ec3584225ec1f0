/*
 * Shows collected materials on an EmptyGoodsPage screen. First load, retry and an event-bus
 * refresh all re-run loadCollectSources on the view model.
 */
package i.d.a.p.collect

import app.binding.FragmentCollectSourceBinding
import app.collect.CollectSourceViewModel
import app.ui.goods.EmptyGoodsPage
import com.obdera.gdjianli.R
import org.simple.eventbus.Subscriber

class CollectSourceFragment: EmptyGoodsPage<FragmentCollectSourceBinding, CollectSourceViewModel>() {
    companion object {
        fun newInstance(): CollectSourceFragment = CollectSourceFragment()
    }

    override fun onRetry() {
        viewModel.loadCollectSources()
    }

    override fun initData() {
        viewModel.loadCollectSources()
    }

    override fun loadData() {

    }

    override fun initView() {

    }

    /**
     * useEventBus returns true so this subscriber gets registered; any post tagged
     * refresh_material_list reloads the list, and the Boolean payload is ignored.
     */
    @Subscriber(tag = "refresh_material_list")
    fun refreshMaterial(refresh: Boolean) {
        viewModel.loadCollectSources()
    }

    override fun useEventBus(): Boolean = true

    override fun getLayoutId(): Int = R.layout.fragment_collect_source

    override fun getVariableId(): Int = 3
}
