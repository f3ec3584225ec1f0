/*
 * Two callbacks without arguments that signal open and close; implementers receive no further
 * detail.
 */
package app.player.listener;

public interface OpenCloseCallback {
    void onOpen();

    void onClose();
}
