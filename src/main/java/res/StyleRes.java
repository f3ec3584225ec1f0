/*
 * Holds one integer id, assigned in a static initializer rather than at the declaration, so it is
 * not a compile-time constant and callers read it at run time.
 */
package res;

public final class StyleRes {
    public static final int styleId;

    static {
        styleId = 2131820799;
    }
}
