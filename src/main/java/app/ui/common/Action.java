/*
 * Parameterless callback, run by ConditionalAction when its condition allows it.
 */
package app.ui.common;

public interface Action {

    void call();
}
