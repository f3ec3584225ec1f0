/*
 * Two callbacks without arguments that signal entry and exit; implementers receive no further
 * detail.
 */
package app.player.listener;

public interface EnterExitCallback {
    void onEnter();

    void onExit();
}
