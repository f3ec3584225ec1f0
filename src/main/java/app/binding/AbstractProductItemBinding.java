/*
 * Declares the abstract binding holder for a product row. It has a picture, a name, a pay text and
 * a price text, plus a public OrderMsgViewModel slot.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.collect.OrderMsgViewModel;

public abstract class AbstractProductItemBinding extends ViewDataBinding {
    public final ImageView ivPic;
    public final TextView tvName;
    public final TextView tvPay;
    public final TextView tvPrice;

    public OrderMsgViewModel mViewModel;

    /**
     * The parameter order is pay before price. Both are TextView, so if a caller swaps them the
     * code still compiles; ProductItemBindingImpl passes bindings[4] as pay and bindings[3] as
     * price.
     */
    public AbstractProductItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivPic, TextView tvName, TextView tvPay, TextView tvPrice) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPic = ivPic;
        this.tvName = tvName;
        this.tvPay = tvPay;
        this.tvPrice = tvPrice;
    }
}
