/*
 * Draws the scanner overlay on every onDraw, using CameraManager's framing rectangle. It first
 * dims the area outside the rectangle, then shows either a result bitmap or the frame, corner
 * brackets, hint text, a moving oval scan line and the candidate points. While no result bitmap is
 * set, onDraw asks for a redraw of the frame area after 10 ms, and each pass moves the scan line
 * down 5 pixels. Colors and text come from XML styled attributes.
 */
package com.obdera.basemodule.scan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.arialyy.aria.R;
import com.google.zxing.ResultPoint;

import app.lib.basemodule.ColorRes;
import app.lib.basemodule.ViewfinderStyleable;
import app.lib.basemodule.scan.camera.CameraManager;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 */
public final class ViewfinderView extends View {

  public final Paint paint;
  /**
   * While non-null, it is drawn in place of the scan decorations and the periodic redraw stops;
   * clearResultBitmap sets it back to null.
   */
  public Bitmap resultBitmap;
  public final int maskColor;
  public final int audioViewColor;
  public final int frameColor;
  public final int resultMaskColor;
  public final int resultPointColor;
  public final int cornerColor;
  public final int hintColor;
  public int scanAlpha;
  public static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
  /**
   * These are static, so all instances share them; 0 means unset, and onDraw then fills them from
   * the framing rectangle.
   */
  public static int scanLineTop = 0;
  public static int scanLineBottom = 0;

  /**
   * 文字显示字号、内容等
   **/
  public final float textSize;
  public final String hintText;

  // This constructor is used when the class is built from an XML resource.
  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray ta = context.obtainStyledAttributes(attrs, ViewfinderStyleable.STYLEABLE);
    cornerColor = ta.getColor(ViewfinderStyleable.CORNER_COLOR, R.layout.abc_select_dialog_material);
    audioViewColor = ta.getColor(ViewfinderStyleable.LASER_COLOR, R.layout.abc_select_dialog_material);
    // The default frame color has alpha 0, so the frame is invisible unless the attribute is set.
    frameColor = ta.getColor(ViewfinderStyleable.FRAME_COLOR, 0x00FFFFFF);
    resultPointColor = ta.getColor(ViewfinderStyleable.RESULT_POINT_COLOR, (0xC0FFFF00));
    maskColor = ta.getColor(ViewfinderStyleable.MASK_COLOR, (0x60000000));
    resultMaskColor = ta.getColor(ViewfinderStyleable.RESULT_MASK_COLOR, (0xB0000000));
    hintColor = ta.getColor(ViewfinderStyleable.TEXT_COLOR, (0x90FFFFFF));
    hintText = ta.getString(ViewfinderStyleable.HINT_TEXT);//默认为空
    // Text size defaults to 36.
    textSize = ta.getFloat(ViewfinderStyleable.TEXT_SIZE, 36f);
    ta.recycle();

