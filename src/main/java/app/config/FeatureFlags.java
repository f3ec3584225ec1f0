/*
 * A single global switch that starts false and changes only by direct assignment.
 */
package app.config;

public class FeatureFlags {
    public static boolean enabled = false;
}
