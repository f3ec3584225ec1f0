package app.ui.res;

import com.obdera.gdjianli.R;

/**
 * Layout resource ids of the base activities, BaseFragment, BaseWebActivity and ExitDialog.
 */
public final class FragmentLayoutIds {
    /**
     * Root of BaseActivity and BaseFragmentActivity: title bar container above content container.
     */
    public static final int baseActivityLayout = R.layout.baseui_base_container;
    /**
     * Root of BaseViewFragmentActivity; it needs the same two containers.
     */
    public static final int baseViewActivityLayout = R.layout.baseui_base_container;
    /**
     * Root of BaseFragment; it needs the same two containers.
     */
    public static final int base = R.layout.baseui_base_container;
    public static final int webActivityLayout = R.layout.baseui_web_activity;
    public static final int exitDialog = R.layout.baseui_exit_dialog;
}
