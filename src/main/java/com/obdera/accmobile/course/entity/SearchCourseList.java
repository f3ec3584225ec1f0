/*
 * Binds BaseGDBean's generic payload to a list of SearchCourse results.
 */
package com.obdera.accmobile.course.entity;

import com.obdera.accmobile.app.base.entity.gsonbean.BaseGDBean;

import java.util.List;

public class SearchCourseList extends BaseGDBean<List<SearchCourse>> {
}
