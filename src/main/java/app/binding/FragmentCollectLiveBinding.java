package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.collect.CollectLiveViewModel;
import app.event.EventSource;
import app.ui.binding.ViewBindings;
import me.tatarka.bindingcollectionadapter2.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.collections.MergeObservableList;
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass;

/**
 * Binding for the collected-lives tab (fragment_collect_live): the layout is the list itself. The
 * list shows the view model's rows through its item binding, in a grid of two columns like the live
 * course list; the rows follow the view model's list, so a row added or removed there shows at
 * once.
 */
public class FragmentCollectLiveBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        // The list is the root, at index 0; no view is found by id.
        sViewsWithIds = null;
    }

    // views
    public final RecyclerView recyclerView;

    public CollectLiveViewModel viewModel;

    // 0x1 view model set; 0x2 first pass
    public long dirtyFlags = -1;

    public FragmentCollectLiveBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    public FragmentCollectLiveBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.recyclerView = (RecyclerView) bindings[0];
        this.recyclerView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 2 (collectLiveViewModel) is accepted.
        if (2 == variableId) {
            setViewModel((CollectLiveViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(CollectLiveViewModel variable) {
        this.viewModel = variable;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CollectLiveViewModel variable = this.viewModel;
        OnItemBindClass<Object> itemBinding = null;
        MergeObservableList<Object> items = null;
        EventSource<Object> adapter = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (variable != null) {
                itemBinding = variable.getItemBinding();
                items = variable.getBinder();
                adapter = variable.getEventSource();
            }
            BindingRecyclerViewAdapters.setAdapter(this.recyclerView,
                    BindingCollectionAdapters.toItemBinding(itemBinding), items, adapter, null, null, null);
        }
        // Only invalidateAll sets 0x2, so the layout manager is set once.
        if ((dirtyFlags & 0x2L) != 0) {
            ViewBindings.setGridLayout(this.recyclerView, 2, 0);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
