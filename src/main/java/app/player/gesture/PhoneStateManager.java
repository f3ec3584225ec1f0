/*
 * Listens for call-state changes through TelephonyManager and hands each state code to one
 * callback, using one shared instance built on the application context. The registered
 * PhoneCallListener holds the manager weakly and forwards to dispatchCallState. unregister stops
 * listening, cuts that link and clears the instance, so the next getInstance builds a new manager.
 */
package app.player.gesture;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;

import player.log.DLPlayerLog;

/**
 * 电话状态管理类，监听系统电话状态触发结果并回调出去外层处理
 *
 */
public class PhoneStateManager {
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    public volatile static PhoneStateManager instance;
    public TelephonyManager telephonyManager;
    public PhoneCallListener phoneListener;
    public PhoneStateCallback callback;

    public static PhoneStateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PhoneStateManager.class) {
                if (instance == null) {
                    instance = new PhoneStateManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * With a null context neither the TelephonyManager nor the listener is created, so register
     * only stores the callback.
     */
    public PhoneStateManager(Context context) {
        if (null == context) {
            DLPlayerLog.warn("PhoneStateManager", "PhoneStateManager context is null, return !");
            return;
        }
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.phoneListener = new PhoneCallListener(this);
    }

    /**
     * 注册电话监听器
     */
    public void register(PhoneStateCallback callback) {
        DLPlayerLog.info("PhoneStateManager", "registerPhoneState");
        // Stored even when there is no TelephonyManager.
        this.callback = callback;
        if (telephonyManager != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * 通知电话状态变化
     */
    public final void dispatchCallState(int state) {
        if (null != callback) {
            callback.onCallState(state);
        }
    }

    /**
     * 取消注册电话监听器
     */
    public void unregister() {
        if (telephonyManager != null) {
            DLPlayerLog.info("PhoneStateManager", "unRegisterPhoneState");
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            // After this, a later register on this same object only stores the callback;
            // getInstance returns a new manager instead.
            telephonyManager = null;
        }
        if (phoneListener != null) {
            PhoneCallListener.releaseRef(phoneListener);
            phoneListener = null;
        }
        callback = null;
        instance = null;
    }
    public interface PhoneStateCallback {
        void onCallState(int state);
    }

    public static class PhoneCallListener extends PhoneStateListener {
        /**
         * Weak, so a listener kept by the telephony service does not hold a released manager.
         */
        public WeakReference<PhoneStateManager> managerRef;

        public PhoneCallListener(PhoneStateManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        public static void releaseRef(PhoneCallListener listener) {
            listener.clearRef();
        }

        public final void clearRef() {
            if (this.managerRef != null) {
                this.managerRef.clear();
                this.managerRef = null;
            }
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            DLPlayerLog.info("PhoneStateManager", "onPhoneState state: " + state + "，incomingNumber： " + incomingNumber);
            // After clearRef the state is logged and dropped.
            if (this.managerRef != null && this.managerRef.get() != null) {
                PhoneStateManager manager = this.managerRef.get();
                if (manager != null) {
                    manager.dispatchCallState(state);
                }
            }
        }
    }
}
