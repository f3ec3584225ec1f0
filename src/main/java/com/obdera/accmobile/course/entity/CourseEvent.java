/*
 * Carries a row position and a course id, both set once in the constructor.
 */
package com.obdera.accmobile.course.entity;

public class CourseEvent {

    public int position;
    public int courseId;

    public CourseEvent(int position, int courseId) {
        this.position = position;
        this.courseId = courseId;
    }
}
