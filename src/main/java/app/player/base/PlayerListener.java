/*
 * Callbacks a player uses to report events, each passing the player itself; buffering arrives as a
 * fraction, percent / 100 in the MediaPlayer wrappers.
 */
package app.player.base;

public interface PlayerListener {

    void onVideoSize(Player2 player,int width, int height);

    void onError(Player2 player,int what, int extra);

    void onInfo(Player2 player,int what, int extra);

    void onPrepared(Player2 player);

    void onSeekComplete(Player2 player);

    void onCompletion(Player2 player);

    void onBufferingUpdate(Player2 player,float percent);

}
