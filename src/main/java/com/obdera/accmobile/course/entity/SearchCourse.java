/*
 * A search result row with public fields, plus a check for whether the price means zero.
 */
package com.obdera.accmobile.course.entity;

import android.text.TextUtils;

public class SearchCourse {
    public String coverImg;
    public String price;
    public String courseName;
    public Integer courseId;
    public int status;
    public int isSign;

    /**
     * Examples: null or "" gives true, "00" gives true, "12.5" gives false.
     */
    public boolean isFree() {
        if (TextUtils.isEmpty(price) || (TextUtils.isDigitsOnly(price) && Integer.parseInt(price) == 0)) {
            return true;
        }
        return false;
    }
}
