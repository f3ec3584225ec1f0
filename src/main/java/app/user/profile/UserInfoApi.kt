/*
 * Fetches the profile of the user whose id the application instance holds and delivers it as a
 * UserBean. The response string is parsed into a wrapper bean. A parse exception, a null wrapper
 * or a missing result all end in onError, and the missing-result case passes on the wrapper's msg.
 */
package app.user.profile

import api.client.AppApiClient
import api.client.EmptyObserver
import app.model.BaseModel
import com.obdera.accmobile.app.ui.ModelApplication
import com.obdera.accmobile.personal.bean.UserBean
import com.obdera.accmobile.personal.bean.UserInfoResponseBean
import common.json.GsonHelper
import io.reactivex.disposables.Disposable

class UserInfoApi : BaseModel() {

    fun fetchUserInfo(
        onSubscribe: (Disposable) -> Unit,
        onNext: (UserBean) -> Unit,
        onError: (String?) -> Unit
    ) {
        AppApiClient.getInstance()
            .getUserInfo("${ModelApplication.getInstance().userId2}")
            .subscribe(
                UserInfoCallback(
                    onSubscribe, onError, onNext
                )
            )
    }

    /**
     * Constructor order is onSubscribe, onError, onNext, which is the order fetchUserInfo passes
     * them in.
     */
    class UserInfoCallback(
        private val onSubscribeCallback: (Disposable) -> Unit,
        private val onErrorCallback: (String?) -> Unit,
        private val onNextCallback: (UserBean) -> Unit
    ) : EmptyObserver<String>() {

        override fun onSuccess(t: String) {
            var bean: UserInfoResponseBean?
            var errorMessage: String?
            try {
                bean = GsonHelper.getInstance().fromJson(UserInfoResponseBean::class.java, t)
                errorMessage = null
            } catch (e: Exception) {
                bean = null
                errorMessage = e.message
            }
            if (bean == null) {
                onErrorCallback(errorMessage)
                return
            }
            // A present result goes to onNext. Otherwise the response's own msg becomes the error
            // text, so onNext and onError never both fire.
            bean.result?.also {
                onNextCallback(it)
            } ?: run {
                onErrorCallback(bean.msg)
            }
        }

        override fun onSubscribe(d: Disposable) {
            onSubscribeCallback(d)
        }

        /**
         * Failures before a response string exists arrive here, and the message may be null.
         */
        override fun onError(e: Throwable) {
            onErrorCallback(e.message)
        }
    }

}