    // Initialize these once for performance rather than calling them every time in onDraw().
    paint = new Paint();
    paint.setAntiAlias(true);
    scanAlpha = 0;
    // lastPossibleResultPoints starts null and is only set by onDraw.
    possibleResultPoints = new CopyOnWriteArraySet<>();
  }

  public CopyOnWriteArraySet<ResultPoint> possibleResultPoints;
  public CopyOnWriteArraySet<ResultPoint> lastPossibleResultPoints;

  /**
   * A point added here is drawn on the next onDraw.
   */
  public void addPossibleResultPoint(ResultPoint point) {
    possibleResultPoints.add(point);
  }

  /**
   * Each corner is an L of two bars, 8 pixels thick and 40 long, drawn inside the rectangle with
   * ColorRes.VIEWFINDER_COLOR.
   */
  public final void drawCornerRects(Canvas canvas, Rect framingRect) {
    // 画边角
    paint.setColor(getResources().getColor(ColorRes.VIEWFINDER_COLOR));
    // 左上角,左边
    canvas.drawRect(framingRect.left, framingRect.top,
        framingRect.left + 8, framingRect.top + 40, paint);
    //左上角，上边
    canvas.drawRect(framingRect.left, framingRect.top,
        framingRect.left + 40, framingRect.top + 8, paint);

    // 右上角，右边
    canvas.drawRect(framingRect.right - 8, framingRect.top,
        framingRect.right, framingRect.top + 40, paint);
    // 右上角，上边
    canvas.drawRect(framingRect.right - 40, framingRect.top,
        framingRect.right, framingRect.top + 8, paint);

    // 左下角，下边
    canvas.drawRect(framingRect.left, framingRect.bottom - 8,
        framingRect.left + 40, framingRect.bottom, paint);
    // 左下角，左边
    canvas.drawRect(framingRect.left, framingRect.bottom - 40,
        framingRect.left + 8, framingRect.bottom, paint);

    // 右下角，右边
    canvas.drawRect(framingRect.right - 8, framingRect.bottom - 40,
        framingRect.right, framingRect.bottom, paint);
    // 右下角，下边
    canvas.drawRect(framingRect.right - 40, framingRect.bottom - 8,
        framingRect.right, framingRect.bottom, paint);
  }

  /**
   * Four bands cover everything outside the rectangle; the darker result mask is used while a
   * result bitmap is shown.
   */
  public final void drawMaskedArea(Canvas canvas, Rect framingRect, int width, int height) {
    // 绘制焦点框外的区域
    paint.setColor(resultBitmap != null ? resultMaskColor : maskColor);

    // The +1 offsets on the right and bottom bands leave the column at framingRect.right and the
    // row at framingRect.bottom to the frame.
    canvas.drawRect(0, 0, width, framingRect.top, paint);// 上
    canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom + 1,
        paint);// 左
    canvas.drawRect(framingRect.right + 1, framingRect.top, width, framingRect.bottom + 1,
        paint);// 右
    canvas.drawRect(0, framingRect.bottom + 1, width, height, paint);// 下
  }

  /**
   * Draws four 2-pixel bars along the edges of the rectangle.
   */
  public final void drawFrame(Canvas canvas, Rect framingRect) {
    paint.setColor(frameColor);
    // 上
    canvas.drawRect(framingRect.left, framingRect.top, framingRect.right + 1,
        framingRect.top + 2, paint);
    // 左
    canvas.drawRect(framingRect.left, framingRect.top + 2, framingRect.left + 2,
        framingRect.bottom - 1, paint);
    // 右
    canvas.drawRect(framingRect.right - 1, framingRect.top, framingRect.right + 1,
        framingRect.bottom - 1, paint);
    // 下
    canvas.drawRect(framingRect.left, framingRect.bottom - 1, framingRect.right + 1,
        framingRect.bottom + 1, paint);
  }


  /**
   * Of the three gradients built, only the radial one is set as the shader.
   */
  public final void drawLaserScanner(Canvas canvas, Rect framingRect) {
    paint.setColor(getResources().getColor(ColorRes.VIEWFINDER_COLOR));
    LinearGradient linearGradient = new LinearGradient(framingRect.left, scanLineTop, framingRect.left, scanLineTop + 10, getTranslucentColor(getResources().getColor(ColorRes.VIEWFINDER_COLOR)), getResources().getColor(ColorRes.VIEWFINDER_COLOR), Shader.TileMode.MIRROR);
    // The radial shader is centred on the oval, with a radius of 360, and fades from the
    // viewfinder color to its 0x20-alpha version.
    RadialGradient radialGradient = new RadialGradient(framingRect.left + (framingRect.width() / 2), scanLineTop + 5, 360, getResources().getColor(ColorRes.VIEWFINDER_COLOR), getTranslucentColor(getResources().getColor(ColorRes.VIEWFINDER_COLOR)), Shader.TileMode.MIRROR);
    SweepGradient sweepGradient = new SweepGradient(framingRect.left + (framingRect.width() / 2), scanLineTop + 10, getTranslucentColor(getResources().getColor(ColorRes.VIEWFINDER_COLOR)), getResources().getColor(ColorRes.VIEWFINDER_COLOR));

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      ComposeShader composeShader = new ComposeShader(radialGradient, linearGradient, PorterDuff.Mode.ADD);
    }
    paint.setShader(radialGradient);

    // For a frame with top 300 and bottom 800, ovals are drawn at 300, 305 and so on up to 800;
    // the pass after that resets the line to 300 and draws nothing.
    if (scanLineTop <= scanLineBottom) {
      // The oval is 10 pixels tall and is inset 20 pixels from each side.
      RectF rectF = new RectF(framingRect.left + 20, scanLineTop, framingRect.right - 20, scanLineTop + 10);
      canvas.drawOval(rectF, paint);
      scanLineTop += 5;
    }
    else {
      scanLineTop = framingRect.top;
    }
    // Clears the shader so later drawing with this paint uses a plain color.
    paint.setShader(null);
  }

  public final void drawHintText(Canvas canvas, Rect framingRect) {
    // 绘制焦点框外的文字信息
    paint.setColor(hintColor);
    paint.setTextSize(textSize);
    paint.setTextAlign(Paint.Align.CENTER);

    // The text is centred horizontally with its baseline 40 pixels above the frame top.
    canvas.drawText(hintText, framingRect.left + (framingRect.width() / 2),
        framingRect.top - 40, paint);
  }

  public void clearResultBitmap() {
    resultBitmap = null;
    // invalidate brings back the scanning decorations and their redraw loop.
    invalidate();
  }

  //根据色值获取透明度为0x20的颜色值
  public int getTranslucentColor(int originColor) {
    // The hex string loses its first two digits, the alpha, and gains "20": 0xFF00AA00 becomes
    // "ff00aa00", then "00aa00", then 0x2000AA00. The leading 0x20 stays below the sign bit, so
    // the value always parses as an int.
    String colorStr = "20" + (Integer.toHexString(originColor)).substring(2);
    Integer transColor = Integer.valueOf(colorStr, 16);
    return transColor;
  }

  @Override
  public void onDraw(Canvas canvas) {
    // With no camera manager or framing rectangle, nothing is drawn and no redraw is scheduled.
    if (CameraManager.getInstance() == null) {
      return;
    }
    Rect frame = CameraManager.getInstance().getFramingRect();
    if (frame == null) {
      return;
    }

    // Set only while one of the values is still 0, so the line keeps its position across frames.
    if (scanLineTop == 0 || scanLineBottom == 0) {
      scanLineTop = frame.top;
      scanLineBottom = frame.bottom;
    }
    int width = canvas.getWidth();
    int height = canvas.getHeight();
    //绘制扫描线在的区域
    drawMaskedArea(canvas, frame, width, height);

    // This branch schedules no redraw, so the overlay stays still until something invalidates it.
    if (resultBitmap != null) {
      // Draw the opaque result bitmap over the scanning rectangle
      paint.setAlpha(255);
      canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
    } else {
      //绘制边界框
      drawFrame(canvas, frame);
      //绘制边角
      drawCornerRects(canvas, frame);
      //绘制提示文字
      drawHintText(canvas, frame);
      //绘制扫描线
      drawLaserScanner(canvas, frame);

      // Local snapshots are taken; the current points are drawn at radius 6 and become the last
      // set, and on the next frame they are drawn at radius 3 and then dropped.
      CopyOnWriteArraySet<ResultPoint> currentPossible = possibleResultPoints;
      CopyOnWriteArraySet<ResultPoint> currentLast = lastPossibleResultPoints;
      if (currentPossible == null || currentPossible.isEmpty()) {
        lastPossibleResultPoints = null;
      } else {
        lastPossibleResultPoints = currentPossible;
        possibleResultPoints = new CopyOnWriteArraySet<>();
        paint.setAlpha(255);
        paint.setColor(resultPointColor);
        try {
          for (ResultPoint point : currentPossible) {
            canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(),
                6.0f, paint);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (currentLast != null) {
        paint.setAlpha(127);
        paint.setColor(resultPointColor);
        try {
          for (ResultPoint point : currentLast) {
            canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(),
                3.0f, paint);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // 只刷新扫描框的内容，其他地方不刷新
      postInvalidateDelayed(10L, frame.left,
          frame.top, frame.right, frame.bottom);
    }
  }
}
