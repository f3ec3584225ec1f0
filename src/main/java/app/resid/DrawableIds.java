/*
 * Holds one drawable resource id as a compile-time constant.
 */
package app.resid;

public final class DrawableIds {
    public static final int resId = 2131165274;
}
