/*
 * Lazily builds one shared Tencent IUiListener that turns share outcomes into EventBus posts
 * tagged "JS_SHARE". Completion posts a ShareEvent with flag "1", an error posts one with flag
 * "0", and cancellation posts nothing. Creation uses double-checked locking on the class.
 */
package app.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.simple.eventbus.EventBus;

public class ShareListenerHolder {

    public static IUiListener listener;

    public static IUiListener getListener() {

        if (listener == null) {
            synchronized (ShareListenerHolder.class) {
                if (listener == null) {
                    listener = new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                            EventBus.getDefault().post(new ShareEvent("0", "1"), "JS_SHARE");
                        }

                        @Override
                        public void onError(UiError uiError) {
                            EventBus.getDefault().post(new ShareEvent("0", "0"), "JS_SHARE");
                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                }
            }
        }
        return listener;
    }
}
