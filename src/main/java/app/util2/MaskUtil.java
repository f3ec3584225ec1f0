/*
 * Hides the middle of long strings: anything over 15 characters has positions 6 to 13 replaced by
 * eight asterisks, e.g. "ABCDEFGHIJKLMNOP" becomes "ABCDEF********OP". Empty or null input gives
 * null.
 */
package app.util2;

import android.text.TextUtils;

public class MaskUtil {

    public static String maskMiddle(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        String result = string;
        if (result.length() > 15) {
            StringBuilder sb = new StringBuilder(string);
            sb.replace(6, 14, "********");
            result = sb.toString();
        }
        return result;
    }
}
