/*
 * Stand-in for the data-binding runtime's androidx.databinding.DataBindingComponent (the runtime is not
 * served by any registry; databinding-common, which is, lacks it). The data-binding compiler generates this
 * interface with one getter per class whose instance binding adapters a layout uses; the app's binding
 * classes call only static adapters, so it has no members, and the bindings receive null for it.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
