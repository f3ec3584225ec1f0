package app.viewmodel

import android.app.Application
import app.event.EventSource
import app.model.BaseModel
import app.ui.common.ConditionalAction
import e.k.i_2
import e.k.j_2

abstract class StatefulViewModel<M : BaseModel>(application: Application) : BaseViewModel<M>(application) {

    /**
     * Both triggers wrap open hooks, so subclasses override onRefresh or onLoad instead of
     * replacing the triggers.
     */
    val refreshTrigger: ConditionalAction<Any> = ConditionalAction<Any>({
        onRefresh()
    })

    open fun onRefresh() {

    }

    val pageIndex: j_2<Int> = j_2()

    val retryCount: j_2<Int> = j_2()

    val loadTrigger: ConditionalAction<Any> = ConditionalAction ({
        onLoad()
    })

    open fun onLoad() {

    }

    val showDialogFlag: j_2<Boolean> = j_2()

    val loadingFlag: j_2<Boolean> = j_2()

    val errorFlag: j_2<Boolean> = j_2()

    val toastMessage: j_2<String> = j_2()

    open val holders: i_2<TypedViewModelHolder<*>> = i_2()

    val events2: EventSource<Any> = EventSource()

    val binder: m.b.a.i.b<Any> = m.b.a.i.b()

    init {
        loadingFlag.f(false)
        pageIndex.f(0)
        retryCount.f(0)
        showDialogFlag.f(false)
        errorFlag.f(false)

        binder.o(holders)
    }
}
