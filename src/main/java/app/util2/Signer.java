/*
 * Builds request signatures by hashing the parameters in call order, followed by a fixed salt and
 * the last timestamp stored by refreshTimestamp.
 */
package app.util2;

import app.crypto.Hasher;

public class Signer {

    private static long timestamp;

    private static String salt = "SIGN_SALT_PLACEHOLDER";

    public static String sign(String ... params) {

        StringBuffer buffer = new StringBuffer();
        for (String param : params) {
            buffer.append(param);
        }
        // E.g. sign("a", "b") hashes "ab", then the salt, then the timestamp; before any
        // refreshTimestamp call the timestamp part is "0".
        buffer.append(salt).append(timestamp);
        String signString = Hasher.hash(buffer.toString());
        return signString;
    }

    public static String refreshTimestamp() {

        // The returned string is exactly the value sign will append. It is shared by all callers
        // and threads until the next refresh.
        timestamp = System.currentTimeMillis();
        String timestampString = String.valueOf(timestamp);
        return timestampString;
    }

    public static class ApiNames {

        // type字段
        public static String typeKey = "type";

        // 信息查询接口
        public static String infoSearch = "infoSearch";

        // 广告列表
        public static String adList = "getAdList";

        // 直播接口
        public static String liveList = "getLiveList";

        // 已购课程
        public static String boughtCourse = "boughtCourse";

        // 直播收藏
        public static String liveCollected = "liveCollected";

        public static String selectData = "selectData";

        // 搜索接口
        public static String searchCourseList = "searchCourseList";

        public static String updateUser = "updateuser";
    }
}
