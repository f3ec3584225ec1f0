package app.util2;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlHelper {

    public static String toAbsoluteUrl(String relativeUrl) {
        if (!TextUtils.isEmpty(relativeUrl)) {
            String absoluteUrl = "http://mobile.school.example" + (relativeUrl.startsWith("/") ? "" : "/");
            absoluteUrl += relativeUrl;
            return absoluteUrl;
        }
        return null;
    }

    public static String decodeUrl(String url) {
        try {
            // Also turns '+' into a space. Returns null only if utf-8 is unsupported.
            String decodedUrl = URLDecoder.decode(url, "utf-8");
            return decodedUrl;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String padWithZeros(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // Keeps the last four characters after left-padding, e.g. "7" gives "0007" and "12345"
        // gives "2345".
        String zeroValue = "0000" + value;
        zeroValue = zeroValue.substring(zeroValue.length() - 4);
        return zeroValue;
    }

}
