/*
 * Displays video through a TextureView and keeps its SurfaceTexture when the view is detached and
 * reattached. onSurfaceTextureAvailable either reattaches the stored texture or stores the new one
 * and notifies the single RenderCallback. onSurfaceTextureDestroyed returns false while a texture
 * is stored, so the framework keeps it alive until release frees it. setSurface wraps the stored
 * texture in a new Surface for a Player2. A rotation change rotates the view and is passed to
 * MeasureHelper, so the measured size takes the turn into account.
 */
package com.obdera.player.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import player.log.DLPlayerLog;
import app.player.base.Player2;
import video.render.MeasureHelper;
import video.render.RenderView;

public class TextureRenderView extends TextureView implements TextureView.SurfaceTextureListener, RenderView {

    public MeasureHelper measureHelper;

    public TextureRenderView(Context context) {
        super(context);
        initView();
    }

    public TextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        setSurfaceTextureListener(this);
        measureHelper = new MeasureHelper(this);
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        measureHelper.setAspectRatio(aspectRatio);
        requestLayout();
    }

    @Override
    public void setVideoSize(int width, int height) {
        if (width < 0 || height < 0) {
            return;
        }
        measureHelper.setVideoSize(width, height);
        requestLayout();
    }

    @Override
    public void setVideoRotation(int degree) {
        // getRotation returns a float that is compared with the int degree, so repeating the same
        // angle does no layout work.
        if (degree != getRotation()) {
            setRotation(degree);
            measureHelper.setVideoRotation(degree);
            requestLayout();
        }
    }

    @Override
    public void setSurface(Player2 player) {
        // Passes null when no texture has become available yet.
        player.setSurface(getSurface());
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        // Always null, because output reaches the player through getSurface instead.
        return null;
    }

    public Surface getSurface() {
        // Each call builds a new Surface around the stored texture, and the Surface is not kept
        // here.
        return surfaceTexture != null ? new Surface(surfaceTexture) : null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
    }

    /**
     * Holds one callback: adding another replaces the previous one, and clearSurface sets it to
     * null.
     */
    public RenderCallback renderCallback;

    @Override
    public void clearSurface() {
        renderCallback = null;
    }

    @Override
    public void addRenderCallback(RenderCallback callback) {
        renderCallback = callback;
    }

    /**
     * Set when a texture first becomes available, and kept through destruction because the destroy
     * callback returns false while it is set; only release frees and clears it.
     */
    public SurfaceTexture surfaceTexture;

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        DLPlayerLog.info("TextureRenderView", "onSurfaceTextureAvailable " + width + "-" + height + surfaceTexture + "," + surface);
        // reuse the kept texture, except on API 21 and 22
        if (surfaceTexture != null && Build.VERSION.SDK_INT != 21 && Build.VERSION.SDK_INT != 22) {
            // On reattach the callback is not fired again, so the player goes on drawing into the
            // Surface built from the same texture.
            setSurfaceTexture(surfaceTexture);
        } else {
            // On API 21 and 22, a stored texture that differs from the new one is released, and
            // the new one is then reported as a freshly created surface.
            if (surfaceTexture != null && surfaceTexture != surface) {
                surfaceTexture.release();
            }
            surfaceTexture = surface;
            if (renderCallback != null) {
                renderCallback.onSurfaceCreated(this, width, height);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        DLPlayerLog.info("TextureRenderView", "onSurfaceTextureSizeChanged " + width + "-" + height);
        if (renderCallback != null) {
            // The format argument is always sent as 0.
            renderCallback.onSurfaceChanged(this, 0, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        DLPlayerLog.info("TextureRenderView", "onSurfaceTextureDestroyed");
        if (renderCallback != null) {
            renderCallback.onSurfaceDestroyed(this);
        }
        // Returning true lets the framework release the texture. After the first availability
        // surfaceTexture is set, so this returns false and the texture survives for reuse.
        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void release() {
        if (surfaceTexture != null) {
            surfaceTexture.release();;
            surfaceTexture = null;
        }
    }

}
