/*
 * Binds a live item that can be toggled between collected and not collected. Setting the view
 * model, or a change in its placeholder observable, sets dirty bits and requests a rebind.
 * executeBindings takes and clears the mask under the lock, then reads the title, image URL,
 * collect flag, placeholder and two commands. It sets the image's selected state, attaches
 * debounced clicks and loads the rounded picture. A change to the placeholder alone reaches only
 * the picture load. The constructor ends with invalidateAll so that every view is bound once.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obdera.accmobile.cytalia.model.entity.CollectLiveResultEntity;
import com.google.android.material.imageview.ShapeableImageView;

import app.ui.binding.ViewBindings;
import app.ui.common.ConditionalAction;
import app.ui.common.ViewUtils;
import app.cytalia.collect.item.CollectLiveToggleItem;

/**
 * 与{@link AbstractLiveResultBinding}对应的DataBinding实现，用于绑定可收藏的直播条目ViewModel。
 */
public class LiveResultBindingImpl extends AbstractLiveResultBinding {

    /**
     * Both tables are null, so all four views are found through their binding tags.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;

    public final ConstraintLayout rootLayout;
    // 位0：圆角占位图字段，位1：ViewModel，位2：全部失效
    public long dirtyFlags = -1L;

    public LiveResultBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects four views. The next constructor uses index 0 as the root, 1 as the
        // rounded image, 2 as the title and 3 as the toggle image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    /**
     * 绑定到一个具体的布局实现上。
     *
     * @param bindingComponent DataBind组件
     * @param root             根视图
     * @param bindings         映射得到的视图
     */
    public LiveResultBindingImpl(DataBindingComponent bindingComponent,
                                 View root,
                                 Object[] bindings) {
        // The one local field slot holds the placeholder observable.
        super(bindingComponent, root, 1
                , (ImageView) bindings[3]
                , (ShapeableImageView) bindings[1]
                , (TextView) bindings[2]);
        // Clears the tags used during mapping, then tags the root so the binding can be looked up
        // from it.
        this.image.setTag(null);
        this.shapeImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The mask 0x4 is contained in both 0x7 and 0x6, so the first pass binds the title,
            // the clicks, the selected state and the image.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // A nonzero mask, including the initial -1, reports pending work.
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
        // Only variable id 10 is accepted. Other ids change nothing and return false.
        if (10 == variableId) {
            setViewModel((CollectLiveToggleItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(CollectLiveToggleItem viewModel) {
        this.mViewModel = viewModel;
        // Bit 0x2 schedules everything except a placeholder-only refresh. A null view model is
        // accepted, and it binds null text and commands, an unselected image and placeholder 0.
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the placeholder observable that executeBindings registers.
                return onChangeLiveData((androidx.databinding.ObservableField<Integer>) object, fieldId);
        }
        return false;
    }

    /**
     * Live数据变化回调。
     *
     * @param object  数据对象
     * @param fieldId id
     * @return 处理结果
     */
    public final boolean onChangeLiveData(androidx.databinding.ObservableField<Integer> object, int fieldId) {
        // Field id 0 sets bit 0x1 and returns true so the base class schedules a rebind. Any other
        // id returns false.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The mask is swapped to zero under the lock, so a bit set during this pass waits for the
        // next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String liveTitle = null;
        boolean isColletSelect = false;
        String liveImg = null;
        CollectLiveToggleItem viewModel = mViewModel;
        Integer cornerDraw = null;
        androidx.databinding.ObservableField<Integer> viewModelDefaultCornerDraw = null;
        CollectLiveResultEntity.CollectLiveEntity liveInfo = null;
        ConditionalAction<Object> liveLinkClick = null;
        ConditionalAction<Object> collectClick = null;
        int roundDrawable = 0;

        // Example: mask 0x1 from a placeholder change enters here but fails the 0x6 check below,
        // so only the picture is reloaded.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read mViewModel.placeholderImage
                viewModelDefaultCornerDraw = viewModel.getPlaceholderImage();
                // read mViewModel.collectLive
                liveInfo = viewModel.getCollectLive();
            }
            // Registering null when there is no view model removes the previous observer from slot
            // 0.
            updateLiveDataRegistrationCompat(viewModelDefaultCornerDraw);
            if (viewModelDefaultCornerDraw != null) {
                cornerDraw = viewModelDefaultCornerDraw.get();
            }

            // read mViewModel.liveInfo.liveImg
            if (liveInfo != null) {
                liveImg = liveInfo.getLiveImg();
            }
            // safeUnbox maps a missing placeholder to 0.
            roundDrawable = ViewDataBinding.safeUnbox(cornerDraw);
            if ((dirtyFlags & 0x6L) != 0) {
                // Only an exact 1 counts as collected. For example, isCollect 1 selects the image,
                // while 0, 2 or a null entity leaves it unselected.
                if (liveInfo != null) {
                    // read mViewModel.liveInfo.liveTitle
                    liveTitle = liveInfo.getLiveTitle();
                    // read mViewModel.liveInfo.isCollect == 1
                    isColletSelect = liveInfo.getIsCollect() == 1;
                }
                if (viewModel != null) {
                    // read mViewModel.toggleCommand
                    collectClick = viewModel.getToggleCommand();
                    // read mViewModel.liveLinkCommand
                    liveLinkClick = viewModel.getLiveLinkCommand();
                }
            }
        }

        // The toggle command goes on the image and the live-link command on the root. These are
        // rebound only on a view-model or full invalidation.
        if ((dirtyFlags & 0x6L) != 0) {
            ViewBindings.setSelectedState(this.image, isColletSelect);
            ViewUtils.debounceClick(this.image, collectClick, false);
            ViewUtils.debounceClick(this.rootLayout, liveLinkClick, false);

            ViewBindings.bindText(this.title, liveTitle);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The picture is reloaded on any of the three bits, since both the URL and the
            // placeholder feed this call.
            ViewBindings.loadRoundImage(this.shapeImage, liveImg, roundDrawable);
        }
    }

    // 以本地字段0观察圆角占位图字段
    private void updateLiveDataRegistrationCompat(androidx.databinding.ObservableField<Integer> observable) {
        // Slot 0 matches the local field count of 1 given to the constructor.
        updateRegistration(0, observable);
    }

}
