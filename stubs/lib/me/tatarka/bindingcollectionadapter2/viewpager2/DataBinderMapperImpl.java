/*
 * Stand-in for bindingcollectionadapter-viewpager2's generated data-binding mapper
 * me.tatarka.bindingcollectionadapter2.viewpager2.DataBinderMapperImpl (that artifact is not served by any
 * registry; the served bindingcollectionadapter and -recyclerview ship their own): the library binds none
 * of its own layouts, so every question gets "not mine" (null), and, like its sibling artifacts' mappers,
 * it depends on the data-binding adapters' mapper. The app's mapper lists it among its dependencies.
 */
package me.tatarka.bindingcollectionadapter2.viewpager2;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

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

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
