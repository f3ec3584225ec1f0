/*
 * Binds a ConstraintLayout screen to a UserInfoViewModel, and the only live binding is the header
 * image, which gets the model's retry trigger as its command. The constructor maps the inflated
 * tree into a 17-slot array and hands the slots to the parent as typed views. It then calls
 * invalidateAll so a first pass runs. Calling setViewModel, or setVariable with id 14, sets bit
 * 0x1 and requests another pass. executeBindings takes and clears the flags under the lock, reads
 * the trigger only when the model is non-null, and binds it after releasing the lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.gdjianli.R;

import app.common.binding.CommandBinding;
import app.ui.common.ConditionalAction;
import app.user.viewmodel.UserInfoViewModel;

public class CertifiedStudyBinding extends AbstractCertifiedStudyBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots in the bindings array. Slot 0 (the root) and slot 1 (the header
     * image) are not listed here, and the constructor clears their tags after mapping. The listed
     * ids fill slots 2 to 16.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.ivRenzhengBg, 3);
        sViewsWithIds.put(R.id.tvRenzhengTitle, 4);
        sViewsWithIds.put(R.id.tvRenzhengHint, 5);
        sViewsWithIds.put(R.id.tvRenzheng, 6);
        // The groupNotRenzheng id lands in slot 7, which the constructor passes to the parent as
        // groupNotCertified.
        sViewsWithIds.put(R.id.groupNotRenzheng, 7);
        sViewsWithIds.put(R.id.ivStudy, 8);
        sViewsWithIds.put(R.id.tvStudyTitle, 9);
        sViewsWithIds.put(R.id.tvStudyHint, 10);
        sViewsWithIds.put(R.id.tvGoStudy, 11);
        sViewsWithIds.put(R.id.rvStudyList, 12);
        sViewsWithIds.put(R.id.groupStudy, 13);
        sViewsWithIds.put(R.id.ivNoStudy, 14);
        sViewsWithIds.put(R.id.tvNoStudy, 15);
        sViewsWithIds.put(R.id.groupNoStudy, 16);
    }

    // views
    public final ConstraintLayout rootLayout;

    /**
     * Starts at -1 with every bit set, and invalidateAll in the constructor then replaces it with
     * 0x2.
     */
    public long dirtyFlags = -1;

    public CertifiedStudyBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // There are 17 slots: the root, the header image and the 15 views mapped by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    public CertifiedStudyBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because this layout observes nothing, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (Group) bindings[16]
                , (Group) bindings[7]
                , (Group) bindings[13]
                , (ImageView) bindings[1]
                , (ImageView) bindings[14]
                , (ImageView) bindings[3]
                , (ImageView) bindings[8]
                , (RecyclerView) bindings[12]
                , (TextView) bindings[11]
                , (TextView) bindings[15]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[10]
                , (TextView) bindings[9]
                , (TextView) bindings[2]
        );
        // Resets the tags of the two views that were found without ids, now that mapping is done.
        this.headerImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        // setRootTag links the root view back to this binding. invalidateAll comes last so the
        // first pass sees every view field already assigned.
        setRootTag(root);
        invalidateAll();

    }

    public void setViewModel(UserInfoViewModel variable) {
        this.viewModel = variable;
        synchronized (this) {
            // Bit 0x1 marks the view model as changed and 0x2 comes from invalidateAll. executeBindings() acts on
            // either one (mask 0x3).
            dirtyFlags |= 0x1L;
        }
        // 14 is the view model's variable id, the same one setVariable matches. This tells
        // property listeners on the binding that the model changed.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 14 is accepted. Any other id returns false so the caller knows the variable is
        // not part of this layout. A non-null value of the wrong type fails the cast.
        if (14 == variableId) {
            setViewModel((UserInfoViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        // Copying and zeroing the flags under the lock means a setter that runs during this pass
        // sets fresh bits for the next pass instead of losing them.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        UserInfoViewModel variable = this.viewModel;
        ConditionalAction<Object> retryTrigger = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (variable != null) {
                // A null view model leaves the trigger null. The fragment base sets the view model
                // right after inflating, before this posted pass runs.
                retryTrigger = variable.getRetryTrigger();
            }

        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Runs outside the lock so view work never holds it. The header image is the only view
            // that changes on a rebind.
            CommandBinding.bind(this.headerImage, retryTrigger);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass runs, and again after each setViewModel
            // or invalidateAll.
            return dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending 0x1 is replaced by 0x2. Both still pass
            // the 0x3 test in executeBindings().
            dirtyFlags = 0x2L;
        }
        // requestRebind schedules a pass rather than calling executeBindings immediately.
        requestRebind();
    }

}
