package lib.debug.network.capture.util;

import java.util.List;

/**
 * List checks for the capture screens.
 */
public class ListUtils2 {

    /**
     * True for a null or empty list.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
