/*
 * Binds a collected-live item. Setting the view model, or a change in its placeholder observable,
 * sets bits in a shared dirty mask and requests a rebind. executeBindings then takes and clears
 * that mask under the lock, reads the title, image URL, placeholder and two commands, and applies
 * them to the views. The placeholder field is observed as local field 0, so a change to it reloads
 * only the rounded image. The constructor ends with invalidateAll so that the first pass binds
 * every view.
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
import app.cytalia.collect.item.CollectLiveItem;

/**
 * 与{@link AbstractLiveCollectBinding}对应的DataBinding实现，用于绑定收藏直播的ViewModel。
 */
public class LiveCollectBindingImpl extends AbstractLiveCollectBinding {

    /**
     * Both tables are null, so mapBindings finds all four views through their binding tags and not
     * through view ids.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;

    public final ConstraintLayout rootLayout;
    // 位0：圆角占位图字段，位1：ViewModel，位2：全部失效
    public long dirtyFlags = -1L;

    /**
     * mapBindings returns four views indexed 0 to 3. The next constructor unpacks them by
     * position, and each cast throws if its slot holds a different view type.
     */
    public LiveCollectBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    /**
     * 绑定到一个具体的布局实现上。
     *
     * @param bindingComponent DataBind组件
     * @param root             根视图
     * @param bindings         映射得到的视图
     */
    public LiveCollectBindingImpl(DataBindingComponent bindingComponent,
                                  View root,
                                  Object[] bindings) {
        // A local field count of 1 reserves the single observer slot used for the placeholder
        // field.
        super(bindingComponent, root, 1
                , (ImageView) bindings[3]
                , (ShapeableImageView) bindings[1]
                , (TextView) bindings[2]);
        // Clears the tags that mapBindings relied on. The root tag is then set so the binding can
        // be found again from the root view.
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
            // Bit 0x4 alone is enough here because both masks in executeBindings, 0x7 and 0x6,
            // contain it.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero mask counts as pending, including the initial -1 that exists before
        // invalidateAll runs.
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
        // Only variable id 8 is accepted. Any other id changes nothing and returns false.
        if (8 == variableId) {
            setViewModel((CollectLiveItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(CollectLiveItem viewModel) {
        this.mViewModel = viewModel;
        // Bit 0x2 marks the text, the clicks and the image for rebind. A null view model is
        // accepted, and on the next pass it binds null text, null commands and placeholder 0.
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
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
        // Only field id 0 sets bit 0x1 and returns true, which lets the base class schedule a
        // rebind. Any other id is ignored.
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
        // The mask is copied and zeroed under the setters' lock, so a bit set while this pass runs
        // is kept for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String liveTitle = null;
        String liveImg = null;
        CollectLiveItem viewModel = mViewModel;
        Integer cornerDraw = null;
        androidx.databinding.ObservableField<Integer> viewModelDefaultCornerDraw = null;
        CollectLiveResultEntity.CollectLiveEntity dataBean = null;
        ConditionalAction<Object> liveLinkClick = null;
        ConditionalAction<Object> itemClick = null;
        int roundDrawable = 0;

        // Example: a change to the placeholder alone leaves mask 0x1. That passes the 0x7 check
        // but fails 0x6, so the title and the clicks keep their earlier bindings.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read mViewModel.placeholderImage
                viewModelDefaultCornerDraw = viewModel.getPlaceholderImage();
                // read mViewModel.collectLive
                dataBean = viewModel.getCollectLive();
            }
            // This call runs even when the view model is null. Registering null drops the old
            // observer, and a new field replaces it in slot 0.
            updateLiveDataRegistrationCompat(viewModelDefaultCornerDraw);
            if (viewModelDefaultCornerDraw != null) {
                cornerDraw = viewModelDefaultCornerDraw.get();
            }

            // read mViewModel.liveInfo.liveImg
            if (dataBean != null) {
                liveImg = dataBean.getLiveImg();
            }
            // safeUnbox turns a null Integer into 0, so a missing view model or an empty field
            // gives placeholder 0.
            roundDrawable = ViewDataBinding.safeUnbox(cornerDraw);
            if ((dirtyFlags & 0x6L) != 0) {
                // read mViewModel.liveInfo.liveTitle
                if (dataBean != null) {
                    liveTitle = dataBean.getLiveTitle();
                }
                if (viewModel != null) {
                    // read mViewModel.liveLinkCommand
                    liveLinkClick = viewModel.getLiveLinkCommand();
                    // read mViewModel.cancelCommand
                    itemClick = viewModel.getCancelCommand();
                }
            }
        }

        // The image click gets the cancel command and the root click gets the live-link command.
        if ((dirtyFlags & 0x6L) != 0) {
            ViewUtils.debounceClick(this.image, itemClick, false);
            ViewUtils.debounceClick(this.rootLayout, liveLinkClick, false);

            ViewBindings.bindText(this.title, liveTitle);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The image is reloaded on any bit, because both the URL and the placeholder feed this
            // one call.
            ViewBindings.loadRoundImage(this.shapeImage, liveImg, roundDrawable);
        }
    }

    // 以本地字段0观察圆角占位图字段
    private void updateLiveDataRegistrationCompat(androidx.databinding.ObservableField<Integer> observable) {
        updateRegistration(0, observable);
    }

}
