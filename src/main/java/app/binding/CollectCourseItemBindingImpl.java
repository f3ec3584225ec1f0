/*
 * Binds a collected-course row to a CollectCourseItem. The entity's cover image string goes to
 * ViewBindings.loadPlaceholderImage for the cover view. The course name goes into priceText
 * through ViewBindings.bindText. The item's cancel command is passed with false to
 * ViewUtils.debounceClick on nameText. All four views are located without an id map. Bit 0x1 marks
 * a new item and 0x2 marks the initial invalidateAll, and one combined mask drives the whole pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.obdera.accmobile.cytalia.model.entity.CollectCourseResultEntity;

import app.ui.binding.ViewBindings;
import app.ui.common.ConditionalAction;
import app.ui.common.ViewUtils;
import app.cytalia.collect.item.CollectCourseItem;

public class CollectCourseItemBindingImpl extends AbstractCollectCourseItemBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view here needs an id lookup; mapBindings fills every slot without one.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    // views
    public final RelativeLayout rootLayout;

    public long dirtyFlags = -1;

    public CollectCourseItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // There are 4 slots: the root in 0, the cover image in 1, the price text in 2 and the name
        // text in 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public CollectCourseItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent constructor takes the views in the order name, cover, price, so slot 3 comes
        // first and slot 2 last.
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
        // Clears the tags on all four mapped views once mapping no longer needs them.
        this.nameText.setTag(null);
        this.coverImage.setTag(null);
        this.priceText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();

    }

    public void setViewModel(CollectCourseItem variable) {
        this.viewModel = variable;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // 7 is this layout's id for the item variable, the same one setVariable checks.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (7 == variableId) {
            setViewModel((CollectCourseItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        CollectCourseItem variable = this.viewModel;

        // All four locals stay null unless both the item and its collect-course entity exist. In
        // that case the loader, the text binder and the click helper all receive null.
        CollectCourseResultEntity.CollectCourseEntity data = null;
        ConditionalAction<Object> cancelAction = null;
        String coverImg = null;
        String courseName = null;

        // This block runs on the first pass (0x2 from invalidateAll) and whenever setViewModel adds
        // 0x1.
        if ((dirtyFlags & 0x3L) != 0) {
            if (variable != null) {
                data = variable.getCollectCourse();
                cancelAction = variable.getCancelCommand();
            }

            // Checked on its own because a non-null item can still return a null entity.
            if (data != null) {
                coverImg = data.getCoverImg();
                courseName = data.getCourseName();
            }

        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Any qualifying pass rebinds all three views together, even if only one value
            // changed, because a single bit covers the whole item.
            ViewUtils.debounceClick(this.nameText, cancelAction, false);
            ViewBindings.loadPlaceholderImage(this.coverImage, coverImg);
            ViewBindings.bindText(this.priceText, courseName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from a setViewModel or invalidateAll call until the next executeBindings
            // clears it.
            return dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces a pending 0x1 rather than adding to it. The 0x3 mask in executeBindings
            // treats either bit the same way.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
