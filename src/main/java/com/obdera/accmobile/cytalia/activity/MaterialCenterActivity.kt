/*
 * Shows a paged list of study materials with pull-to-refresh and load-more, and lets the user
 * toggle each item's collect state. Every request asks the view model for page pageNum with 10
 * items. The result comes back through the materials LiveData into onMaterialLoaded, which
 * replaces or appends to dataList depending on isLoadingMore. A collect toggle records
 * selectedData, selectedPosition and targetCollect before calling the view model, and
 * onCollectResult applies the new state only on code 1. Opening an item records the same
 * selection, so the "refresh_material_list" event from the preview screen updates that row.
 */
package com.obdera.accmobile.cytalia.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.obdera.accmobile.app.base.BaseEmptyGoodsActivity
import com.obdera.accmobile.net.entity.CodeMsgBean
import com.obdera.accmobile.net.entity.Material
import com.obdera.accmobile.net.entity.SelectData
import com.obdera.gdjianli.R
import app.binding.AbstractRefreshListBinding
import app.course.adapter.MaterialCenterAdapter
import app.course.adapter.MaterialCenterAdapter.MaterialClickEvent
import app.collect.MaterialViewModel
import org.simple.eventbus.Subscriber

class MaterialCenterActivity : BaseEmptyGoodsActivity<AbstractRefreshListBinding, MaterialViewModel>() {
    /**
     * Page sent with each request; reset to 1 by refresh and incremented by load-more.
     */
    var pageNum = 1

    /**
     * True while the pending request is a load-more, so its result is appended instead of
     * replacing the list, and the load-more spinner is the one stopped.
     */
    var isLoadingMore: Boolean = false

    /**
     * Stays true once any refresh or load-more has started; before that, an empty first page shows
     * the empty view instead of only stopping a spinner.
     */
    var isPaging = false

    var adapter: MaterialCenterAdapter? = null

    /**
     * Handed to the adapter in initViews and only changed in place with clear and addAll before
     * the adapter is notified.
     */
    private var dataList: MutableList<SelectData> = mutableListOf()

    /**
     * Row last clicked or toggled; -1 until then, and onCollectResult ignores results while it is
     * negative.
     */
    private var selectedPosition: Int = -1

    /**
     * Collect state the pending toggle asks for: true when the item's isCollect was anything but
     * 1.
     */
    private var targetCollect: Boolean = false

    /**
     * Item last clicked or toggled; its isCollect is set directly once a toggle succeeds or the
     * preview screen reports a change.
     */
    private var selectedData: SelectData? = null

    override fun getViewLayoutId(): Int {
        return R.layout.activity_material_center
    }

    override fun getBindingVariable(): Int {
        return 12
    }

    // refreshMaterial receives EventBus events
    override fun usesEventBus(): Boolean {
        return true
    }

    override fun initData() {
        setTitleRes(R.string.material_center)

        binding.refresh.setOnRefreshListener { onRefresh() }

        binding.refresh.setOnLoadMoreListener { onLoadMore() }

        //获取资料列表
        viewModel.materials.observe(this, { onMaterialLoaded(it) })

        //收藏资料
        viewModel.resultMsgs.observe(this, { onCollectResult(it) })

        //接收点击收藏事件
        adapter?.getClickEvents()?.observe(this, { onCollectToggle(it) })
    }

    override fun initViews() {
        binding.list.layoutManager = LinearLayoutManager(this)

        adapter = MaterialCenterAdapter(
            dataList
        )
        binding.list.adapter = adapter
        adapter?.setOnItemClickListener { _, _, position -> onItemClick(position) }

        if (isNetworkAvailable)
            requestPage()
        else
            showNoNetError()
    }

    override fun onRetry() {
        if (isNetworkAvailable)
            requestPage()
        else
            showNoNetToast()
    }

    private fun onRefresh() {
        if (isNetworkAvailable) {
            // Refresh starts over from page 1 and is not a load-more, so the result replaces the
            // list.
            pageNum = 1
            isLoadingMore = false
            isPaging = true

            requestPage()
        } else {
            showNoNetToast()
            // No request is sent, so no result will arrive to stop the spinner; it is stopped
            // here.
            finishRefresh()
        }
    }

    private fun finishRefresh() {
        binding.refresh.finishRefresh()
    }

