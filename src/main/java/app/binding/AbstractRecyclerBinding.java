/*
 * Base for a layout made of a single RecyclerView plus a LiveCourseViewModel. The concrete binding
 * pushes the view model's list, item binding and loading flag into that RecyclerView.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.collect.LiveCourseViewModel;

public abstract class AbstractRecyclerBinding extends ViewDataBinding {

    public LiveCourseViewModel viewModel;
    public final RecyclerView recyclerView;


    public AbstractRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

}
