/*
 * Wraps a ConstraintLayout that holds one RecyclerView, reached through the rvCourseList id in
 * slot 1, and keeps a BoughtCourseViewModel, but binds nothing. setItem stores the model without
 * touching the flags, and executeBindings only clears them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.gdjianli.R;

import app.collect.BoughtCourseViewModel;

public class CourseListBinding extends AbstractListBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rvCourseList, 1);
    }

    // views
    public final ConstraintLayout rootLayout;

    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x2.
     */
    public long dirtyFlags = -1;

    public CourseListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // There are 2 slots: the root in 0 and the list in 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public CourseListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]
        );
        // The root has no id entry and is always slot 0. Its tag is cleared once mapping is done.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();

    }

    public void setItem(BoughtCourseViewModel variable) {
        // Sets no dirty bit and requests no rebind, because no view reads item.
        this.item = variable;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 5 is the item id. Any other id returns false and leaves item unchanged.
        if (5 == variableId) {
            setItem((BoughtCourseViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clears whatever invalidateAll set, so hasPendingBindings turns false after the first
            // pass and stays false until invalidateAll runs again.
            this.dirtyFlags = 0;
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
