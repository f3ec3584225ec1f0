package app.livedata

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 * <p>
 * An observer is only called after an explicit call to setValue() or postValue().
 * <p>
 * Note that only one observer is going to be notified of changes.
 */
open class SingleLiveEvent<T> : MutableLiveData<T>() {
    companion object

    /**
     * Set by every setValue or postValue and cleared by the first observer that sees it, so one
     * value reaches at most one observer.
     */
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T?>) {
        // the result is not used
        hasActiveObservers()

        // Observe the internal MutableLiveData
        super.observe(owner, Observer { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

    /**
     * Several posts before the main thread runs deliver only the last value.
     */
    override fun postValue(value: T?) {
        pending.set(true)
        super.postValue(value)
    }

    /**
     * Posts a null value.
     */
    @MainThread
    fun sendNull() {
        postValue(null)
    }

}
