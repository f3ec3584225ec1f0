/*
 * Wraps three order requests on the shared API client: listing orders, getting a payment signature
 * for an order, and cancelling an order. Each method subscribes a nested observer that parses the
 * raw string response into a bean and forwards it to the caller's lambdas. The three observers
 * have the same shape. onSubscribe passes the Disposable on so the caller can dispose it. A parse
 * exception or a null bean goes to onError with a possibly null message, and stream errors go to
 * onError with the throwable's message.
 */
package app.order.network

import api.client.AppApiClient
import api.client.EmptyObserver
import app.model.BaseModel
import com.obdera.accmobile.net.entity.CodeMsgBean
import com.obdera.accmobile.personal.bean.MyOrder
import common.json.GsonHelper
import io.reactivex.disposables.Disposable

class OrderApi : BaseModel() {

    /**
     * hasPay is sent as its decimal text, so 1 becomes "1". pageSize is passed through unchanged.
     */
    fun getOrderList(
        hasPay: Int,
        pageSize: String,
        onSubscribe: (Disposable) -> Unit,
        onNext: (MyOrder) -> Unit,
        onError: (String?) -> Unit
    ) {
        AppApiClient.getInstance()
                .getMyOrderList("$hasPay", pageSize)
                .subscribe(
                        OrderListCallback(
                                onSubscribe,
                                onError,
                                onNext
                        )
                )
    }

    /**
     * The signature response is parsed as a CodeMsgBean through DeleteOrderCallback, which parses
     * exactly like CancelOrderCallback.
     */
    fun getWeixinSign(
        orderId: String,
        onSubscribe: (Disposable) -> Unit,
        onNext: (CodeMsgBean) -> Unit,
        onError: (String?) -> Unit
    ) {
        AppApiClient.getInstance()
            .getWeixinSign(orderId)
            .subscribe(
                    DeleteOrderCallback(
                            onSubscribe,
                            onError,
                            onNext
                    )
            )
    }

    fun cancelOrder(
        orderNumber: String,
        onSubscribe: (Disposable) -> Unit,
        onNext: (CodeMsgBean) -> Unit,
        onError: (String?) -> Unit
    ) {
        AppApiClient.getInstance()
            .cancelOrder(orderNumber)
            .subscribe(
                CancelOrderCallback(
                    onSubscribe,
                    onError,
                    onNext
                )
            )
    }

    /**
     * The constructor takes onSubscribe, onError, onNext, while the public methods take
     * onSubscribe, onNext, onError. Positional callers must follow the constructor's order.
     */
    class OrderListCallback(
            private val onSubscribeCallback: (Disposable) -> Unit,
            private val onErrorCallback: (String?) -> Unit,
            private val onNextCallback: (MyOrder) -> Unit
    ) : EmptyObserver<String>() {

        override fun onSuccess(t: String) {
            var bean: MyOrder? = null
            var errorMessage: String? = null
            try {
                // If this throws, bean stays null and the exception message is kept. If it returns
                // null without throwing, onError receives null.
                bean = GsonHelper.getInstance().fromJson(
                        MyOrder::class.java,
                        t
                )
            } catch (e: Exception) {
                errorMessage = e.message
            }
            if (bean == null) {
                onErrorCallback(errorMessage)
                return
            }

            // Only a non-null bean reaches onNext. The bean's content is not inspected here, so an
            // error reported inside the response body arrives as a normal result.
            onNextCallback(bean)
        }

        override fun onSubscribe(d: Disposable) {
            onSubscribeCallback(d)
        }

        /**
         * Failures before a response string exists arrive here instead of in onSuccess, and the
         * message may be null.
         */
        override fun onError(e: Throwable) {
            onErrorCallback(e.message)
        }
    }

    class DeleteOrderCallback(
            private val onSubscribeCallback: (Disposable) -> Unit,
            private val onErrorCallback: (String?) -> Unit,
            private val onNextCallback: (CodeMsgBean) -> Unit
    ) : EmptyObserver<String>() {

        override fun onSuccess(t: String) {
            var bean: CodeMsgBean? = null
            var errorMessage: String? = null
            try {
                bean = GsonHelper.getInstance().fromJson(
                        CodeMsgBean::class.java,
                        t
                )
            } catch (e: Exception) {
                errorMessage = e.message
            }
            if (bean == null) {
                onErrorCallback(errorMessage)
                return
            }

            onNextCallback(bean)
        }

        override fun onSubscribe(d: Disposable) {
            onSubscribeCallback(d)
        }

        override fun onError(e: Throwable) {
            onErrorCallback(e.message)
        }
    }

    /**
     * Used by cancelOrder and parsed the same way as DeleteOrderCallback.
     */
    class CancelOrderCallback(
        private val onSubscribeCallback: (Disposable) -> Unit,
        private val onErrorCallback: (String?) -> Unit,
        private val onNextCallback: (CodeMsgBean) -> Unit
    ) : EmptyObserver<String>() {

        override fun onSuccess(t: String) {
            var bean: CodeMsgBean? = null
            var errorMessage: String? = null
            try {
                bean = GsonHelper.getInstance().fromJson(
                    CodeMsgBean::class.java,
                    t
                )
            } catch (e: Exception) {
                errorMessage = e.message
            }
            if (bean == null) {
                onErrorCallback(errorMessage)
                return
            }

            onNextCallback(bean)
        }

        override fun onSubscribe(d: Disposable) {
            onSubscribeCallback(d)
        }

        override fun onError(e: Throwable) {
            onErrorCallback(e.message)
        }
    }

}
