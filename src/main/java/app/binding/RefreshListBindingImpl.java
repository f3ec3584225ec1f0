package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.gdjianli.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.collect.MaterialViewModel;

public class RefreshListBindingImpl extends AbstractRefreshListBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        // These views are located by id rather than tag: refreshLayout goes to slot 1 and
        // rvMaterial to slot 2. Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refreshLayout, 0x1);
        sViewsWithIds.put(R.id.rvMaterial, 0x2);
    }

    public final ConstraintLayout rootLayout;
    public long dirtyFlags = -1L;

    /**
     * Creates the binding for the given root view.
     *
     * @param bindingComponent The binding Component.
     * @param root             The root view.
     */
    public RefreshListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root plus the two views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * Creates the binding from the mapped views.
     *
     * @param bindingComponent The binding Component.
     * @param root             The root view.
     * @param bindings         The mapped views.
     */
    public RefreshListBindingImpl(DataBindingComponent bindingComponent,
                                  View root, Object[] bindings) {
        // No local fields are observed, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
                , (SmartRefreshLayout) bindings[1]
                , (RecyclerView) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The other two views are found by id, so only the root's tag is cleared.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 marks a full invalidation. It only makes hasPendingBindings report true until
            // executeBindings runs.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
        // Any other id returns false.
        if (12 == variableId) {
            setViewModel((MaterialViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }


    public void setViewModel(MaterialViewModel viewModel) {
        // Stores the model without setting a flag or requesting a rebind.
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
        return false;
    }


    /**
     * 立即执行绑定事件。
     */
    @Override
    public void executeBindings() {
        // Clearing the flags is all a pass does here. Afterwards hasPendingBindings reports false.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
