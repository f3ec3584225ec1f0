/*
 * Static string helpers: fixed-width padding, URL host lookup and replacement, query building,
 * blank and empty checks, CJK classification, and a test of whether a string is mostly symbols.
 * isSymbolHeavy builds on isWhitespace and isChineseChar. replaceHost depends on getHost.
 */
package app.util3;

import android.net.Uri;
import android.text.TextUtils;

import app.util2.Logger;

import java.lang.Character.UnicodeBlock;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil2 {

    public static final String EMPTY = "";

    /**
     * Keeps the last four characters: "7" becomes "00007" and then "0007", while "12345" becomes
     * "000012345" and then "2345", so longer input loses its leading characters.
     */
    public static String zeroPad(String src) {
        src = "0000" + src;
        int start = src.length() - 4;
        return src.substring(start);
    }

    /**
     * When the URL cannot be parsed, this logs the stack trace and returns an empty string.
     */
    public static String getHost(final String url) {
        try {
            URL u = new URL(url);
            return u.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * replaceFirst reads host2 as a regular expression, so its dots match any character. If either
     * host is blank the result is an empty string, not the input URL.
     */
    public static String replaceHost(final String url, final String host) {
        String host2 = getHost(url);
        String url2 = "";
        if (!isWhitespace(host2) && !isWhitespace(host)) {
            url2 = url.replaceFirst(host2, host);
        }
        return url2;
    }

    /**
     * A null url or params returns url unchanged. Otherwise each entry is appended in the map's
     * iteration order, and Uri.Builder encodes keys and values.
     */
    public static String appendQueryParams(final String url, final Map<String, String> params) {
        if (url == null || params == null) {
            return url;
        }
        String url2 = url;
        Uri uri = Uri.parse(url2);
        Uri.Builder b = uri.buildUpon();
        final Set<Map.Entry<String, String>> set = params.entrySet();
        for (Map.Entry<String, String> entry : set) {
            b.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        url2 = b.toString();
        return url2;
    }

    /**
     * trim() strips every character up to a space, so this accepts more blank input than
     * isWhitespace, which checks only space, tab, CR and LF.
     */
    public static boolean isBlank(final String src) {
        if (src == null || src.trim().length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * General punctuation and half- and full-width forms also count as Chinese here, so the ratio
     * test below does not treat those characters as symbols.
     */
    public static boolean isChineseChar(final char c) {
        final UnicodeBlock ub = UnicodeBlock.of(c);
        if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == UnicodeBlock.GENERAL_PUNCTUATION
                || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    public static boolean isWhitespace(final String userName) {
        if (userName == null || "".equals(userName)) {
            return true;
        }
        for (int i = 0; i < userName.length(); i++) {
            char c = userName.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断字符串中是否包含大量符号或者空白字符
     * 替换字符串中默认正则表达式中的集合元素，然后再判断集合字符串元素个数比率
     */
    public static boolean isSymbolHeavy(String searchKey) {
        try {
            if (isWhitespace(searchKey)) {
                return true;
            }
            Matcher matcher = Pattern.compile("").matcher(searchKey);
            searchKey = matcher.replaceAll("");
            searchKey = searchKey.replaceAll("", "");
            searchKey = searchKey.trim();

            // The ratio counts characters that are neither letters, digits nor Chinese: "ab!!"
            // gives 2/4 = 0.5, which is above 0.4, so the result is true.
            char chars[] = searchKey.toCharArray();
            float count = chars.length;

            float symbolCount = 0;
            for (int i = 0; i < chars.length; i++) {
                char aChar = chars[i];

                if (!Character.isLetterOrDigit(aChar) && !isChineseChar(aChar)) {
                    symbolCount++;
                }
            }
            return (symbolCount / count) > 0.4;
        } catch (Exception e) {
            // Any exception is logged and falls through to return true, so the string is treated
            // as symbol-heavy.
            Logger.debug(EMPTY, e.toString());
        }
        return true;
    }

    /**
     * Only null and "" count as empty; a string of spaces is not empty.
     */
    public static boolean isNotEmpty(String word) {
        if (word == null || "".equals(word)) {
            return false;
        }
        return true;
    }

    public static String nullToEmpty(String src) {
        return TextUtils.isEmpty(src) ? "" : src;
    }
}
