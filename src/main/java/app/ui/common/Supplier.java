/*
 * Parameterless value producer; ConditionalAction uses one to supply its run condition.
 */
package app.ui.common;

public interface Supplier<T> {
    T call();
}
