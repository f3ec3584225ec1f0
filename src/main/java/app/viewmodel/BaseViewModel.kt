/*
 * A view-model base that drives the fragment's screen state by pushing values into one-shot
 * streams held in Events, which BaseMvvmFragment observes.
 */
package app.viewmodel

import android.app.Application
import app.livedata.SingleLiveEvent
import app.model.BaseModel
import app.ui.common.ConditionalAction
import io.reactivex.disposables.Disposable

abstract class BaseViewModel<M : BaseModel>(application: Application) : app.viewmodel2.BaseViewModel<M>(application) {

    open var events: Events = Events()

    val initTrigger: ConditionalAction<Any> = ConditionalAction { release() }

    /**
     * Assigning value goes through setValue, so this and the other post methods that assign value
     * must run on the main thread.
     */
    fun postDisposable(d: Disposable) {
        events.disposable.value = d
    }

    fun sendShowContent() {
        // sendNull goes through postValue, so it can be called from any thread; the fragment's
        // observer ignores the null payload.
        events.showContentEvent.sendNull()
    }

    fun sendHideLoading() {
        events.hideLoadingEvent.sendNull()
    }

    fun postEmptyMessage(msg: String) {
        events.emptyMessage.value = msg
    }

    fun postErrorMessage(msg: String?) {
        events.errorMessage.value = msg
    }

    fun postLoadingMessage(msg: String) {
        events.loadingMessage.value = msg
    }

    fun postToast(msg: String) {
        events.toastMessage.value = msg
    }

    /**
     * Each stream is a SingleLiveEvent, so a value set once reaches an observer once, gated by its
     * pending flag.
     */
    class Events : SingleLiveEvent<Any>() {
        val disposable = SingleLiveEvent<Disposable>()
        val showContentEvent = SingleLiveEvent<Any>()
        val hideLoadingEvent = SingleLiveEvent<Any>()
        val emptyMessage = SingleLiveEvent<String>()
        val errorMessage = SingleLiveEvent<String>()
        val loadingMessage = SingleLiveEvent<String>()
        val toastMessage = SingleLiveEvent<String>()
        val backEvent = SingleLiveEvent<Any>()
    }
}
