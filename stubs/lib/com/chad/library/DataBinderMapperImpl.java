/*
 * Stand-in for BaseRecyclerViewAdapterHelper's generated data-binding mapper
 * com.chad.library.DataBinderMapperImpl (the served BaseRecyclerViewAdapterHelper 3.0.14 AAR does not
 * contain it): the library binds none of its own layouts, so
 * every question gets "not mine" (null), and, like every library mapper the data-binding compiler makes
 * (bindingcollectionadapter's too), it depends on the data-binding adapters' mapper. The app's mapper lists
 * it among its dependencies.
 */
package com.chad.library;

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
