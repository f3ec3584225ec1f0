package app.util2;

import android.content.Context;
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

    /**
     * Makes an address ready for a web view: trims it, and gives an address written without a
     * scheme ("www.x.example/a", "//www.x.example/a") the http scheme. Addresses with a scheme
     * (http, https, javascript, file, tel ...) are left as they are; null gives "".
     */
    public static String formatUrl(String url) {
        if (url == null) {
            return "";
        }
        String formatted = url.trim();
        if (formatted.length() == 0 || formatted.matches("(?s)^[a-zA-Z][a-zA-Z0-9+.\\-]*:.*")) {
            return formatted;
        }
        if (formatted.startsWith("//")) {
            return "http:" + formatted;
        }
        return "http://" + formatted;
    }

    /**
     * A web page asked to load no address has nothing to show, so the page hosting it closes
     * instead (see X5WebView.loadUrl).
     */
    public static boolean shouldFinish(Context context, String url) {
        return context != null && (url == null || url.trim().length() == 0);
    }

}
