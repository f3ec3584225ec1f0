/*
 * Holds the state every player shares: context, listener, log tag, the prepared flag and the
 * current surface.
 */
package app.player.base;

import android.content.Context;
import android.view.Surface;

import player.log.DLPlayerLog;

public abstract class BasePlayer2 implements Player2 {

    public Context context;
    public PlayerListener listener;
    public String tag = "BasePlayer";
    public boolean prepared;
    public Surface surface;

    public BasePlayer2(Context context,PlayerListener playerListener){
        DLPlayerLog.info(tag, "BasePlayer");
        this.context = context;
        this.listener = playerListener;
        // A null listener is rejected after the fields are set, so subclasses call listener
        // without null checks.
        if(listener==null){
            throw new IllegalArgumentException();
        }
    }

}
