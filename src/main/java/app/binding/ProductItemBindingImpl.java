package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obdera.gdjianli.R;

import app.collect.OrderMsgViewModel;

public class ProductItemBindingImpl extends AbstractProductItemBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        // All four child views are found by id into slots 1 to 4. Slot 0 is the FrameLayout root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivPic, 0x1);
        sViewsWithIds.put(R.id.tvName, 0x2);
        sViewsWithIds.put(R.id.tvPrice, 0x3);
        sViewsWithIds.put(R.id.tvPay, 0x4);
    }

    public final FrameLayout rootLayout;
    public long dirtyFlags = -1L;

    /**
     * Creates the binding for the given root view.
     *
     * @param bindingComponent The binding Component.
     * @param root             The root view.
     */
    public ProductItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root plus four views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    /**
     * Creates the binding from the mapped views.
     *
     * @param bindingComponent The binding Component.
     * @param root             The root view.
     * @param bindings         The mapped views.
     */
    public ProductItemBindingImpl(DataBindingComponent bindingComponent,
                                  View root, Object[] bindings) {
        // Views go in field order: ivPic 1, tvName 2, tvPay 4 and tvPrice 3. No local fields are
        // observed.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        // Only the root is located by tag, so only its tag is cleared.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the full-invalidation flag. It keeps hasPendingBindings true until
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
        // Only this id is accepted. Any other id returns false.
        if (16 == variableId) {
            setViewModel((OrderMsgViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }


    public void setViewModel(OrderMsgViewModel viewModel) {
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
        // A pass only clears the flags, so hasPendingBindings reports false afterwards.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
