/*
 * Wraps three material requests on the shared API client (cancel a collect, collect, fetch a page
 * of collected materials) and turns each raw JSON reply into a bean. Each public method subscribes
 * one private EmptyObserver that hands the Disposable to onSubscribe, parses the string with
 * GsonHelper, then calls onSuccess with a non-null bean or onError with a message. Network errors
 * and parse failures both end in onError.
 */
package i.d.a.p.remote

import api.client.AppApiClient
import api.client.EmptyObserver
import app.model.BaseModel
import com.obdera.accmobile.net.entity.CodeMsgBean
import com.obdera.accmobile.net.entity.Material
import common.json.GsonHelper
import io.reactivex.disposables.Disposable

class MaterialRepository: BaseModel() {
    /** 取消资料收藏 */
    fun getCodeMessage(dataId: String?,
                       onSubscribe: (Disposable) -> Unit,
                       onSuccess: (codeMsgBean: CodeMsgBean?) -> Unit,
                       onError: (errorMessage: String?) -> Unit) {
        // dataId may be null and is passed to the client unchanged; the reply is decoded as a
        // CodeMsgBean.
        AppApiClient.getInstance().cancelDataCollect(dataId)
            .subscribe(CodeMsgRequestCallback(onSubscribe, onError, onSuccess))
    }

    /** 收藏资料 */
    fun getCodeMessageDetail(dataId: String?,
                             onSubscribe: (Disposable) -> Unit,
                             onSuccess: (codeMsgBean: CodeMsgBean?) -> Unit,
                             onError: (errorMessage: String?) -> Unit) {
        // Uses the query callback, whose behaviour matches the request callback used by
        // getCodeMessage line for line.
        AppApiClient.getInstance().collectData(dataId)
            .subscribe(CodeMsgQueryCallback(onSubscribe, onError, onSuccess))
    }

    /** 收藏的资料列表 */
    fun getMaterialPage(index: Int,
                        pageSize: String,
                        onSubscribe: (Disposable) -> Unit,
                        onSuccess: (material: Material?) -> Unit,
                        onError: (errorMessage: String?) -> Unit) {
        // The page number goes over as a string, so index 3 with pageSize "20" sends "3" and "20";
        // pageSize is sent exactly as given.
        AppApiClient.getInstance().getSelectData(index.toString(), pageSize)
            .subscribe(MaterialCallback(onSubscribe, onError, onSuccess))
    }

    /**
     * Delivers a CodeMsgBean; onSuccess only ever receives a non-null value even though its type
     * allows null.
     */
    private class CodeMsgRequestCallback(private val onSubscribeCallback: (Disposable) -> Unit,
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
            // Null here means either the parse threw, with errorMessage holding the exception
            // message, or it returned null without throwing, leaving errorMessage null.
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

    private class CodeMsgQueryCallback(private val onSubscribeCallback: (Disposable) -> Unit,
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

    /**
     * Same flow as the CodeMsg callbacks but decodes a Material page; the local named codeMsgBean
     * holds a Material.
     */
    private class MaterialCallback(private val onSubscribeCallback: (Disposable) -> Unit,
                                   private val onErrorCallback: (errorMessage: String?) -> Unit,
                                   private val onSuccessCallback: (material: Material?) -> Unit): EmptyObserver<String>() {
        override fun onSubscribe(d: Disposable) {
            onSubscribeCallback(d)
        }

        override fun onNext(t: String) {
            var codeMsgBean: Material? = null
            var errorMessage: String? = null
            try {
                codeMsgBean = GsonHelper.getInstance().fromJson(Material::class.java, t)
            } catch (e: Exception) {
                errorMessage = e.message
            }
            if (codeMsgBean == null) {
                onErrorCallback(errorMessage)
                return
            }
            onSuccessCallback(codeMsgBean)
        }

        /**
         * Transport or upstream errors arrive here and only their message is forwarded, so callers
         * cannot tell them apart from parse failures.
         */
        override fun onError(e: Throwable) {
            onErrorCallback(e.message)
        }
    }
}
