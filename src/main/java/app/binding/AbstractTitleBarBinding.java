/*
 * Declares the abstract binding holder for a title bar. It holds a bar container, back, collect
 * and share icons, a TBSLookUpView and a title text, along with a MaterialViewModel slot.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.obdera.accmobile.cytalia.view.TBSLookUpView;

import app.collect.MaterialViewModel;

public abstract class AbstractTitleBarBinding extends ViewDataBinding {
    public final ConstraintLayout ctlBar;
    public final ImageView ivBack;
    public final ImageView ivCollect;
    public final ImageView ivShare;
    public final TBSLookUpView tbsLookUpView;
    public final TextView tvTitle;

    /**
     * TitleBarBindingImpl only stores this value, and its binding pass never reads it.
     */
    public MaterialViewModel mViewModel;

    /**
     * Six views are stored as given. The subclass maps them from array indexes 1, 2, 4, 5, 6 and
     * 3, in that order.
     */
    public AbstractTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout ctlBar, ImageView ivBack, ImageView ivCollect, ImageView ivShare, TBSLookUpView tbsLookUpView, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ctlBar = ctlBar;
        this.ivBack = ivBack;
        this.ivCollect = ivCollect;
        this.ivShare = ivShare;
        this.tbsLookUpView = tbsLookUpView;
        this.tvTitle = tvTitle;
    }
}
