package app.core.base.ui.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.ui.toast.BadTokenListener;

/**
 * Toast for Android 7.1 (API 25), where a toast whose window token has already gone (for example
 * when the app was paused while the toast waited in the queue) makes the system throw
 * WindowManager.BadTokenException while adding the toast window, which crashes the app.
 * <p>
 * The wrapped toast's view gets a context whose window manager catches that exception and hands
 * the toast to the {@link BadTokenListener} instead. Every other call goes to the wrapped toast.
 */
public class ToastCompat extends Toast {

    /**
     * The toast that is really shown.
     */
    public final Toast toast;

    /**
     * Told when the toast window could not be added; may be null.
     */
    public BadTokenListener badTokenListener;

    public ToastCompat(Context context, Toast toast) {
        super(context);
        this.toast = toast;
    }

    /**
     * Same as {@link Toast#makeText(Context, CharSequence, int)}, with the bad token guard.
     */
    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        return wrap(context, Toast.makeText(context, text, duration));
    }

    /**
     * Puts the bad token guard around a toast the caller built.
     */
    public static ToastCompat wrap(Context context, Toast toast) {
        ToastCompat compat = new ToastCompat(context, toast);
        setContextCompat(toast.getView(), new SafeToastContext(context, compat));
        return compat;
    }

    public ToastCompat setBadTokenListener(BadTokenListener listener) {
        this.badTokenListener = listener;
        return this;
    }

    /**
     * The toast's window is added with the context of its view, so the view is given the guarded
     * context. The field is private in View, hence reflection; a failure leaves the toast
     * unguarded but still shown.
     */
    public static void setContextCompat(View view, Context context) {
        if (view == null) {
            return;
        }
        try {
            Field field = View.class.getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(view, context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        toast.show();
    }

    @Override
    public void cancel() {
        toast.cancel();
    }

    @Override
    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    @Override
    public int getDuration() {
        return toast.getDuration();
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public int getGravity() {
        return toast.getGravity();
    }

    @Override
    public int getXOffset() {
        return toast.getXOffset();
    }

    @Override
    public int getYOffset() {
        return toast.getYOffset();
    }

    @Override
    public void setMargin(float horizontalMargin, float verticalMargin) {
        toast.setMargin(horizontalMargin, verticalMargin);
    }

    @Override
    public float getHorizontalMargin() {
        return toast.getHorizontalMargin();
    }

    @Override
    public float getVerticalMargin() {
        return toast.getVerticalMargin();
    }

    @Override
    public void setText(int resId) {
        toast.setText(resId);
    }

    @Override
    public void setText(CharSequence s) {
        toast.setText(s);
    }

    @Override
    public void setView(View view) {
        toast.setView(view);
        if (view != null) {
            setContextCompat(view, new SafeToastContext(view.getContext(), this));
        }
    }

    @Override
    public View getView() {
        return toast.getView();
    }

    /**
     * Context of the toast view: its application context hands out the guarded window manager.
     */
    public static final class SafeToastContext extends ContextWrapper {
        public final ToastCompat toast;

        public SafeToastContext(Context base, ToastCompat toast) {
            super(base);
            this.toast = toast;
        }

        @Override
        public Context getApplicationContext() {
            return new WindowManagerContext(getBaseContext().getApplicationContext(), toast);
        }
    }

    public static final class WindowManagerContext extends ContextWrapper {
        public final ToastCompat toast;

        public WindowManagerContext(Context base, ToastCompat toast) {
            super(base);
            this.toast = toast;
        }

        @Override
        public Object getSystemService(String name) {
            if (Context.WINDOW_SERVICE.equals(name)) {
                return createSafeWindowManager((WindowManager) getBaseContext().getSystemService(name), toast);
            }
            return super.getSystemService(name);
        }
    }

    /**
     * A window manager that passes every call on to the real one; only addView catches the bad
     * token and reports it. A proxy is used because the WindowManager interface grows with each
     * platform version.
     */
    public static WindowManager createSafeWindowManager(final WindowManager base, final ToastCompat toast) {
        return (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class<?>[]{WindowManager.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        try {
                            return method.invoke(base, args);
                        } catch (InvocationTargetException e) {
                            Throwable cause = e.getCause();
                            if ("addView".equals(method.getName()) && cause instanceof WindowManager.BadTokenException) {
                                if (toast.badTokenListener != null) {
                                    toast.badTokenListener.onBadTokenCaught(toast);
                                }
                                return null;
                            }
                            throw cause != null ? cause : e;
                        }
                    }
                });
    }
}
