/*
 * Holds typed references to the views of a layout built from three display groups (not certified,
 * study, no study), a header image, a study RecyclerView and several labels, along with the
 * UserInfoViewModel assigned to it. A concrete subclass finds each view in the inflated hierarchy
 * and passes it up through the constructor in a fixed order.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.user.viewmodel.UserInfoViewModel;

public abstract class AbstractCertifiedStudyBinding extends ViewDataBinding {

    /**
     * Public and unguarded. CertifiedStudyBinding.setViewModel writes it and also sets a dirty bit
     * and requests a rebind, so assigning the field directly leaves the views showing the old
     * model.
     */
    public UserInfoViewModel viewModel;

    public final Group groupNoStudy;
    public final Group groupNotCertified;
    public final Group groupStudy;
    public final ImageView headerImage;
    public final ImageView ivNoStudy;
    public final ImageView ivRenzhengBg;
    public final ImageView ivStudy;
    public final RecyclerView studyList;
    public final TextView tvGoStudy;
    public final TextView tvNoStudy;
    public final TextView tvRenzheng;
    public final TextView certifyHint;
    public final TextView tvRenzhengTitle;
    public final TextView tvStudyHint;
    public final TextView tvStudyTitle;
    public final TextView tvTitle;


    /**
     * The parameters are positional, and the subclass fills them with casts from its bindings
     * array, so reordering them here would attach views to the wrong fields or fail those casts.
     * Note that rvStudyList is stored as studyList and tvRenzhengHint as certifyHint.
     */
    public AbstractCertifiedStudyBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    Group groupNoStudy, Group groupNotCertified, Group groupStudy,
                                    ImageView headerImage, ImageView ivNoStudy, ImageView ivRenzhengBg, ImageView ivStudy,
                                    RecyclerView rvStudyList, TextView tvGoStudy, TextView tvNoStudy, TextView tvRenzheng,
                                    TextView tvRenzhengHint, TextView tvRenzhengTitle, TextView tvStudyHint, TextView tvStudyTitle, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.groupNoStudy = groupNoStudy;
        this.groupNotCertified = groupNotCertified;
        this.groupStudy = groupStudy;
        this.headerImage = headerImage;
        this.ivNoStudy = ivNoStudy;
        this.ivRenzhengBg = ivRenzhengBg;
        this.ivStudy = ivStudy;
        this.studyList = rvStudyList;
        this.tvGoStudy = tvGoStudy;
        this.tvNoStudy = tvNoStudy;
        this.tvRenzheng = tvRenzheng;
        this.certifyHint = tvRenzhengHint;
        this.tvRenzhengTitle = tvRenzhengTitle;
        this.tvStudyHint = tvStudyHint;
        this.tvStudyTitle = tvStudyTitle;
        this.tvTitle = tvTitle;
    }

}
