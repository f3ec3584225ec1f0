package app.lib.basemodule;

import com.obdera.gdjianli.R;

/**
 * Layouts of the base module: CAPTURE is CaptureActivity's content.
 */
public final class LayoutRes {
    public static final int CAPTURE = R.layout.basemodule_capture;
}
