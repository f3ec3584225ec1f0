/*
 * Runs a background HandlerThread and relays Boolean flags to one static RecordRefresher on that
 * thread. sendFlag wraps the flag in message 1001 and posts it, and handleMessage2 unwraps it and
 * calls refresh if a listener is set at delivery time. setListener and sendFlag both go through
 * getInstance, which starts the thread on first use.
 */
package app.studyrecord2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import app.util3.WeakHandler2;
import player.log.DLPlayerLog;

public class RecordMessageHandler {
    public static RecordMessageHandler instance;
    public HandlerThread thread;
    public final String threadName = "record_thread";
    public WeakHandler2 handler;

    public RecordMessageHandler() {
        startThread();
    }

    public final void startThread() {
        thread = new HandlerThread(threadName, Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        // Exceptions from handleMessage2 are logged and swallowed, so the looper thread keeps
        // running.
        handler = new WeakHandler2(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    handleMessage2(msg);
                } catch (Exception e) {
                    DLPlayerLog.error("TrackerManager", e.getMessage());
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    /**
     * Read when a message is delivered, so replacing or clearing it also affects messages still
     * queued.
     */
    public static RecordRefresher listener;

    public static RecordMessageHandler getInstance() {
        if (instance == null) {
            synchronized (RecordMessageHandler.class) {
                if (instance == null) {
                    instance = new RecordMessageHandler();
                }
            }
        }
        return instance;
    }

    public final void handleMessage2(Message msg) {
        // Other message codes and non-Boolean payloads are ignored.
        if (msg.what == 1001) {
            Object obj = msg.obj;
            if (obj instanceof Boolean) {
                RecordRefresher refresher = listener;
                if (refresher != null) {
                    refresher.refresh((Boolean) obj);
                }
            }
        }
    }

    public static void sendFlag(boolean flag) {
        Message msg = getInstance().handler.obtainMessage();
        msg.what = 1001;
        // Autoboxed to Boolean, the type handleMessage2 checks for.
        msg.obj = flag;
        getInstance().handler.sendMessage(msg);
    }

    public static void setListener(RecordRefresher lis) {
        // Starts the record thread before the listener is stored.
        getInstance();
        listener = lis;
    }
}
