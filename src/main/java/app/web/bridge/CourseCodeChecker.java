/*
 * Decides whether a URL's last path segment, the text between the final "/" and the final ".", is
 * exactly two ASCII letters followed by ten digits. For example, ".../ab0123456789.html" yields
 * "ab0123456789", which matches.
 */
package app.web.bridge;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CourseCodeChecker {
    /**
     * 判断是否是课程码
     */
    public static boolean isCourseCode(final String url) {

        // 首先，为了保证url不出现长度为0 而导致崩溃，特定情况封锁掉
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // 获取最后一个"/"之后字符的位置和最后一个"."的位置
        int startIndex = url.lastIndexOf("/") + 1;
        int endIndex = url.lastIndexOf(".");

        // 纠错，开始位置不小于url的length的时候直接返回false
        if (startIndex >= url.length()) {
            return false;
        }

        // 纠错，开始位置不小于结束位置的时候，不执行subString
        if (startIndex >= endIndex) {
            // This also rejects a URL with no dot (endIndex -1) or with an empty name such as
            // ".../.html", where substring would fail or give nothing.
            return false;
        }

        String path = url.substring(url.lastIndexOf("/") + 1,
                url.lastIndexOf("."));

        Pattern pattern = Pattern.compile("^[a-zA-Z]{2}[0-9]{10}$");
        Matcher matcher = pattern.matcher(path);
        return matcher.matches();
    }
}
