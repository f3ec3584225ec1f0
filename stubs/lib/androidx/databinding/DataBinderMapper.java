/*
 * Stand-in for the data-binding runtime's androidx.databinding.DataBinderMapper (the runtime is not served
 * by any registry): the per-module table from a layout id to the binding class that binds it. The app's
 * DataBinderMapperImpl classes and bindingcollectionadapter's extend it.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    /** The binding for a layout whose single root is {@code view}, or null when the layout is not this module's. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The binding for a layout with several roots, or null when the layout is not this module's. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /**
     * The layout id for a root tag such as "layout/item_x_0", or 0 when this module does not know it. The
     * app's mappers do not answer this (DataBindingUtil.bind(View) then reads the layout name from the tag).
     */
    public int getLayoutId(String tag) {
        return 0;
    }

    /** The name of a binding variable id, or null. */
    public abstract String convertBrIdToString(int id);

    /** The mappers of the modules this one depends on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
