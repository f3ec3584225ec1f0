/*
 * Declares the abstract binding holder for a layout with two description text views and a public
 * OrderMsgViewModel slot. The constructor hands the component, root and field count to
 * ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.collect.OrderMsgViewModel;

public abstract class AbstractPriceBinding extends ViewDataBinding {
    public final TextView tvXDesc;
    public final TextView tvYDesc;

    /**
     * No constructor argument fills this field, so it stays null until something assigns it.
     */
    public OrderMsgViewModel mViewModel;

    public AbstractPriceBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvXDesc, TextView tvYDesc) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvXDesc = tvXDesc;
        this.tvYDesc = tvYDesc;
    }
}
