/*
 * Binds a RecyclerView that is itself the layout root to a LiveCourseViewModel. The model's item
 * binding, merged list and event source become the adapter. Its loading flag drives visibility,
 * and ViewBindings.setGridLayout with 2 and 0 is applied once. The loading flag and the list are
 * registered as local fields 0 and 1, so their changes come back through onFieldChange as bits 0x1
 * and 0x2, and setViewModel sets 0x4. executeBindings clears the flags under the lock, then reruns
 * only the parts whose mask bits are set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.collect.LiveCourseViewModel;
import app.event.EventSource;
import app.ui.binding.ViewBindings;
import app.ui.common.ViewUtils;

public class RecyclerFragmentBinding extends AbstractRecyclerBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Null because the RecyclerView is the root itself and lands in slot 0 without an id
        // lookup.
        sViewsWithIds = null;
    }

    public long dirtyFlags = -1;

    public RecyclerFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Uses a single slot, since the RecyclerView is both the root and the only bound view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    public RecyclerFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are declared: 0 for the hidden flag and 1 for the item list, matching
        // the cases in onFieldChange.
        super(bindingComponent, root, 2
                , (RecyclerView) bindings[0]
        );
        this.recyclerView.setTag(null);

        setRootTag(root);
        invalidateAll();

    }

    public void setViewModel(LiveCourseViewModel variable) {
        this.viewModel = variable;
        synchronized (this) {
            // Bit meanings: 0x1 means the hidden flag changed, 0x2 the item list changed, 0x4 the
            // view model was set, and 0x8 is the first pass from invalidateAll.
            dirtyFlags |= 0x4L;
        }
        // 11 is the view model's variable id and matches the one setVariable checks.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onBooleanChanged((androidx.databinding.ObservableField) object, fieldId);
            case 1:
                return onLiveDataChanged((me.tatarka.bindingcollectionadapter2.collections.MergeObservableList<Object>) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (11 == variableId) {
            setViewModel((LiveCourseViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only fieldId 0 counts as a change and marks 0x2 so the next pass rebuilds the adapter.
     * Returning true tells the base class to schedule that pass, and any other fieldId returns
     * false with no bit set.
     */
    public final boolean onLiveDataChanged(me.tatarka.bindingcollectionadapter2.collections.MergeObservableList<Object> eventLiveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    /**
     * Handles the same fieldId 0 rule but marks 0x1, so the next pass recomputes only visibility.
     */
    public final boolean onBooleanChanged(androidx.databinding.ObservableField<java.lang.Boolean> observableBoolean, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Stays false unless the 0xd branch runs, and it is applied only under that same mask.
        boolean visible = false;
        LiveCourseViewModel variable = this.viewModel;

        boolean visibleBooleanValue = false;
        EventSource binderPaging = null;
        me.tatarka.bindingcollectionadapter2.collections.MergeObservableList binderPaging1 = null;
        Boolean visibleVisible = null;
        androidx.databinding.ObservableField<Boolean> visible1 = null;
        me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass<Object> itemBinding = null;

        // 0xf covers all four bits, so a pass with no bits set reads nothing.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xe means the list changed, the view model was set or this is the first pass. A
            // loading-flag change alone (0x1) skips this branch.
            if ((dirtyFlags & 0xeL) != 0) {

                    // With a null view model all three stay null, setAdapter receives nulls and
                    // the previous list registration is dropped.
                    if (variable != null) {
                        binderPaging = variable.getEventSource();
                        itemBinding = variable.getItemBinding();
                        binderPaging1 = variable.getBinder();
                    }
                    // Local field 1 is the one onFieldChange routes to onLiveDataChanged, so this id must stay
                    // in step with that switch.
                    updateRegistration(1, binderPaging1);



            }
            // 0xd means the loading flag changed, the view model was set or this is the first
            // pass. Example: with only 0x2 set, 0x2 & 0xd = 0, so visibility is left as it was.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (variable != null) {
                        visible1 = variable.getLoadingFlag();
                    }
                    // Local field 0 is the one onFieldChange routes to onBooleanChanged.
                    updateRegistration(0, visible1);


                    if (visible1 != null) {
                        visibleVisible = visible1.get();
                    }

                // safeUnbox maps a null Boolean to false, so with no flag or no view model visible
                // ends up true. Example: a flag of true gives visible = false.
                visibleBooleanValue = ViewDataBinding.safeUnbox(visibleVisible);

                    visible = !visibleBooleanValue;
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {
            // The adapter is rebuilt whenever the list, view model or first-pass bit is set, even
            // if only the list contents changed.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.recyclerView, me.tatarka.bindingcollectionadapter2.BindingCollectionAdapters.toItemBinding(itemBinding), binderPaging1, binderPaging, null, null, null);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            ViewUtils.setVisible(this.recyclerView, visible);
        }
        // Only invalidateAll sets 0x8, so the grid layout is applied on the first pass and not again
        // after setViewModel.
        if ((dirtyFlags & 0x8L) != 0) {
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
            // Sets only 0x8, which every mask in executeBindings (0xf, 0xe, 0xd, 0x8) includes, so
            // the first pass runs every branch.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

}
