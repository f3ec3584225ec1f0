/*
 * Shows Android toast messages built from text or string resource ids, at the default spot, the
 * screen centre, or a third of the screen height above the bottom edge. Every entry point returns
 * early on a null context or off the main thread, and cancels the toast held in the shared static
 * field before making and showing a new one. On SDK level 25 toasts are built or wrapped through
 * ToastCompat with a listener that logs a failure; on other levels the platform Toast is used with
 * the application context. Any exception thrown while building or showing is caught and its stack
 * trace printed, so callers never see it.
 */
package com.obdera.framework.utils;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import app.util2.Logger;
import app.ui.toast.BadTokenListener;
import app.core.base.ui.toast.ToastCompat;

/**
 * 用于显示提示信息
 * 常用方法：
 * {@link #show(Context, CharSequence)}  传入CharSequence参数，显示
 * {@link #show(Context, int)} 传入int参数，显示
 * {@link #showLong(Context, CharSequence)}  传入CharSequence参数，显示时间长
 * {@link #showLong(Context, int)}  传入int参数，显示时间长
 */
public class MyToast {


    /**
     * Holds the most recently shown toast, shared by every method here; because each call cancels
     * it first, only the latest message stays on screen.
     */
    public static Toast toast;

    public MyToast() {
    }

    // 一般信息
    public static void show(Context context, CharSequence text) {

        show(context, text, Toast.LENGTH_SHORT);
    }

    // 一般信息
    public static void show(Context context, int resId) {

        show(context, resId, Toast.LENGTH_SHORT);
    }

    // 一般信息
    public static void showLong(Context context, CharSequence text) {

        show(context, text, Toast.LENGTH_LONG);
    }

    // 一般信息
    public static void showLong(Context context, int resId) {

        show(context, resId, Toast.LENGTH_LONG);
    }

    /**
     * Despite its name this has no debug-only check: it always shows the text as a long toast
     * through the CharSequence overload.
     */
    public static void showDebugHint(Context con, String txt) {
        show(con, txt, Toast.LENGTH_LONG);
    }

