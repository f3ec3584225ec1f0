/*
 * Sends order requests through the model and publishes the outcomes as SingleLiveEvent values or
 * toasts. Each request passes three callbacks: the first hands the request's disposable to
 * postDisposable, the second handles success and the third handles failure. When model is null,
 * the calls do nothing.
 */
package app.order.viewmodel

import android.app.Application
import app.livedata.SingleLiveEvent
import app.order.network.OrderApi
import app.viewmodel.BaseViewModel
import com.obdera.accmobile.net.entity.CodeMsgBean
import com.obdera.accmobile.personal.bean.MyOrder

class OrderViewModel(application: Application) : BaseViewModel<OrderApi>(application){

    //加载订单
    private val orderData = SingleLiveEvent<MyOrder>()

    //错误消息
    private val errorData = SingleLiveEvent<String>()

    //提交成功之后的提示信息
    private val messageData = SingleLiveEvent<String>()

    //取消订单结果
    private val cancelResultData = SingleLiveEvent<CodeMsgBean>()

    fun getOrderData() = orderData
    fun getCancelResultData() = cancelResultData

    /**
     * 加载订单
     */
    fun loadOrders(isPullRefreshOrLoadMore: Boolean, page: Int, pageSize: Int) {
        model?.getOrderList(
            page,
            pageSize.toString(),
            {
                postDisposable(it)
                // The loading message is posted only for a first load; pull-to-refresh and
                // load-more skip it.
                if (!isPullRefreshOrLoadMore) {
                    postLoadingMessage("正在加载")
                }
            }, {
                //刷新列表数据
                orderData.value = it
            }, {
                // Failures go to errorData instead of a toast, so the observer decides how to show
                // them.
                errorData.value = it
            }
        )
    }

    //提交订单
    fun submitOrder(orderId: String) {
        model?.cancelOrder(orderId, {
            postDisposable(it)
        }, {
            // Only code 1 publishes msg to messageData. The toast below shows the server's msg for
            // every response, and a null msg shows as an empty string.
            if (it.code == 1) {
                messageData.value = it.msg
            }
            postToast(it.msg?:"")
        }, {
            postToast(it ?: "")
        })
    }

    //取消订单
    fun cancelOrder(orderNumber: String) {
        // cancelOrder calls getWeixinSign and puts the CodeMsgBean result in cancelResultData;
        // failures are shown as a toast.
        model?.getWeixinSign(orderNumber, {
            postDisposable(it)
        }, {
            cancelResultData.value = it
        }, {
            postToast(it!!)
        })
    }
    fun getMessageData() = messageData

    fun getErrorData() = errorData
}
