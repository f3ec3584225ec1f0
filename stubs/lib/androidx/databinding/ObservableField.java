/*
 * Stand-in for the data-binding runtime's androidx.databinding.ObservableField (the runtime is not served by
 * any registry): a value holder whose set() tells the bindings observing it (through updateRegistration)
 * that it changed.
 */
package androidx.databinding;

import java.io.Serializable;

public class ObservableField<T> extends BaseObservable implements Serializable {

    static final long serialVersionUID = 1L;

    private T mValue;

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    /** Stores the value and, when it is not the same object as before, notifies the observers. */
    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
