package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.gdjianli.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.collect.CollectCourseViewModel;
import app.event.EventSource;
import app.ui.binding.ViewBindings;
import app.ui.common.ConditionalAction;
import app.ui.common.ViewUtils;
import me.tatarka.bindingcollectionadapter2.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.collections.MergeObservableList;
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass;

/**
 * Binding for the collected-courses tab (fragment_collect_course): a pull-to-refresh layout around
 * the course list. The list shows the view model's rows through its item binding; pulling down runs
 * refreshTrigger and pulling up runs loadTrigger. Load-more stays enabled while hasMore is true, the
 * refresh spinner closes once showDialogFlag (set while a refresh runs) is false again, and the
 * load-more spinner once errorFlag (set while a next page loads) is false again.
 */
public class FragmentCollectCourseBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The refresh layout is the root at index 0; the list sits at index 1.
        sViewsWithIds.put(R.id.rvCollectCourse, 1);
    }

    // views
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;

    public CollectCourseViewModel viewModel;

    // 0x1 hasMore, 0x2 showDialogFlag, 0x4 errorFlag changed; 0x8 view model set; 0x10 first pass
    public long dirtyFlags = -1;

    public FragmentCollectCourseBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public FragmentCollectCourseBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields are watched: 0 hasMore, 1 showDialogFlag, 2 errorFlag.
        super(bindingComponent, root, 3);
        this.refreshLayout = (SmartRefreshLayout) bindings[0];
        this.refreshLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 1 (collectCourseViewModel) is accepted.
        if (1 == variableId) {
            setViewModel((CollectCourseViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(CollectCourseViewModel variable) {
        this.viewModel = variable;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of a watched flag marks its own bit.
        if (localFieldId < 0 || localFieldId > 2 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CollectCourseViewModel variable = this.viewModel;
        ObservableField<Boolean> hasMore = null;
        ObservableField<Boolean> refreshing = null;
        ObservableField<Boolean> loadingMore = null;
        OnItemBindClass<Object> itemBinding = null;
        MergeObservableList<Object> items = null;
        EventSource<Object> adapter = null;
        ConditionalAction<Object> refreshTrigger = null;
        ConditionalAction<Object> loadTrigger = null;

        if (variable != null) {
            hasMore = variable.getHasMore();
            refreshing = variable.getShowDialogFlag();
            loadingMore = variable.getErrorFlag();
            itemBinding = variable.getItemBinding();
            items = variable.getBinder();
            adapter = variable.getEventSource();
            refreshTrigger = variable.getRefreshTrigger();
            loadTrigger = variable.getLoadTrigger();
        }
        if ((dirtyFlags & 0x18L) != 0) {
            updateRegistration(0, hasMore);
            updateRegistration(1, refreshing);
            updateRegistration(2, loadingMore);
            BindingRecyclerViewAdapters.setAdapter(this.recyclerView,
                    BindingCollectionAdapters.toItemBinding(itemBinding), items, adapter, null, null, null);
            ViewBindings.setRefreshListener(this.refreshLayout, refreshTrigger, loadTrigger);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            ViewBindings.setLoadMoreEnabled(this.refreshLayout,
                    hasMore != null && ViewDataBinding.safeUnbox(hasMore.get()));
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            ViewBindings.finishRefreshIfNeeded(this.refreshLayout,
                    refreshing == null || !ViewDataBinding.safeUnbox(refreshing.get()));
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            ViewBindings.finishLoadMoreIfNeeded(this.refreshLayout,
                    loadingMore == null || !ViewDataBinding.safeUnbox(loadingMore.get()));
        }
        // Only invalidateAll sets 0x10, so the vertical list layout is applied once.
        if ((dirtyFlags & 0x10L) != 0) {
            ViewUtils.setLinearLayout(this.recyclerView, RecyclerView.VERTICAL);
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
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }
}
