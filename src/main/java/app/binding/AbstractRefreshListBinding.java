/*
 * Declares the abstract binding holder for a refreshable list. It pairs a SmartRefreshLayout with
 * its RecyclerView and adds a public MaterialViewModel slot.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.collect.MaterialViewModel;

public abstract class AbstractRefreshListBinding extends ViewDataBinding {
    public final SmartRefreshLayout refresh;
    public final RecyclerView list;

    /**
     * RefreshListBindingImpl stores this value only. Assigning it does not trigger any rebind.
     */
    public MaterialViewModel mViewModel;

    public AbstractRefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount, SmartRefreshLayout refresh, RecyclerView list) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refresh = refresh;
        this.list = list;
    }
}
