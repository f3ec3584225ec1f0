package i.d.a.p.collect

import app.binding.FragmentCollectCourseBinding
import app.collect.CollectCourseViewModel
import app.ui.goods.EmptyGoodsPage
import com.obdera.gdjianli.R

class CollectCourseFragment: EmptyGoodsPage<FragmentCollectCourseBinding, CollectCourseViewModel>() {
    companion object {
        fun newInstance() = CollectCourseFragment()
    }

    override fun loadData() {

    }

    /**
     * Retry calls refresh rather than loadCollectCourses(1), so paging starts again from page 1
     * and the rows are replaced rather than appended.
     */
    override fun onRetry() {
        viewModel.refresh()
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
