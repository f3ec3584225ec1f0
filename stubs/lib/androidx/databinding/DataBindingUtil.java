/*
 * Stand-in for the data-binding runtime's androidx.databinding.DataBindingUtil (the runtime is not served
 * by any registry): inflates a layout, or takes an inflated one, and makes its binding through the
 * mappers. Only the members the app, bindingcollectionadapter and BaseRecyclerViewAdapterHelper call.
 *
 * Where the mappers come from: the real runtime constructs androidx.databinding.DataBinderMapperImpl, a
 * class the data-binding compiler generates in the app module to add the app's mapper. This build runs no
 * such compiler and the tree has no such class, so the merged mapper here is given the app's mapper,
 * com.obdera.accmobile.DataBinderMapperImpl, by class name (loaded on first use; it brings in the mappers
 * it depends on, com.obdera.basemvvm's among them). A name rather than a reference keeps this runtime
 * free of the app's classes.
 *
 * Root tags: the app's mappers accept a root view only when its tag is "layout/<layout name>_0", which the
 * data-binding compiler writes into each binding layout. The layouts here are plain aapt layouts, so
 * when a layout is inflated or bound by id and its root has no tag, that tag is set before the mappers
 * are asked (and taken off again when no mapper binds the layout).
 */
package androidx.databinding;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class DataBindingUtil {

    private static final MergedDataBinderMapper sMapper = new MergedDataBinderMapper();

    static {
        sMapper.addMapper("com.obdera.accmobile.DataBinderMapperImpl");
    }

    private DataBindingUtil() {
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, null);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        final boolean useChildren = parent != null && attachToParent;
        final int startChildren = useChildren ? parent.getChildCount() : 0;
        final View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            return bindToAddedViews(bindingComponent, parent, startChildren, layoutId);
        }
        return bind(bindingComponent, view, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bindToAddedViews(null, contentView, 0, layoutId);
    }

    /** The binding of an inflated binding layout's root, made when it has none yet. */
    public static <T extends ViewDataBinding> T bind(View root) {
        return bind(root, null);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root, DataBindingComponent bindingComponent) {
        T binding = getBinding(root);
        if (binding != null) {
            return binding;
        }
        Object tagObj = root.getTag();
        if (!(tagObj instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        String tag = (String) tagObj;
        int layoutId = sMapper.getLayoutId(tag);
        if (layoutId == 0) {
            layoutId = layoutIdFromTag(root.getResources(), root.getContext().getPackageName(), tag);
        }
        if (layoutId == 0) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tagObj);
        }
        return (T) sMapper.getDataBinder(bindingComponent, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        boolean tagged = false;
        if (root.getTag() == null) {
            root.setTag("layout/" + root.getResources().getResourceEntryName(layoutId) + "_0");
            tagged = true;
        }
        T binding = (T) sMapper.getDataBinder(bindingComponent, root, layoutId);
        if (binding == null && tagged) {
            root.setTag(null);
        }
        return binding;
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View[] roots, int layoutId) {
        return (T) sMapper.getDataBinder(bindingComponent, roots, layoutId);
    }

    /** The binding whose root is {@code view}, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) ViewDataBinding.getBinding(view);
    }

    /**
     * The binding of the layout {@code view} is part of: the nearest binding root among the view and its
     * parents. Stops at the root of a binding layout that has not been bound.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T findBinding(View view) {
        while (view != null) {
            ViewDataBinding binding = ViewDataBinding.getBinding(view);
            if (binding != null) {
                return (T) binding;
            }
            Object tag = view.getTag();
            if (tag instanceof String && ((String) tag).startsWith("layout/") && ((String) tag).endsWith("_0")) {
                return null;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    /** The name of a binding variable id, e.g. 7 gives "itemCollectCourseVM", or null. */
    public static String convertBrIdToString(int id) {
        return sMapper.convertBrIdToString(id);
    }

    private static <T extends ViewDataBinding> T bindToAddedViews(DataBindingComponent component,
            ViewGroup parent, int startChildren, int layoutId) {
        final int endChildren = parent.getChildCount();
        final int childrenAdded = endChildren - startChildren;
        if (childrenAdded == 1) {
            return bind(component, parent.getChildAt(endChildren - 1), layoutId);
        }
        final View[] children = new View[childrenAdded];
        for (int i = 0; i < childrenAdded; i++) {
            children[i] = parent.getChildAt(i + startChildren);
        }
        return bind(component, children, layoutId);
    }

    /** "layout/item_x_0" (or "layout-land/item_x_0") gives the id of layout item_x, or 0. */
    private static int layoutIdFromTag(Resources resources, String packageName, String tag) {
        int slash = tag.indexOf('/');
        int underscore = tag.lastIndexOf('_');
        if (!tag.startsWith("layout") || slash < 0 || underscore <= slash) {
            return 0;
        }
        return resources.getIdentifier(tag.substring(slash + 1, underscore), "layout", packageName);
    }
}
