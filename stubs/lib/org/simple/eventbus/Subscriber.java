/*
 * Stand-in for AndroidEventBus's org.simple.eventbus.Subscriber (not served by any registry): marks a
 * one-parameter method of a registered object as a receiver of the events posted with its tag. A method
 * without a tag receives the events posted without one. The app uses only tag(); every receiver runs on
 * the main thread, as with the library's default mode.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    String tag() default EventBus.DEFAULT_TAG;
}
