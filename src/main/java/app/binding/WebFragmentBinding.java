/*
 * Maps a ConstraintLayout holding a bar view and an X5WebView, found by the viewBar and webView
 * ids in slots 1 and 2, into the base class fields. The web model arrives through setVariable with
 * id 17 or through setWebModel.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.obdera.gdjianli.R;
import com.obdera.web.widget.X5WebView;

import app.init.AppViewModel;

/**
 * Binding for the web fragment layout. The presenter is stored but no view reads it, so executeBindings() only
 * clears the flags.
 */
public class WebFragmentBinding extends AbstractWebViewBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewBar, 1);
        sViewsWithIds.put(R.id.webView, 2);
    }

    // views
    public final ConstraintLayout rootLayout;

    public long dirtyFlags = -1;

    public WebFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // There are 3 slots: the root in 0, the bar in 1 and the web view in 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public WebFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is registered, so onFieldChange has nothing
        // to route and returns false.
        super(bindingComponent, root, 0
                , (View) bindings[1]
                , (X5WebView) bindings[2]
        );
        // The root has no id entry and is always slot 0. Its tag is cleared after mapping.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 17 is the only accepted id. Any other id returns false, and a non-null value that is not
        // an AppViewModel fails the cast.
        if (17 == variableId) {
            setWebModel((AppViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setWebModel(AppViewModel webModel) {
        // Writes presenter without setting flags or requesting a rebind, so the views are not
        // refreshed.
        this.presenter = webModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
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
            // The 0x2 set here is cleared by the first pass and is not set again except by another
            // invalidateAll.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
