package lib.core.startup;

import com.obdera.gdjianli.R;

/**
 * Animations of the start-up widgets: loading is the endless turn of the loading icon.
 */
public final class AnimRes {
    public static final int loading = R.anim.rotate_loading_circle;
}
