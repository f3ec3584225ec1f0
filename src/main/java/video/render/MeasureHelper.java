/*
 * Computes the size a video view should take, given the parent's measure specs, the video's pixel
 * size, its rotation and an aspect-ratio mode. Callers set the video size, rotation and mode
 * through the setters, then call doMeasure from the view's measure pass and read getMeasuredWidth
 * and getMeasuredHeight. The helper holds the view only weakly so it does not keep it alive.
 */
package video.render;

import android.view.View;

import java.lang.ref.WeakReference;

import player.log.DLPlayerLog;

public final class MeasureHelper {
    /**
     * Mode 0 and any value other than 1, 2, 3, 4 or 5 fit the video inside the area; 1 fills the
     * area; 2 caps at the video's own size; 3 passes the specs through; 4 and 5 force 16:9 and
     * 4:3.
     */
    public int aspectRatioMode = 0;
    public int measuredHeight;
    public int measuredWidth;
    public WeakReference<View> viewRef;
    public int videoHeight;
    public int videoRotation;
    public int videoWidth;

    public MeasureHelper(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * For a 90 or 270 degree rotation the specs are swapped first, so the unrotated video is laid
     * out against swapped axes.
     */
    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.videoRotation == 90 || this.videoRotation == 270) {
            int tmp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tmp;
        }
        // With an unspecified spec the video dimension is used, otherwise the spec size, so the
        // area can be the video size itself.
        int width = View.getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(this.videoHeight, heightMeasureSpec);
        // In mode 3 the (possibly swapped) measure specs are stored unchanged
        if (this.aspectRatioMode != 3) {
            // If either video dimension is zero or unset, the plain default sizes are stored.
            if (this.videoWidth > 0 && this.videoHeight > 0) {
                float aspectRatio;
                boolean useOriginalSize = true;
                DLPlayerLog.info("MeasureHelper", "doMeasure size: " + width + "-" + height);
                switch (this.aspectRatioMode) {
                    case 4:
                        // Forced 16:9, or 9:16 when the video is rotated a quarter turn.
                        aspectRatio = 1.7777778f;
                        if (this.videoRotation == 90 || this.videoRotation == 270) {
                            aspectRatio = 0.5625f;
                        }
                        break;
                    case 5:
                        // Forced 4:3, or 3:4 when rotated.
                        aspectRatio = 1.3333334f;
                        if (this.videoRotation == 90 || this.videoRotation == 270) {
                            aspectRatio = 0.75f;
                        }
                        break;
                    default:
                        aspectRatio = ((float) this.videoWidth) / ((float) this.videoHeight);
                        break;
                }
                // useOriginalSize ends up true only when the video is wider than the available
                // area relative to height.
                if (aspectRatio <= ((float) width) / ((float) height)) {
                    useOriginalSize = false;
                }
                switch (this.aspectRatioMode) {
                    // Mode 1 matches the narrower side and overflows the other: area 1080x1920
                    // with video 1920x1080 gives about 3413x1920.
                    case 1:
                        if (useOriginalSize) {
                            widthMeasureSpec = (int) (((float) height) * aspectRatio);
                            heightMeasureSpec = height;
                            break;
                        } else {
                            heightMeasureSpec = (int) (((float) width) / aspectRatio);
                            widthMeasureSpec = width;
                            break;
                        }
                    // Mode 2 never grows past the video: the same case gives min(1920, 1080) =
                    // 1080 wide and 1080 / 1.7778, about 607, high.
                    case 2:
                        if (useOriginalSize) {
                            widthMeasureSpec = Math.min(this.videoWidth, width);
                            heightMeasureSpec = (int) (((float) widthMeasureSpec) / aspectRatio);
                            break;
                        } else {
                            heightMeasureSpec = Math.min(this.videoHeight, height);
                            widthMeasureSpec = (int) (((float) heightMeasureSpec) * aspectRatio);
                            break;
                        }
                    // Fits inside the area: the same case gives width 1080 and height about 607,
                    // letterboxed.
                    default:
                        if (useOriginalSize) {
                            heightMeasureSpec = (int) (((float) width) / aspectRatio);
                            widthMeasureSpec = width;
                            break;
                        } else {
                            widthMeasureSpec = (int) (((float) height) * aspectRatio);
                            heightMeasureSpec = height;
                            break;
                        }
                }
            } else {
                widthMeasureSpec = width;
                heightMeasureSpec = height;
            }
        }
        // Outside mode 3 these hold pixel sizes; in mode 3 they hold the raw spec ints, possibly
        // swapped.
        this.measuredWidth = widthMeasureSpec;
        this.measuredHeight = heightMeasureSpec;
        DLPlayerLog.info("MeasureHelper", "original size: " + this.videoWidth + "-" + this.videoHeight + "\nchanged view size: " + widthMeasureSpec + "-" + heightMeasureSpec);
    }

    public int getMeasuredHeight() {
        return this.measuredHeight;
    }

    public int getMeasuredWidth() {
        return this.measuredWidth;
    }

    /**
     * Takes effect only on the next doMeasure call, as do the other setters.
     */
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatioMode = aspectRatio;
    }

    public void setVideoRotation(int videoRotation) {
        this.videoRotation = videoRotation;
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }
}
