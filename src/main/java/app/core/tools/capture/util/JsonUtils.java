package app.core.tools.capture.util;

import com.google.gson.JsonParser;

/**
 * JSON工具
 */
public class JsonUtils {

    /**
     * True when the text is a JSON object or array, e.g. "{\"a\":1}" or "[1,2]"; false for null,
     * blank, plain text and malformed JSON.
     */
    public static boolean isJson(String text) {
        if (text == null) {
            return false;
        }
        String trimmed = text.trim();
        if (!(trimmed.startsWith("{") && trimmed.endsWith("}"))
                && !(trimmed.startsWith("[") && trimmed.endsWith("]"))) {
            return false;
        }
        try {
            new JsonParser().parse(trimmed);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
