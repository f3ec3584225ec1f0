package app.core.tools.capture.util;

import java.util.List;

/**
 * 列表工具
 */
public class ListUtils {

    /**
     * True for a null or empty list.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
