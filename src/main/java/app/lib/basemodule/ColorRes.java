package app.lib.basemodule;

import com.obdera.gdjianli.R;

/**
 * Colours of the base module: VIEWFINDER_COLOR paints the scan frame's corners and laser line.
 */
public final class ColorRes {
    public static final int VIEWFINDER_COLOR = R.color.basemodule_viewfinder;
}
