/*
 * Wraps a LinearLayout holding a tab strip and a view pager, found by the xtl_sticky_indicator and
 * svp_subject_content ids in slots 1 and 2, and stores a CollectStoreViewModel as presenter. No
 * view reads the presenter, so setPresenter sets no flag. executeBindings only clears the 0x2 that
 * invalidateAll set during construction.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.androidkun.xtablayout.XTabLayout;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.gdjianli.R;

import app.collect.CollectStoreViewModel;

public class StickyIndicatorBinding extends AbstractTabViewPagerBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.xtl_sticky_indicator, 1);
        sViewsWithIds.put(R.id.svp_subject_content, 2);
    }

    // views
    public final LinearLayout rootLayout;

    public long dirtyFlags = -1;

    public StickyIndicatorBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // There are 3 slots: the root in 0, the tab strip in 1 and the pager in 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public StickyIndicatorBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes the pager before the tab strip, which is the reverse of slot order.
        super(bindingComponent, root, 0
                , (SViewPager) bindings[2]
                , (XTabLayout) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 4 is the presenter id. Other ids return false and leave presenter unchanged, and a value
        // of another type fails the cast.
        if (4 == variableId) {
            setPresenter((CollectStoreViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(CollectStoreViewModel item) {
        // Only stores the reference, with no dirty bit, property notification or rebind request.
        this.presenter = item;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // After this runs, hasPendingBindings stays false until invalidateAll is called again,
        // since nothing else sets a bit.
        synchronized (this) {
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
            // Assigns 0x2 rather than ORing. No mask reads this bit, so it only makes
            // hasPendingBindings true until the next pass.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
