/*
 * Declares the abstract binding holder for a collected-source row. It has a play icon, a picture
 * and two text views, plus a CollectSourceItem slot that the subclass reads during binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.cytalia.collect.item.CollectSourceItem;

public abstract class AbstractSourceItemBinding extends ViewDataBinding {
    public final ImageView ivPlay;
    public final ImageView ivPic;
    public final TextView tvName;
    public final TextView tvSubName;

    public CollectSourceItem mViewModel;

    /**
     * Arguments arrive by position. SourceItemBindingImpl passes bindings 2, 3, 4 and 1, so the
     * play icon comes from index 2 and the sub name from index 1.
     */
    public AbstractSourceItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivPlay, ImageView ivPic, TextView tvName, TextView tvSubName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPlay = ivPlay;
        this.ivPic = ivPic;
        this.tvName = tvName;
        this.tvSubName = tvSubName;
    }
}
