/*
 * Holds one integer id, assigned in a static initializer rather than at the declaration, so it is
 * not a compile-time constant and callers read it at run time.
 */
package res;

public final class StringRes {
    public static final int stringId;

    static {
        stringId = 2131755697;
    }
}
