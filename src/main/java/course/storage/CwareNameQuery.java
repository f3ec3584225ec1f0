/*
 * Returns a courseware name from course_cware for a cwId; PlayRecordConverter uses it to prefer
 * the locally stored name.
 */
package course.storage;

import android.database.Cursor;
import android.text.TextUtils;

public class CwareNameQuery {
    /**
     * Empty or null input returns "" without touching the database. A missing row or a failed
     * query returns null; PlayRecordConverter treats both as empty through TextUtils.isEmpty.
     */
    public static String getCwareName(String cwareid) {
        if (TextUtils.isEmpty(cwareid)) {
            return "";
        }

        Cursor cursor = null;
        String cwareName = null;

        try {
            String[] args = {cwareid.trim()};
            String sql = "select distinct cwarename from course_cware where cwId = ?";
            cursor = CourseDatabase.getInstance().query(sql, args);

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    cwareName = cursor.getString(cursor.getColumnIndex("cwarename"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cwareName;
    }
}
