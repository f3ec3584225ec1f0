/*
 * Converts between milliseconds and seconds with int arithmetic; division truncates, so 1999 ms
 * gives 1 s.
 */
package app.course.play;

public class TimeUtil {
    public static int msToSeconds(int ms) {
        return ms / 1000;
    }

    public static int secondsToMs(int seconds) {
        return seconds * 1000;
    }
}