    // 封装
    public static void show(Context context, CharSequence text, int duration) {

        // 非主线程不显示，防止报错
        if (context == null || !UiUtil.isMainThread()) return;
        // Everything from cancelling to showing sits in one try, so a failure at any step leaves
        // at most the previous toast cancelled and nothing shown.
        try {
            // Cancelling before replacing stops rapid calls from queueing messages one after
            // another; the reference is then overwritten, so the old toast is not kept.
            if(toast != null){
                toast.cancel();
            }
            // Only API level 25 exactly takes the ToastCompat path; it receives the caller's
            // context as given, and its listener logs a fixed message when a bad window token is
            // caught instead of throwing.
            if (Build.VERSION.SDK_INT == 25){
                toast = ToastCompat.makeText(context, text, duration)
                        .setBadTokenListener(new BadTokenListener() {
                            @Override
                            public void onBadTokenCaught(Toast toast) {
                                Logger.log("error","failed toast");
                            }
                        });
            }else{
                // Other API levels build a plain Toast from the application context rather than
                // the context passed in.
                toast = Toast.makeText(context.getApplicationContext(), text, duration);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 封装
    public static void show(Context context, int text, int duration) {

        // 非主线程不显示，防止报错
        if (context == null || !UiUtil.isMainThread()) return;
        try {
            if(toast != null){
                toast.cancel();
            }
            if (Build.VERSION.SDK_INT == 25){
                // ToastCompat is given resolved text, so the resource id is looked up here; an
                // unknown id throws and lands in the catch below.
                toast = ToastCompat.makeText(context, context.getResources().getString(text), duration)
                        .setBadTokenListener(new BadTokenListener() {
                            @Override
                            public void onBadTokenCaught(Toast toast) {
                                Logger.log("error","failed toast");
                            }
                        });
            }else{
                // Here the parameter named text is a resource id, so the int overload of
                // Toast.makeText resolves the string itself.
                toast = Toast.makeText(context.getApplicationContext(), text, duration);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 正中央显示一般信息
    public static void showAtCenter(Context context, CharSequence text) {

        // 非主线程不显示，防止报错
        if (context == null || !UiUtil.isMainThread()) return;
        try {
            if(toast != null){
                toast.cancel();
            }
            if (Build.VERSION.SDK_INT == 25){
                toast = ToastCompat.makeText(context, text, Toast.LENGTH_SHORT)
                        .setBadTokenListener(new BadTokenListener() {
                            @Override
                            public void onBadTokenCaught(Toast toast) {
                                Logger.log("error","failed toast");
                            }
                        });
            }else{
                toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            }

            // Gravity is applied after either branch builds the toast and before show, with zero x
            // and y offsets so the message sits exactly in the middle.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 正中央显示一般信息
    public static void showAtCenter(Context context, int resId) {

        // 非主线程不显示，防止报错
        if (context == null || !UiUtil.isMainThread()) return;
        try {
            if(toast != null){
                toast.cancel();
            }

            if (Build.VERSION.SDK_INT == 25){
                toast = ToastCompat.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT)
                        .setBadTokenListener(new BadTokenListener() {
                            @Override
                            public void onBadTokenCaught(Toast toast) {
                                Logger.log("error","failed toast");
                            }
                        });
            }else{
                // The platform overload resolves resId; the SDK 25 branch above needed it resolved
                // to a string first.
                toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在屏幕底部居中、距底部三分之一屏高处显示一般信息
     */
    public static void showAtCenterBottom(Context context,
                                          CharSequence text) {
        if (context == null || !UiUtil.isMainThread()) return;

        try {
            if (toast != null) {
                toast.cancel();
            }
            if (Build.VERSION.SDK_INT == 25){
                toast = ToastCompat.makeText(context, text, Toast.LENGTH_SHORT)
                        .setBadTokenListener(new BadTokenListener() {
                            @Override
                            public void onBadTokenCaught(Toast toast) {
                                Logger.log("error","failed toast");
                            }
                        });
            }else{
                toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            }
            // The y offset is a third of the display height in pixels, counted up from the bottom;
            // for a 1920-pixel-high screen that is 1920 / 3 = 640 pixels above the bottom edge.
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER,
                    0, context.getResources().getDisplayMetrics().heightPixels / 3);

            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在屏幕底部居中、距底部三分之一屏高处显示一般信息
     */
    public static void showAtCenterBottom(Context context, int resId) {
        if (context == null || !UiUtil.isMainThread()) return;

        try {
            if (toast != null) {
                toast.cancel();
            }
            if (Build.VERSION.SDK_INT == 25){
                toast = ToastCompat.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT)
                        .setBadTokenListener(new BadTokenListener() {
                            @Override
                            public void onBadTokenCaught(Toast toast) {
                                Logger.log("error","failed toast");
                            }
                        });
            }else{
                toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
            }
            // Same placement as the text variant, with integer division truncating any remainder,
            // so a 2000-pixel height gives 666.
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER,
                    0, context.getResources().getDisplayMetrics().heightPixels / 3);

            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a toast the caller has already built; the parameter shadows the static field, so the
     * field is written as MyToast.toast throughout.
     */
    public static void show(Context context, Toast toast) {
        if (context == null || !UiUtil.isMainThread()) return;
        try {
            if (MyToast.toast != null) {
                MyToast.toast.cancel();
            }
            if (Build.VERSION.SDK_INT == 25){
                // On SDK 25 the wrapper returned by ToastCompat.wrap is what gets stored and
                // shown, so a later cancel acts on the wrapper rather than the caller's toast.
                MyToast.toast = ToastCompat.wrap(context, toast);
            } else {
                MyToast.toast = toast;
            }
            MyToast.toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
