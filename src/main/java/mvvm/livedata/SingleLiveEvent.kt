/*
 * LiveData for one-shot events. setValue raises the pending flag, and each wrapped observer
 * delivers only if it clears that flag. So a value reaches at most one observer and is not sent
 * again when an observer re-subscribes.
 */
package mvvm.livedata

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

open class SingleLiveEvent<T> : MutableLiveData<T?>() {
    // Set on each new value and consumed by the first observer that receives it
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T?>) {
        hasActiveObservers()
        super.observe(owner) { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    @MainThread
    fun call() {
        // Emits null as a bare signal and still sets pending.
        setValue(null)
    }
}
