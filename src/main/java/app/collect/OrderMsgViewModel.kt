/*
 * Submits an order number for checking and publishes the code/message reply on resultMsgs.
 * Failures are shown as toasts, and the error message must be non-null because of the !!
 * assertion.
 */
package app.collect

import android.app.Application
import app.livedata.SingleLiveEvent
import app.viewmodel.BaseViewModel
import com.obdera.accmobile.net.entity.CodeMsgBean
import i.d.a.p.remote.OrderRepository

class OrderMsgViewModel(application: Application) : BaseViewModel<OrderRepository>(application) {
    val resultMsgs = SingleLiveEvent<CodeMsgBean>()
    fun submitOrder(orderNumber:String) {
        model?.checkOrder(orderNumber,{
            postDisposable(it)
        },{
            resultMsgs.value=it
        },{
            postToast(it!!)
        })
    }
}
