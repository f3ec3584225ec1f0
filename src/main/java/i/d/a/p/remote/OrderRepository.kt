/*
 * Checks an order by requesting a Weixin sign for the order number through the shared API client,
 * and decodes the reply as a CodeMsgBean. OrderCallback forwards the Disposable to onSubscribe,
 * then sends a non-null bean to onNext or a message to onError.
 */
package i.d.a.p.remote

import api.client.AppApiClient
import api.client.EmptyObserver
import app.model.BaseModel
import com.obdera.accmobile.net.entity.CodeMsgBean
import common.json.GsonHelper
import io.reactivex.disposables.Disposable

class OrderRepository: BaseModel() {
    fun checkOrder(orderNumber: String,
                   onSubscribe: (Disposable) -> Unit,
                   onNext: (codeMsgBean: CodeMsgBean?) -> Unit,
                   onError: (errorMessage: String?) -> Unit) {
        // The caller's onNext goes in the third slot, where OrderCallback stores it as
        // onSuccessCallback; the callback's parameter order puts onError second, unlike
        // checkOrder's.
        AppApiClient.getInstance().getWeixinSign(orderNumber)
            .subscribe(OrderCallback(onSubscribe, onError, onNext))
    }
    
    private class OrderCallback(private val onSubscribeCallback: (Disposable) -> Unit,
                                private val onErrorCallback: (errorMessage: String?) -> Unit,
                                private val onSuccessCallback: (bean: CodeMsgBean?) -> Unit): EmptyObserver<String>() {

        override fun onSubscribe(d: Disposable) {
            onSubscribeCallback(d)
        }

        override fun onNext(t: String) {
            var codeMsgBean: CodeMsgBean? = null
            var errorMessage: String? = null
            try {
                codeMsgBean = GsonHelper.getInstance().fromJson(CodeMsgBean::class.java, t)
            } catch (e: Exception) {
                errorMessage = e.message
            }
            // A thrown parse error yields its message; a null result without an exception yields a
            // null message, and onNext is skipped in both cases.
            if (codeMsgBean == null) {
                onErrorCallback(errorMessage)
                return
            }
            onSuccessCallback(codeMsgBean)
        }

        override fun onError(e: Throwable) {
            onErrorCallback(e.message)
        }
    }
}
