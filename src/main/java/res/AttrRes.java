/*
 * Holds one integer id, assigned in a static initializer rather than at the declaration, so it is
 * not a compile-time constant and callers read it at run time.
 */
package res;

public final class AttrRes {
    public static final int attrId;

    static {
        attrId = 2130772028;
    }
}
