/*
 * A base view model that builds its model lazily, by default by instantiating its first type
 * argument, and clears that model when the view model is cleared. A nested holder lazily creates
 * navigation and event streams for the page.
 */
package app.viewmodel2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.model.BaseModel
import app.reflect.TypeUtil
import mvvm.livedata.SingleLiveEvent

abstract class BaseViewModel<M : BaseModel>(application: Application) :
    AndroidViewModel(application) {
    val stateHolder: StateHolder by lazy { StateHolder() }
    val model: M by lazy { createModel() }

    override fun onCleared() {
        super.onCleared()
        // Reading the lazy model here creates it if it was never used, so clear then runs on a new
        // instance.
        model.clear()
    }

    /**
     * 默认用M对应第一个泛型
     */
    open fun createModel(): M = TypeUtil.getTypeArgument<M>(this).newInstance()

    /**
     * 释放
     */
    open fun release() {
        stateHolder.events.call()
    }

    /**
     * 状态
     */
    class StateHolder : SingleLiveEvent<Any?>() {
        /**页面跳转*/

        val navigations: SingleLiveEvent<UIOpenEntity> by lazy { SingleLiveEvent<UIOpenEntity>() }

        /**事件*/
        val events: SingleLiveEvent<Void> by lazy { SingleLiveEvent<Void>() }

    }
}
