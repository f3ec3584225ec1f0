package i.d.a.p.collect

import com.platform.app.databinding.CollectCourseBinding
import app.collect.CollectCourseViewModel
import app.ui.goods.EmptyGoodsPage
import com.obdera.gdjianli.R

class CollectCourseFragment: EmptyGoodsPage<CollectCourseBinding, CollectCourseViewModel>() {
    companion object {
        fun newInstance() = CollectCourseFragment()
    }

    override fun loadData() {

    }

    /**
     * Retry calls reload rather than loadCollectCourses(1), so the page to fetch is not fixed
     * here.
     */
    override fun onRetry() {
        viewModel.reload()
    }

    override fun initData() {
        viewModel.loadCollectCourses(1)
    }

    override fun initView() {

    }

    /**
     * Nothing here subscribes to events, so registration stays off.
     */
    override fun useEventBus(): Boolean = false

    override fun getLayoutId(): Int = R.layout.fragment_collect_course

    override fun getVariableId(): Int = 1
}
