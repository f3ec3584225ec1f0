/*
 * Data binding mapper for this module that builds no bindings itself: a layout id with a positive
 * entry in the lookup table only triggers a tag check, both binder lookups end in null, other
 * modules' layouts go to the base adapters mapper, and BR ids are named through a small table.
 */
package com.obdera.basemvvm;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an absent key, so a layout missing from the table skips
        // the tag check.
        if (LAYOUT_ID_LOOKUP.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views != null && views.length != 0) {
            if (LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
            return null;
        }

        return null;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only id 0 has a name; SparseArray.get yields null for any other id.
        return LookupNames.NAMES.get(id);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    public static class LookupNames {
        public static final SparseArray<String> NAMES = new SparseArray<>(2);

        static {
            NAMES.put(0, "_all");
        }
    }
}
