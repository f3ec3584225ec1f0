/*
 * Returns its argument unchanged and throws NullPointerException, with no message, when the
 * argument is null.
 */
package app.util2;

public class ObjectUtils {
    /**
     * 传输空判断
     */
    public static <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }
}
