/*
 * Shows the user's orders with paging, pull-to-refresh and load-more. Each gesture sets page,
 * isLoadMore and isRequesting before loadOrders runs. The order observer then closes the matching
 * spinner, replaces or extends orderList and turns load-more on only after a full page of 10. Row
 * clicks either cancel through PayOrderDialog or submit the order, and a code-1 cancel result is
 * passed to WxPayUtil.pay. The pay outcome comes back as a local broadcast. PayReceiver is
 * registered in initData and unregistered in onDestroy.
 */
package com.obdera.accmobile.personal.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.AbstractOrderListBinding
import app.dialog.PayOrderDialog
import app.order.adapter.OrderListAdapter
import app.order.viewmodel.OrderViewModel
import app.studyrecord.WxPayUtil
import com.obdera.accmobile.app.mvvm.activities.BaseViewModelActivity
import com.obdera.accmobile.app.ui.ModelApplication
import com.obdera.accmobile.app.ui.widget.ErrorView
import com.obdera.accmobile.personal.bean.OrderItem
import com.obdera.framework.utils.MyToast
import com.obdera.gdjianli.R
import org.simple.eventbus.EventBus

class MyOrderListActivity : BaseViewModelActivity<AbstractOrderListBinding, OrderViewModel>() {
    /**
     * When true, the observers close the load-more spinner and append results. When false, they
     * close the refresh spinner and replace the list.
     */
    private var isLoadMore = false
    /**
     * Set only by the refresh and load-more gestures. It is passed to the view model, decides
     * whether a spinner is closed, and stops the empty view from showing for an empty result.
     */
    private var isRequesting = false
    private var adapter: OrderListAdapter? = null
    /**
     * One-based page index. Refresh resets it to 1 and load-more raises it before the request, so
     * a first load-more after the initial page asks for page 2.
     */
    private var page = 1
    private var orderList = mutableListOf<OrderItem>()
    /**
     * -1 means no row has been picked. A row click sets it, and the message observer removes that
     * row.
     */
    private var selectedPosition = -1
    /**
     * A single instance, so the receiver unregistered in onDestroy is the same object registered
     * in initData.
     */
    private val payReceiver = PayReceiver()

    override fun usesEventBus(): Boolean = false
    override fun getViewLayoutId(): Int = R.layout.activity_my_order_list
    override fun getBindingVariable(): Int = 15

    @SuppressLint("NotifyDataSetChanged")
    override fun initViews() {
        setTitleRes(R.string.my_order)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = OrderListAdapter(orderList)
        binding.recyclerView.adapter = adapter

        binding.refreshLayout.setOnRefreshListener {
            if (isNetworkAvailable) {
                // Refresh starts over from page 1 and replaces the list.
                page = 1
                isLoadMore = false
                isRequesting = true
                loadOrders()
                return@setOnRefreshListener
            }
            showNoNetToast()
            // Without a network the spinner is closed straight away, so it does not keep spinning.
            finishRefresh()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            if (isNetworkAvailable) {
                page++
                isLoadMore = true
                isRequesting = true
                loadOrders()
                return@setOnLoadMoreListener
            }
            showNoNetToast()
            finishLoadMore()
        }

        adapter?.clickLiveData?.observe(this) {
            it?.let { click ->
                selectedPosition = click.position
                // Rows with payFlag set go through PayOrderDialog, and its callback cancels by
                // order number. Other rows submit by order id.
                if (click.payFlag) {
                    PayOrderDialog.newInstance()
                        .showWithCallbacks(supportFragmentManager, {
                            val orderNumber: String? = click.orderItem.orderNumber
                            if (orderNumber.isNullOrBlank()) {
                                MyToast.show(ModelApplication.getAppContext(), "订单号为空")
                            } else {
                                viewModel.cancelOrder(orderNumber)
                            }
                        })
                } else {
                    pay(click.orderItem.orderId)
                }
            }
        }
        viewModel.getMessageData().observe(this) {
            // The bounds check skips removal while selectedPosition is still -1 or no longer
            // points into the list.
            if (!orderList.isEmpty() && selectedPosition >= 0 && selectedPosition < orderList.size) {
                orderList.removeAt(selectedPosition)
            }
            if (orderList.isEmpty()) {
                showEmptyView()
            }
            adapter?.notifyDataSetChanged()
        }

        if (isNetworkAvailable) {
            loadOrders()
        } else {
            showNoNetError()
        }

        viewModel.getCancelResultData().observe(this) { cancelOrderBean ->
            cancelOrderBean?.takeIf { it.code == 1 }?.let {
                WxPayUtil.pay(it.result)
            }
            cancelOrderBean?.takeIf { it.code != 1 }?.let {
                MyToast.show(ModelApplication.getAppContext(), it.msg)
            }
        }
    }

