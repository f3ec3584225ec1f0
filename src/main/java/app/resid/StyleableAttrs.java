/*
 * Holds four attribute resource ids in an array, with constants naming each array position.
 */
package app.resid;

public final class StyleableAttrs {
    public static final int[] attrIds = {
            2130903914,
            2130903915,
            2130903916,
            2130903918
    };

    /**
     * These indexes match the array order above, so reordering the array changes what each index
     * refers to.
     */
    public static final int index0 = 0;
    public static final int index1 = 1;
    public static final int index2 = 2;
    public static final int index3 = 3;
}
