package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.gdjianli.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.order.viewmodel.OrderViewModel;

public class OrderListBindingImpl extends AbstractOrderListBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Only rvOrderList is found by id, into slot 1. The refresh layout at slot 0 is the root
        // itself and is located by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rvOrderList, 0x1);
    }

    public long dirtyFlags = -1L;

    /**
     * Creates the binding for the given root view.
     *
     * @param bindingComponent The binding Component.
     * @param root             The root view.
     */
    public OrderListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root refresh layout and the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    /**
     * Creates the binding from the mapped views.
     *
     * @param bindingComponent The binding Component.
     * @param root             The root view.
     * @param bindings         The mapped views.
     */
    public OrderListBindingImpl(DataBindingComponent bindingComponent,
                                View root, Object[] bindings) {
        // The root view also serves as the refreshLayout field, so there is no separate root
        // field. No local fields are observed.
        super(bindingComponent, root, 0
                , (SmartRefreshLayout) bindings[0]
                , (RecyclerView) bindings[1]
        );
        ((SmartRefreshLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 marks full invalidation. It keeps hasPendingBindings true until
            // executeBindings clears it.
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
        // This is the only accepted variable. Other ids return false.
        if (15 == variableId) {
            setViewModel((OrderViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }


    public void setViewModel(OrderViewModel viewModel) {
        // Stores the model only. No flag is set and no rebind follows.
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
        // Clearing the flags is the whole pass. hasPendingBindings is false afterwards.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
