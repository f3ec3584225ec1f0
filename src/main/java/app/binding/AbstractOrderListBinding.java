/*
 * Declares the abstract binding holder for an order list screen. It pairs a SmartRefreshLayout
 * with the RecyclerView it wraps, and exposes a public OrderViewModel slot.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.order.viewmodel.OrderViewModel;

public abstract class AbstractOrderListBinding extends ViewDataBinding {
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;

    /**
     * OrderListBindingImpl only stores this value. It sets no dirty flag and requests no rebind
     * when it is assigned.
     */
    public OrderViewModel mViewModel;

    public AbstractOrderListBinding(Object _bindingComponent, View _root, int _localFieldCount, SmartRefreshLayout refreshLayout, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }
}