    private fun onLoadMore() {
        if (isNetworkAvailable) {
            // Moves to the next page, e.g. after pages 1 and 2 are shown, pageNum becomes 3.
            pageNum++
            isLoadingMore = true
            isPaging = true
            requestPage()
        } else {
            // Same as offline refresh: the spinner must be stopped here because nothing will
            // answer.
            finishLoadMore()
            showNoNetToast()
        }
    }

    private fun finishLoadMore() {
        binding.refresh.finishLoadMore()
    }

    /**
     * 每页加载10个数据
     */
    fun requestPage() {
        // The page size of 10 is also the threshold onMaterialLoaded uses to decide whether more
        // pages may exist.
        viewModel.loadMaterials(pageNum, 10)
    }

    /**
     * 初始化数据列表
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun onMaterialLoaded(material: Material?) {
        //切换视图状态
        hideLoadingView()
        hideErrorView()
        // Stops whichever spinner started this request; the first load started none.
        if (isPaging) {
            if (isLoadingMore)
                finishLoadMore()
            else
                finishRefresh()
        }

        // A null answer leaves the list unchanged after the views and spinners are reset.
        if (material == null) return

        val result: List<SelectData>? = material.result as List<SelectData>?
        if (result == null || result.isEmpty()) {
            // An empty page while paging keeps the current list; only the first load shows the
            // empty view.
            if (!isPaging) showEmptyView("暂无资料")
        } else {
            // A full page keeps load-more on; e.g. 10 items leave it enabled, while 7 mean the
            // last page and disable it.
            binding.refresh.setEnableLoadMore(result.size == 10)

            // Refresh and first load replace the list; load-more appends.
            if (!isLoadingMore && dataList.isNotEmpty())
                dataList.clear()
            dataList.addAll(result)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 判断是否收藏成功
     */
    private fun onCollectResult(bean: CodeMsgBean?) {
        if (bean != null) {
            showToast(bean.msg)
            // Only a success with a recorded row applies targetCollect.
            if (bean.code == 1 && selectedPosition >= 0) {
                if (targetCollect)
                    selectedData?.isCollect = 1
                else
                    selectedData?.isCollect = 0
                adapter?.notifyItemChanged(selectedPosition)
            }
        }
    }

    /**
     * Items whose dataId is null or blank are ignored. An item with isCollect 1 is sent through
     * loadMaterialAction, and any other value is sent through updateMaterialStatus. targetCollect
     * holds the opposite of the current state for onCollectResult.
     */
    private fun onCollectToggle(a1: MaterialClickEvent?) {
        if (a1 != null) {
            if (isNetworkAvailable) {
                if (!a1.selectData.dataId.isNullOrBlank()) {
                    selectedData = a1.selectData
                    selectedPosition = a1.position
                    targetCollect = a1.selectData.isCollect != 1
                    //判断是否收藏
                    if (a1.selectData.isCollect == 1) {
                        viewModel.loadMaterialAction(a1.selectData.dataId)
                    } else
                        viewModel.updateMaterialStatus(a1.selectData.dataId)
                }
            } else
                showNoNetToast()
        }
    }

    /**
     * 打开文件详情页面
     */
    private fun onItemClick(position: Int) {
        val selectData: SelectData = dataList[position]
        // Recorded so that refreshMaterial updates this row when the preview screen posts its
        // result.
        selectedPosition = position
        selectedData = selectData

        MaterialPreviewActivity.start(
            this@MaterialCenterActivity,
            selectData.isCollect == 1,
            selectData.dataId,
            selectData.dataName,
            selectData.dataUrl
        )
    }

    /**
     * 接收EventBus事件
     */
    @Subscriber(tag = "refresh_material_list")
    fun refreshMaterial(isCollected: Boolean) {
        // Called with the state posted by MaterialPreviewActivity.onCollectResult, and applied to
        // the row opened last.
        selectedData?.isCollect = if (isCollected) 1 else 0
        adapter?.notifyItemChanged(selectedPosition)
    }

    /**
     * 启动资料活动
     */
    companion object {
        @JvmStatic
        fun start(context: Context?) {
            // A null context starts nothing.
            context?.startActivity(Intent(context, MaterialCenterActivity::class.java))
        }
    }
}
