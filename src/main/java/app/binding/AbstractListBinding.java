/*
 * Base for a layout whose only referenced child is one RecyclerView. It also carries a
 * BoughtCourseViewModel in item, which the concrete binding stores without binding anything from
 * it.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.collect.BoughtCourseViewModel;

public abstract class AbstractListBinding extends ViewDataBinding {

    public BoughtCourseViewModel item;
    public final RecyclerView recyclerView;


    public AbstractListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

}
