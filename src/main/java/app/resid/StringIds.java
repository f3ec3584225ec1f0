/*
 * Holds one string resource id as a compile-time constant.
 */
package app.resid;

public final class StringIds {
    public static final int resId = 2131820798;
}
