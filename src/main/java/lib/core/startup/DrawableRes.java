package lib.core.startup;

import com.obdera.gdjianli.R;

/**
 * Drawables of the start-up widgets: the dark rounded panel behind the loading dialog and the
 * icon that turns while it is shown.
 */
public final class DrawableRes {
    public static final int loadingBackground = R.drawable.startup_loading_background;
    public static final int loadingIcon = R.drawable.startup_loading_icon;
}
