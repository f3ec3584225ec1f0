/*
 * Requests and abandons Android audio focus for music playback through one shared instance built
 * on the application context. Focus changes reach a single registered callback. The system calls
 * the nested listener, which holds the manager only weakly and calls dispatchFocusChange; that
 * method hands the change code to whichever callback the last requestFocus stored. release
 * abandons focus, cuts the listener's link and clears the static instance, so the next getInstance
 * builds a new manager.
 */
package app.player.gesture;

import android.content.Context;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

import player.log.DLPlayerLog;

/**
 * 音频焦点管理
 *
 */
public class AudioFocusManager {
    /**
     * Volatile so that the double-checked lazy creation in getInstance hands other threads a fully
     * built object.
     */
    public volatile static AudioFocusManager instance;
    public AudioManager audioManager;
    public FocusChangeListener focusListener;
    public FocusCallback focusCallback;

    /**
     * Builds on the application context, so the shared instance holds no activity. The second null
     * check inside the lock stops two threads from each creating one.
     */
    public static AudioFocusManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioFocusManager.class) {
                if (instance == null) {
                    instance = new AudioFocusManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
    /**
     * With a null context the manager gets no AudioManager or listener, so requestFocus returns
     * false and abandonFocus does nothing.
     */
    public AudioFocusManager(Context context) {
        if (null == context) {
            DLPlayerLog.warn("AudioFocusManager", "AudioFocusManager context is null, return !");
            return;
        }
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.focusListener = new FocusChangeListener(this);
    }

    /**
     * 申请音频焦点，成功时返回true
     */
    public boolean requestFocus(FocusCallback callback) {
        // The callback is stored before the null check, so it is kept even when the request
        // returns false.
        this.focusCallback = callback;
        if (null == audioManager) {
            DLPlayerLog.warn("AudioFocusManager", "requestAudioFocus mAudioManager is null,retrun!");
            return false;
        }
        int focusResult = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // Only AUDIOFOCUS_REQUEST_GRANTED counts as success; any other result returns false.
        return focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * 将音频焦点交出
     */
    public void abandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    public void release() {
        abandonFocus();
        if (focusListener != null) {
            FocusChangeListener.releaseRef(focusListener);
            focusListener = null;
        }
        audioManager = null;
        focusCallback = null;
        // Clearing the static field lets getInstance create a new manager. A caller still holding
        // this object sees its fields nulled.
        instance = null;
    }

    /**
     * 通知音频焦点改变
     */
    public final void dispatchFocusChange(int focusChange) {
        if (null != focusCallback) {
            focusCallback.onAudioFocusChange(focusChange);
        }
    }

    public static class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
        /**
         * Weak, so a listener still held by the system does not keep a released manager alive.
         */
        public WeakReference<AudioFocusManager> managerRef;
        public FocusChangeListener(AudioFocusManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        public static void releaseRef(FocusChangeListener listener) {
            listener.clearRef();
        }

        public final void clearRef() {
            if (this.managerRef != null) {
                this.managerRef.clear();
                this.managerRef = null;
            }
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            DLPlayerLog.info("AudioFocusManager", "CustomAudioFocusChangeListener focusChange: " + focusChange);
            // After clearRef, or once the manager is collected, the change is only logged and then
            // dropped.
            if (this.managerRef != null && this.managerRef.get() != null) {
                AudioFocusManager manager = this.managerRef.get();
                if (manager != null) {
                    manager.dispatchFocusChange(focusChange);
                }
            }
        }
    }

    /**
     * 音频焦点改变回调接口
     */
    public interface FocusCallback {

        void onAudioFocusChange(int focusChange);
    }
}
