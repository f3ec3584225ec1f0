/*
 * A view-model base that keeps screen state in data-binding observables: page and retry counters,
 * loading, error and dialog flags, a toast text, and a list of view-model holders. Refresh and
 * load triggers call onRefresh and onLoad, which do nothing until a subclass overrides them.
 */
package app.viewmodel

import android.app.Application
import app.event.EventSource
import app.model.BaseModel
import app.ui.common.ConditionalAction
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import me.tatarka.bindingcollectionadapter2.collections.MergeObservableList

abstract class StatefulViewModel<M : BaseModel>(application: Application) : BaseViewModel<M>(application) {

    val refreshTrigger: ConditionalAction<Any> = ConditionalAction<Any>({
        onRefresh()
    })

    open fun onRefresh() {

    }

    val pageIndex: ObservableField<Int> = ObservableField()

    val retryCount: ObservableField<Int> = ObservableField()

    val loadTrigger: ConditionalAction<Any> = ConditionalAction ({
        onLoad()
    })

    open fun onLoad() {

    }

    val showDialogFlag: ObservableField<Boolean> = ObservableField()

    val loadingFlag: ObservableField<Boolean> = ObservableField()

    val errorFlag: ObservableField<Boolean> = ObservableField()

    val toastMessage: ObservableField<String> = ObservableField()

    open val holders: ObservableArrayList<TypedViewModelHolder<*>> = ObservableArrayList()

    val eventSource: EventSource<Any> = EventSource()

    /**
     * Lazy because holders is open: a subclass override is not yet set while this base constructor
     * runs, so binder reads it on first access instead. The holders list is inserted itself, so
     * later changes to it show through binder.
     */
    val binder: MergeObservableList<Any> by lazy {
        MergeObservableList<Any>().apply { insertList(holders) }
    }

    /**
     * ObservableField starts out null, so these defaults let bindings read 0 and false;
     * toastMessage is left null.
     */
    init {
        loadingFlag.set(false)
        pageIndex.set(0)
        retryCount.set(0)
        showDialogFlag.set(false)
        errorFlag.set(false)
    }
}
