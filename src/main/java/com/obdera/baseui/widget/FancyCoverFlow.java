package com.obdera.baseui.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A horizontal cover flow: a Gallery whose items (each wrapped by CoverFlowAdapter in a
 * FancyCoverFlowItemWrapper) shrink, fade and turn away the farther they are from the centre. The
 * reflection settings are read by CoverFlowAdapter and handed to each item wrapper, which draws a
 * mirrored copy of its item below it.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    private boolean reflectionEnabled = false;
    private float reflectionRatio = 0.4f;
    private int reflectionGap = 20;

    /** Scale of an item one full item width away from the centre (the centred item is 1). */
    private float unselectedScale = 0.75f;
    /** Alpha of an item one full item width away from the centre. */
    private float unselectedAlpha = 0.6f;
    /** Rotation in degrees around the Y axis of an item one full item width away. */
    private int maxRotation = 45;

    private final Camera camera = new Camera();

    public FancyCoverFlow(Context context) {
        this(context, null);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.galleryStyle);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // getChildStaticTransformation is consulted only with this on.
        setStaticTransformationsEnabled(true);
    }

    public boolean isReflectionEnabled() {
        return reflectionEnabled;
    }

    public void setReflectionEnabled(boolean reflectionEnabled) {
        this.reflectionEnabled = reflectionEnabled;
    }

    /** Height of the reflection as a part of the item's height, from 0 to 0.5. */
    public float getReflectionRatio() {
        return reflectionRatio;
    }

    public void setReflectionRatio(float reflectionRatio) {
        if (reflectionRatio <= 0 || reflectionRatio > 0.5f) {
            throw new IllegalArgumentException("reflectionRatio may only be in the interval (0, 0.5]");
        }
        this.reflectionRatio = reflectionRatio;
    }

    /** Space in pixels between an item and its reflection. */
    public int getReflectionGap() {
        return reflectionGap;
    }

    public void setReflectionGap(int reflectionGap) {
        this.reflectionGap = reflectionGap;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    public void setUnselectedAlpha(float unselectedAlpha) {
        this.unselectedAlpha = unselectedAlpha;
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int childWidth = child.getWidth();
        if (childWidth == 0) {
            return false;
        }
        int coverFlowCenter = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        int childCenter = child.getLeft() + childWidth / 2;
        // -1 one item width to the left of the centre, 0 centred, 1 one item width to the right.
        float offset = Math.max(-1f, Math.min(1f, (childCenter - coverFlowCenter) / (float) childWidth));
        float distance = Math.abs(offset);

        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1f - (1f - unselectedAlpha) * distance);

        float scale = 1f - (1f - unselectedScale) * distance;
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(-maxRotation * offset);
        camera.getMatrix(matrix);
        camera.restore();
        int pivotX = childWidth / 2;
        int pivotY = child.getHeight() / 2;
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postScale(scale, scale);
        matrix.postTranslate(pivotX, pivotY);
        return true;
    }
}
