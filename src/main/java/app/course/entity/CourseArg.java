package app.course.entity;

import java.io.Serializable;

/**
 * The argument a course request type may carry besides its parameter map (CourseRequestType.arg).
 * No request reads it yet; it only gives the field its type.
 */
public class CourseArg implements Serializable {
}
