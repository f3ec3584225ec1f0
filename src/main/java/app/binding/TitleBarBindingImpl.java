/*
 * Binds a title bar. Every child view is found by view id, and only the root is found by tag. The
 * constructor and invalidateAll set a dirty bit and request a rebind, but executeBindings only
 * clears that bit. Nothing is copied from the view model into the views. The view model is stored
 * without marking anything dirty.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obdera.accmobile.cytalia.view.TBSLookUpView;
import com.obdera.gdjianli.R;

import app.collect.MaterialViewModel;

public class TitleBarBindingImpl extends AbstractTitleBarBinding {

    /**
     * There is no include table. The id table gives indexes 1 to 6 to the six child views.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ctlBar, 0x1);
        sViewsWithIds.put(R.id.ivBack, 0x2);
        sViewsWithIds.put(R.id.tvTitle, 0x3);
        sViewsWithIds.put(R.id.ivCollect, 0x4);
        sViewsWithIds.put(R.id.ivShare, 0x5);
        sViewsWithIds.put(R.id.tbsLookUpView, 0x6);
    }

    public final ConstraintLayout rootLayout2;
    public long dirtyFlags = -1L;

    /**
     * Creates the binding for the given root view.
     *
     * @param bindingComponent The binding Component.
     * @param root             The root view.
     */
    public TitleBarBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven views are mapped. Index 0 is the untagged-by-id root, and indexes 1 to 6 come from
        // the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    /**
     * Creates the binding from the mapped views.
     *
     * @param bindingComponent The binding Component.
     * @param root             The root view.
     * @param bindings         The mapped views.
     */
    public TitleBarBindingImpl(DataBindingComponent bindingComponent,
                               View root, Object[] bindings) {
        // A local field count of 0 means no observable is watched. The casts follow the id table,
        // so ivCollect comes from index 4 and tvTitle from index 3.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[1]
                , (ImageView) bindings[2]
                , (ImageView) bindings[4]
                , (ImageView) bindings[5]
                , (TBSLookUpView) bindings[6]
                , (TextView) bindings[3]
        );
        this.rootLayout2 = (ConstraintLayout) bindings[0];
        // Only the root's tag is cleared, because it is the one view located by its binding tag.
        this.rootLayout2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets the mask to 0x2, which makes hasPendingBindings true until the next
            // executeBindings call.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Before invalidateAll runs, the initial -1 also counts as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 给相应标识的变量赋值。
     *
     * @param variableId 变量标识
     * @param variable   变量具体对象
     * @return 是否已经成功赋值
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 13 is accepted. Other ids return false.
        if (13 == variableId) {
            setViewModel((MaterialViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }


    /**
     * No dirty bit or rebind follows this assignment, so a new view model does not by itself make
     * bindings pending.
     */
    public void setViewModel(MaterialViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    /**
     * 被观察的字段变化时回调。
     *
     * @param localFieldId 变量标识
     * @param object       数据对象
     * @param fieldId      对象id
     * @return 处理结果
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no field is registered for observation.
        return false;
    }


    /**
     * 立即执行绑定事件。
     */
    @Override
    public void executeBindings() {
        // The pass only resets the mask, and afterwards hasPendingBindings returns false until
        // invalidateAll is called again.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
