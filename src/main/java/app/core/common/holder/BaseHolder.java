package app.core.common.holder;

import android.view.View;

/**
 * Holds the root view of a piece of UI built by a subclass (the personal pickers and rows), so
 * dialogs can set it as their content. The type parameters name the data a holder shows and the
 * result it hands back; the holders in the tree do not use them.
 */
public class BaseHolder<D, R> {

    /**
     * May be null for holders that build their views in code.
     */
    protected View rootView;

    public BaseHolder(View rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }
}
