/*
 * Reads single values from course_cware in the shared CourseDatabase, keyed by cwID: the
 * courseware image, the courseware name and the mobile-class flag.
 */
package course.storage;

import android.database.Cursor;

public class CwareInfoQuery {
    /**
     * Trims the id and returns cwareImg from the first distinct row for that cwID. Returns null
     * when no row matches or the query throws; a null cwareID fails on trim inside the try, is
     * printed and also gives null.
     */
    public static String getCwareImg(String cwareID) {
        Cursor cursor = null;
        String cwareImg = null;

        try {
            String[] args = {cwareID.trim()};
            String sql = "select distinct cwareImg from course_cware where cwID = ?";
            cursor = CourseDatabase.getInstance().query(sql, args);

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    cwareImg = cursor.getString(cursor.getColumnIndex("cwareImg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cwareImg;
    }

    /**
     * Same lookup and failure handling as getCwareImg, but reads cwareName.
     */
    public static String getCwareName(String cwareID) {
        Cursor cursor = null;
        String cwareName = null;

        try {
            String[] args = {cwareID.trim()};
            String sql = "select distinct cwareName from course_cware where cwID = ?";
            cursor = CourseDatabase.getInstance().query(sql, args);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    cwareName = cursor.getString(cursor.getColumnIndex("cwareName"));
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

    /**
     * Unlike the two methods above, this one neither trims the id nor catches errors. It walks
     * every matching row and keeps the last value read, so with no rows the result stays "0".
     */
    public static String getIsMobileClass(String cwId) {
        String[] args = {cwId};
        String sql = "select isMobileClass from course_cware where cwID = ?";
        Cursor cursor = CourseDatabase.getInstance().query(sql, args);
        String s = "0";
        if (cursor != null) {
            while (cursor.moveToNext()) {
                s = cursor.getString(cursor.getColumnIndex("isMobileClass"));
            }
            cursor.close();
        }
        return s;
    }
}
