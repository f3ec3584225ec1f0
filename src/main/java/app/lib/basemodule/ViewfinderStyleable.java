/*
 * Collects the generated R.styleable entries of the scan frame view under short constants, so code
 * that reads its XML attributes can name them through this class alone.
 */
package app.lib.basemodule;

import com.obdera.gdjianli.R;

/**
 * ViewfinderView's XML attributes: STYLEABLE for obtainStyledAttributes, the others are the indexes
 * into the TypedArray it returns.
 */
public final class ViewfinderStyleable {
    /**
     * Each index below is a position within this array, so it is valid only on a TypedArray
     * obtained with this same array.
     */
    public static final int[] STYLEABLE = R.styleable.basemodule_ViewfinderView;
    public static final int CORNER_COLOR = R.styleable.basemodule_ViewfinderView_vf_cornerColor;
    public static final int LASER_COLOR = R.styleable.basemodule_ViewfinderView_vf_laserColor;
    public static final int FRAME_COLOR = R.styleable.basemodule_ViewfinderView_vf_frameColor;
    public static final int RESULT_POINT_COLOR = R.styleable.basemodule_ViewfinderView_vf_resultPointColor;
    public static final int MASK_COLOR = R.styleable.basemodule_ViewfinderView_vf_maskColor;
    public static final int RESULT_MASK_COLOR = R.styleable.basemodule_ViewfinderView_vf_resultMaskColor;
    public static final int TEXT_COLOR = R.styleable.basemodule_ViewfinderView_vf_textColor;
    public static final int HINT_TEXT = R.styleable.basemodule_ViewfinderView_vf_hintText;
    public static final int TEXT_SIZE = R.styleable.basemodule_ViewfinderView_vf_textSize;
}
