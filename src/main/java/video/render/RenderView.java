/*
 * Defines what a video render view must provide to a player: the underlying View and
 * SurfaceHolder, binding a player's surface, passing video size, rotation and aspect-ratio mode
 * for layout, clearing and releasing, and registering callbacks that report the surface's
 * lifecycle.
 */
package video.render;

import android.view.SurfaceHolder;
import android.view.View;

import app.player.base.Player2;

public interface RenderView {


    void addRenderCallback(RenderCallback callback);

    SurfaceHolder getSurfaceHolder();

    View getView();

    void release();

    void setAspectRatio(int aspectRatio);

    void setSurface(Player2 player);

    void setVideoRotation(int degrees);

    void setVideoSize(int videoWidth, int videoHeight);

    void clearSurface();

    /**
     * Reports surface creation, size or format changes, and destruction to registered listeners,
     * passing the reporting render view.
     */
    interface RenderCallback {
        void onSurfaceChanged(RenderView holder, int format, int width, int height);

        void onSurfaceCreated(RenderView holder, int width, int height);

        void onSurfaceDestroyed(RenderView holder);
    }
}