    override fun onRetry() {
        if (isNetworkAvailable) {
            loadOrders()
        } else {
            showNoNetToast()
        }
    }

    private fun pay(orderId: String?) {
        // Null or blank ids send no request.
        if (!orderId.isNullOrBlank()) {
            viewModel.submitOrder(orderId)
        }
    }

    private fun finishLoadMore() {
        binding.refreshLayout.finishLoadMore()
    }

    private fun finishRefresh() {
        binding.refreshLayout.finishRefresh()
    }

    private fun loadOrders() {
        // The page size of 10 must match the full-page check in the order observer.
        viewModel.loadOrders(isRequesting, page, 10)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        viewModel.getErrorData().observe(this) { tip ->
            if (isRequesting) {
                // Closes the spinner for the gesture that started the request, then shows the
                // error, using empty text when tip is null.
                if (isLoadMore) finishLoadMore() else finishRefresh()
            }
            showErrorView(tip ?: "")
        }
        viewModel.getOrderData().observe(this) { order ->
            hideLoadingView()
            hideErrorView()
            if (isRequesting) {
                if (isLoadMore) {
                    finishLoadMore()
                } else {
                    finishRefresh()
                }
            }
            order?.let { current ->
                val result: List<OrderItem>? = current.result
                // An empty result shows the empty view only on a load that no gesture started,
                // such as the first load.
                if ((result == null || result.isEmpty()) && !isRequesting) {
                    showEmptyView()
                }
                // A refresh or first load replaces the rows, and a load-more keeps them and
                // appends.
                if (!isLoadMore && orderList.isNotEmpty()) {
                    orderList.clear()
                }
                result?.let {
                    orderList.addAll(result)
                }
                // A page of 10 turns load-more on, while 7 rows or a null result turn it off.
                binding.refreshLayout.setEnableLoadMore(result != null && result.size == 10)
                adapter?.notifyDataSetChanged()
            }
        }

        // The broadcast sender has to use this same package-based action name for PayReceiver to
        // get it.
        val action = "$packageName.action.WXPayResult"
        val filter = IntentFilter(action)
        LocalBroadcastManager.getInstance(this).registerReceiver(payReceiver, filter)
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payReceiver)
        super.onDestroy()
    }

    private fun onPaySucceeded(msg: String?) {
        MyToast.show(ModelApplication.getAppContext(), msg)
        // Posts an empty string with the COURSE_PAY_SUCCESS tag to EventBus subscribers, then
        // starts a refresh, which reloads from page 1 through the refresh listener.
        EventBus.getDefault().post("", "COURSE_PAY_SUCCESS")
        binding.refreshLayout.autoRefresh()
    }

    private fun showEmptyView() {
        showEmptyView(getString(R.string.no_order))
        // Hides retry and sets the product logo. The logo is set only when errorView is an
        // ErrorView.
        errorView?.setRetryVisible(false)
        (errorView as? ErrorView)?.setLogoImage(R.drawable.empty_product)
    }

    private inner class PayReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A missing intent or extra counts as a failure, and msg may be null.
            val payResult = intent?.getBooleanExtra("WXPayResult", false) ?: false
            val msg = intent?.getStringExtra("WXPayResultMsg")
            if (payResult) {
                onPaySucceeded(msg)
            } else {
                MyToast.show(context, msg)
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(ctx: Context?) {
            // A null context does nothing.
            ctx?.startActivity(Intent(ctx, MyOrderListActivity::class.java))
        }
    }
}
