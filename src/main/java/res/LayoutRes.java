/*
 * Holds one integer id, assigned in a static initializer rather than at the declaration, so it is
 * not a compile-time constant and callers read it at run time.
 */
package res;

public final class LayoutRes {
    public static final int layoutId;

    static {
        layoutId = 2131427627;
    }
}
