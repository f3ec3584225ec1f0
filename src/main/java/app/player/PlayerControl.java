/*
 * Playback commands for BasePlayer2 subclasses to implement; its stopAndCleanup calls stop.
 */
package app.player;

public interface PlayerControl {
    void start();

    void stop();

    void pause();

    void prepare();

    void seekTo(int seekPosition);

    void setVolume(int volume);

    void release();

}
