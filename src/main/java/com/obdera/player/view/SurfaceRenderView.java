/*
 * Displays video through a SurfaceView and forwards surface events to the player side. The holder
 * callback stores the SurfaceHolder in surfaceCreated, then passes create, change and destroy
 * events to one registered RenderCallback. MeasureHelper turns the video size and aspect ratio
 * into the size reported from onMeasure. setSurface hands the stored holder to a Player2, so
 * surfaceCreated must have run first, and release only drops the holder reference.
 */
package com.obdera.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import player.log.DLPlayerLog;
import app.player.base.Player2;
import video.render.MeasureHelper;
import video.render.RenderView;

public class SurfaceRenderView extends SurfaceView implements SurfaceHolder.Callback, RenderView {

    public MeasureHelper measureHelper;

    public SurfaceRenderView(Context context) {
        super(context);
        initView();
    }

    public SurfaceRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both constructors call this, so the view is its own holder callback and measureHelper is set
     * before any other method runs.
     */
    public final void initView() {
        getHolder().addCallback(this);
        measureHelper = new MeasureHelper(this);
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        measureHelper.setAspectRatio(aspectRatio);
        requestLayout();
    }

    @Override
    public void setVideoSize(int width, int height) {
        // Negative sizes are ignored, while zero is passed on to the helper.
        if (width < 0 || height < 0) {
            return;
        }
        // The holder's buffer size is fixed only once a surface exists; before surfaceCreated only
        // the measured size changes.
        if (surfaceHolder != null) {
            surfaceHolder.setFixedSize(width, height);
        }
        measureHelper.setVideoSize(width, height);
        requestLayout();
    }

    @Override
    public void setSurface(Player2 player) {
        // Requires surfaceCreated to have run, with no release since, because surfaceHolder is
        // used here without a null check.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        player.setDisplay(getSurfaceHolder());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes from MeasureHelper, not straight from the parent's specs, so the view
        // keeps the video's proportions.
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setVideoRotation(int degree) {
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
     * Set in surfaceCreated and cleared only by release; surfaceDestroyed leaves the old holder in
     * place.
     */
    public SurfaceHolder surfaceHolder;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DLPlayerLog.info("SurfaceRenderView", "surfaceCreated");
        surfaceHolder = holder;
        if (renderCallback != null) {
            // Width and height are sent as 0 here; the real size comes later through
            // surfaceChanged.
            renderCallback.onSurfaceCreated(this, 0, 0);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        DLPlayerLog.info("SurfaceRenderView", "surfaceChanged " + width + "-" + height);
        if (renderCallback != null) {
            renderCallback.onSurfaceChanged(this, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        DLPlayerLog.info("SurfaceRenderView", "surfaceDestroyed");
        if (renderCallback != null) {
            renderCallback.onSurfaceDestroyed(this);
        }
    }

    @Override
    public void release() {
        surfaceHolder = null;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    public Surface getSurface() {
        // Returns null before the first surfaceCreated and after release.
        return surfaceHolder != null ? surfaceHolder.getSurface() : null;
    }

}
