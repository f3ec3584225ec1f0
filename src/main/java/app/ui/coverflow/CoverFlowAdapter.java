/*
 * Adapter base for a FancyCoverFlow that wraps every item in a FancyCoverFlowItemWrapper carrying
 * the parent's reflection settings. getView is final: it recycles the wrapper, passes the old
 * inner child to getCoverFlowItem2 for reuse, and adds whatever view that method returns.
 */
package app.ui.coverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdera.baseui.adapter.FancyCoverFlowItemWrapper;
import com.obdera.baseui.widget.FancyCoverFlow;

public abstract class CoverFlowAdapter extends BaseAdapter {

    //reflectionGap、reflectionRatio:统一封装CoverFlowItemWrapper
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // The cast requires that the adapter is attached only to a FancyCoverFlow; any other
        // parent throws ClassCastException.
        FancyCoverFlow fancyCoverFlow = (FancyCoverFlow) parent;

        // 重用上次的View
        FancyCoverFlowItemWrapper wrapper;
        View wrappedChild = null;
        // A recycled view is a wrapper from an earlier call. Its single child is taken out so the
        // subclass can reuse it, and the wrapper is emptied before the new child is added.
        if (convertView != null) {
            wrapper = (FancyCoverFlowItemWrapper) convertView;
            wrappedChild = wrapper.getChildAt(0);
            wrapper.removeAllViews();
        } else {
            wrapper = new FancyCoverFlowItemWrapper(parent.getContext());
        }

        View child = getCoverFlowItem2(position, wrappedChild, parent);

        if (child == null)
            throw new NullPointerException("getCoverFlowItem() was expected to return a view, but null was returned.");

        boolean reflection = fancyCoverFlow.isReflectionEnabled();
        wrapper.setReflectionEnabled(reflection);
        if (reflection) {
            wrapper.setReflectionGap(fancyCoverFlow.getReflectionGap());
            wrapper.setReflectionRatio(fancyCoverFlow.getReflectionRatio());
        }
        wrapper.addView(child);
        // The wrapper adopts the child's layout params, so the child's size sets the item's size.
        wrapper.setLayoutParams(child.getLayoutParams());

        return wrapper;
    }

    public abstract View getCoverFlowItem2(int i, View reusedChild, ViewGroup parent);
}
