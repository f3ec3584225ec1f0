/*
 * Stand-in for the generated data-binding mapper of the data-binding adapters library
 * (androidx.databinding:databinding-adapters, not served by any registry),
 * androidx.databinding.library.baseAdapters.DataBinderMapperImpl: that library binds no layouts of its own,
 * so every question gets "not mine" (null / 0); its only variable id is 0, "_all". The app's mappers and
 * bindingcollectionadapter's list it among their dependencies.
 */
package androidx.databinding.library.baseAdapters;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }
}
