/*
 * Static helpers that take a detail view and state. Both bodies are empty, so calls do nothing.
 */
package app.course.detail;

public final class CourseViewNotifier {

    public static void notifyLikeState(CourseDetailView courseDetailView, boolean isLike, boolean state,
                                       String message) {
    }

    public static void notifyFreeState(CourseDetailView courseDetailView, boolean isFree, String message) {
    }
}
