/*
 * The setters store the reflection settings and request a layout. onMeasure adds the reflection
 * band to the child's height, onLayout pins the child to the top-left and leaves that band empty,
 * and dispatchDraw fills the band after the child is drawn. A snapshot bitmap of the child is kept
 * between frames and is reallocated only when the child's size changes.
 */
package com.obdera.baseui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;

/**
 * The frame CoverFlowAdapter puts around each cover flow item. It holds exactly one child, laid out
 * at its top; with reflection enabled it is taller by the gap plus reflectionRatio of the child's
 * height, and draws a mirrored copy of the child there that fades out downwards.
 */
public class FancyCoverFlowItemWrapper extends ViewGroup {

    private boolean reflectionEnabled = false;
    /**
     * Fraction of the child's height that is mirrored; with the default of 0 no reflection is
     * drawn.
     */
    private float reflectionRatio;
    private int reflectionGap;

    private final Paint reflectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap childBitmap;

    public FancyCoverFlowItemWrapper(Context context) {
        super(context);
        setWillNotDraw(false);
        // DST_IN keeps what is already in the layer, scaled by this paint's alpha, which is how
        // the gradient fades the mirrored image.
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * Each setter skips unchanged values; a change alters the measured height, hence the call to
     * requestLayout.
     */
    public void setReflectionEnabled(boolean reflectionEnabled) {
        if (this.reflectionEnabled != reflectionEnabled) {
            this.reflectionEnabled = reflectionEnabled;
            requestLayout();
        }
    }

    public void setReflectionRatio(float reflectionRatio) {
        if (this.reflectionRatio != reflectionRatio) {
            this.reflectionRatio = reflectionRatio;
            requestLayout();
        }
    }

    public void setReflectionGap(int reflectionGap) {
        if (this.reflectionGap != reflectionGap) {
            this.reflectionGap = reflectionGap;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        measureChild(child, widthMeasureSpec, heightMeasureSpec);
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();
        if (reflectionEnabled) {
            // Example: a 200x300 child with gap 4 and ratio 0.25 gives 300 + 4 + 75 = 379 px. The
            // size is not resolved against the parent's specs.
            height += reflectionGap + (int) (child.getMeasuredHeight() * reflectionRatio);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!reflectionEnabled || getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        int childWidth = child.getWidth();
        int childHeight = child.getHeight();
        int reflectionHeight = (int) (childHeight * reflectionRatio);
        // The fraction is truncated, so a 3px child with ratio 0.25 gives 0 and nothing is drawn.
        if (childWidth <= 0 || reflectionHeight <= 0) {
            return;
        }
        // The child is drawn into a bitmap once per pass, then the lower part of it is drawn
        // upside down below the gap and faded from 40% to nothing.
        if (childBitmap == null || childBitmap.getWidth() != childWidth || childBitmap.getHeight() != childHeight) {
            childBitmap = Bitmap.createBitmap(childWidth, childHeight, Bitmap.Config.ARGB_8888);
        }
        // Cleared first, because the child may leave pixels transparent and the previous frame
        // would otherwise show through.
        childBitmap.eraseColor(0);
        child.draw(new Canvas(childBitmap));

        int top = childHeight + reflectionGap;
        // The layer bounds the reflection band, so only the bottom reflectionHeight rows of the
        // mirrored child survive, and the fade touches nothing else.
        int saveCount = canvas.saveLayer(0, top, childWidth, top + reflectionHeight, null);
        Matrix flip = new Matrix();
        flip.preScale(1, -1);
        // The matrix maps child row y to top + childHeight - y. The child's bottom edge lands at
        // top and its top edge falls below the band, so the image reads upside down from the gap.
        flip.postTranslate(0, top + childHeight);
        canvas.drawBitmap(childBitmap, flip, reflectionPaint);
        fadePaint.setShader(new LinearGradient(0, top, 0, top + reflectionHeight,
                0x66ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
        canvas.drawRect(0, top, childWidth, top + reflectionHeight, fadePaint);
        canvas.restoreToCount(saveCount);
    }
}
