/*
 * Holds four integer ids, assigned in a static initializer rather than at their declarations, so
 * they are not compile-time constants and other classes read the current values at run time.
 */
package res;

public final class DrawableRes {
    public static final int firstDrawable;
    public static final int secondDrawable;
    public static final int thirdDrawable;
    public static final int fourthDrawable;

    static {
        firstDrawable = 2131231902;
        secondDrawable = 2131231903;
        thirdDrawable = 2131231904;
        fourthDrawable = 2131231906;
    }
}
