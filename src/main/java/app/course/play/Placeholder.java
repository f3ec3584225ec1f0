/*
 * Empty public class in the course play package with no members.
 */
package app.course.play;

public class Placeholder {
}
