/*
 * Loads the user profile through UserInfoApi and publishes it on userInfoLiveData. Loading and
 * error messages go through the base view model helpers, and the request's Disposable is handed to
 * postDisposable.
 */
package app.user.viewmodel

import android.app.Application
import app.livedata.SingleLiveEvent
import app.ui.common.ConditionalAction
import app.user.profile.UserInfoApi
import app.util2.ResourceHelper
import app.viewmodel.BaseViewModel
import com.obdera.accmobile.personal.bean.UserBean
import com.obdera.gdjianli.R

class UserInfoViewModel(application: Application) : BaseViewModel<UserInfoApi>(application) {

    val loadingState = SingleLiveEvent<Any>()
    /**
     * Its action emits a null on loadingState.
     */
    val retryTrigger = ConditionalAction<Any> {
        loadingState.sendNull()
    }
    val userInfoLiveData = SingleLiveEvent<UserBean>()

    fun loadUserInfo() {
        // If model is null, nothing is requested and no loading message is shown.
        model?.fetchUserInfo(
            onSubscribe = {
                postDisposable(it)
                postLoadingMessage(ResourceHelper.getString(R.string.try_loading))
            },
            onNext = {
                sendHideLoading()
                userInfoLiveData.value = it
            },
            onError = {
                postErrorMessage(it)
            }
        )
    }

}
