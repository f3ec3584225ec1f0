/*
 * Callbacks a player reports to; BasePlayer2 calls isReady on the main thread on each tick.
 */
package app.player.listener;

//使用观察者模式，处理消息
public interface PlayerListener {

    void onStarted();

    void onStopped();

    void onCompleted();

    void onPrepared();

    void onProgressChanged(int position);

    boolean isReady();

    boolean onInfo(int which);

}
