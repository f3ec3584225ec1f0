/*
 * Binds a collected-source row. Setting the view model raises bit 0x1 and requests a rebind.
 * executeBindings clears the mask under the lock and, for either bit, reads the entity and two
 * commands from the view model. It then wires debounced clicks on the play icon and the root and
 * sets the sub-name text. There are no observed fields, so only a new view model or invalidateAll
 * causes a rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obdera.accmobile.cytalia.model.entity.CollectSourceResultEntity;
import com.obdera.gdjianli.R;

import app.ui.binding.ViewBindings;
import app.ui.common.ConditionalAction;
import app.ui.common.ViewUtils;
import app.cytalia.collect.item.CollectSourceItem;

/**
 * 与{@link AbstractSourceItemBinding}对应的DataBinding实现，用于绑定收藏资料ViewModel。
 */
public class SourceItemBindingImpl extends AbstractSourceItemBinding {

    /**
     * The id table gives indexes 3 and 4 to the two views found by id. Indexes 1 and 2 come from
     * binding tags, and index 0 is the root.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivMaterial, 0x3);
        sViewsWithIds.put(R.id.tvCollect, 0x4);
    }

    public final ConstraintLayout rootLayout;
    public long dirtyFlags = -1L;

    public SourceItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five views are mapped, indexed 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    /**
     * 绑定到一个具体的布局实现上。
     *
     * @param bindingComponent DataBind组件
     * @param root             根视图
     * @param bindings         映射得到的视图
     */
    public SourceItemBindingImpl(DataBindingComponent bindingComponent,
                                 View root,
                                 Object[] bindings) {
        // A local field count of 0 means nothing is observed. Index 2 becomes the play icon, 3 the
        // picture, 4 the name and 1 the sub name.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[1]
        );
        // Only views that were located by tag have their tags cleared. The views located by id
        // keep their tags.
        this.ivPlay.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvSubName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 falls inside mask 0x3, so the first pass binds both clicks and the sub-name
            // text.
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 9 is accepted. Other ids return false.
        if (9 == variableId) {
            setViewModel((CollectSourceItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(CollectSourceItem viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 is the view-model bit. A null view model binds null commands and null text
            // on the next pass.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so this method always reports no change.
        return false;
    }

    /**
     * 立即执行绑定事件。
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String dataName = null;
        CollectSourceItem viewModel = mViewModel;
        ConditionalAction<Object> itemClick = null;
        ConditionalAction<Object> dataClick = null;
        CollectSourceResultEntity.CollectSourceEntity dataBean = null;

        // Both dirty bits lead to the same reads, so a view-model change and a full invalidation
        // do identical work.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // read mViewModel.collectSource
                dataBean = viewModel.getCollectSource();
                // read mViewModel.cancelCommand
                dataClick = viewModel.getCancelCommand();
                // read mViewModel.previewCommand
                itemClick = viewModel.getPreviewCommand();
            }
            // read mViewModel.data.dataName
            if (dataBean != null) {
                dataName = dataBean.getDataName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The play icon gets the cancel command and the root gets the preview command. The
            // picture and the name views are not bound here.
            ViewUtils.debounceClick(this.ivPlay, dataClick, false);
            ViewUtils.debounceClick(this.rootLayout, itemClick, false);

            ViewBindings.bindText(this.tvSubName, dataName);
        }
    }

}
