/*
 * Stand-in for the data-binding runtime's androidx.databinding.OnRebindCallback (the runtime is not served
 * by any registry): told around each pass of a binding's executeBindings(). bindingcollectionadapter uses
 * it to hold back a row's rebinding until its RecyclerView lays out.
 */
package androidx.databinding;

public abstract class OnRebindCallback<T extends ViewDataBinding> {

    /** Before a pass; returning false cancels it (onCanceled is then called). */
    public boolean onPreBind(T binding) {
        return true;
    }

    /** A pass was cancelled by an onPreBind. */
    public void onCanceled(T binding) {
    }

    /** After a pass. */
    public void onBound(T binding) {
    }
}
