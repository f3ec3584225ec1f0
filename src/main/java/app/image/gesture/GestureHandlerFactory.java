/*
 * Picks a gesture detector by the running Android API level and attaches the listener before
 * returning it. Below Eclair it uses the Cupcake detector, from Eclair up to Froyo the Eclair
 * detector, and from Froyo on the Froyo detector.
 */
package app.image.gesture;

import android.content.Context;
import android.os.Build;

import com.obdera.baseui.picture.imagewidget.gesture.CupcakeGestureDetector;
import com.obdera.baseui.picture.imagewidget.gesture.EclairGestureDetector;
import com.obdera.baseui.picture.imagewidget.gesture.FroyoGestureDetector;

public final class GestureHandlerFactory {

    public static GestureHandler create(Context context, OnGestureListener listener) {
        GestureHandler handler;
        final int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
            handler = new CupcakeGestureDetector(context);
        } else if (sdkVersion < Build.VERSION_CODES.FROYO) {
            handler = new EclairGestureDetector(context);
        } else {
            handler = new FroyoGestureDetector(context);
        }
        handler.setListener(listener);
        return handler;
    }

}
