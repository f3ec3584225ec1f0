package app.lib.basemodule.scan.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * The camera of the QR scan screen: opens the back camera onto the preview surface, hands single
 * preview frames and auto-focus results to a Handler, and works out the square scan frame in the
 * middle of the screen (getFramingRect) and the same area in preview coordinates. In portrait the
 * preview is turned by 90 degrees; the decoder turns the frame data to match (isPortrait).
 */
public final class CameraManager {

    private static final int MIN_FRAME_SIZE = 240;
    private static final int MAX_FRAME_SIZE = 900;
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private Point screenResolution;
    private Point cameraResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;

    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    /**
     * Delivers one preview frame as (what, width, height, data) to the handler asked for in
     * requestPreviewFrame, then forgets the handler.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler handler = previewHandler;
            Point resolution = cameraResolution;
            previewHandler = null;
            if (handler != null && resolution != null) {
                handler.obtainMessage(previewMessage, resolution.x, resolution.y, data).sendToTarget();
            }
        }
    };

    /**
     * Asks for the next focus after AUTO_FOCUS_INTERVAL_MS, so the camera keeps refocusing while
     * the user aims.
     */
    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Handler handler = autoFocusHandler;
            autoFocusHandler = null;
            if (handler != null) {
                handler.sendMessageDelayed(handler.obtainMessage(autoFocusMessage, success), AUTO_FOCUS_INTERVAL_MS);
            }
        }
    };

    private CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Makes the shared instance; later calls keep the first one.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    /**
     * Null until init has run.
     */
    public static CameraManager getInstance() {
        return cameraManager;
    }

    /**
     * Opens the camera (once) and shows its preview on holder. Throws IOException when there is no
     * camera or the surface cannot take the preview.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            Camera opened = Camera.open();
            if (opened == null) {
                throw new IOException("No camera to open");
            }
            camera = opened;
            configure();
        }
        camera.setPreviewDisplay(holder);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    /**
     * The next preview frame is sent to handler as message (what = message, arg1 = width, arg2 =
     * height, obj = NV21 data).
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Focuses once and then sends message to handler (obj = whether focus succeeded). Cameras
     * without auto focus just never answer.
     */
    public synchronized void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                autoFocusHandler = null;
            }
        }
    }

    public boolean isPortrait() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The scan frame in screen pixels: a square of 5/8 of the shorter screen side (kept within
     * 240..900 px and the screen), centred.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            Point screen = getScreenResolution();
            int shorter = Math.min(screen.x, screen.y);
            int size = Math.max(MIN_FRAME_SIZE, Math.min(MAX_FRAME_SIZE, shorter * 5 / 8));
            size = Math.min(size, shorter);
            int left = (screen.x - size) / 2;
            int top = (screen.y - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /**
     * getFramingRect in the coordinates of the (turned, in portrait) preview frame.
     */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect rect = new Rect(getFramingRect());
            Point screen = getScreenResolution();
            Point preview = cameraResolution;
            if (preview == null || screen.x == 0 || screen.y == 0) {
                return rect;
            }
            // In portrait the frame data is turned, so its width is the camera's height.
            int previewWidth = isPortrait() ? preview.y : preview.x;
            int previewHeight = isPortrait() ? preview.x : preview.y;
            rect.left = rect.left * previewWidth / screen.x;
            rect.right = rect.right * previewWidth / screen.x;
            rect.top = rect.top * previewHeight / screen.y;
            rect.bottom = rect.bottom * previewHeight / screen.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * The scan frame's part of a preview frame (data already turned in portrait) for ZXing.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = new Rect(getFramingRectInPreview());
        // Held inside the frame data, whatever the screen and preview sizes.
        if (!rect.intersect(0, 0, width, height)) {
            rect.set(0, 0, width, height);
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

    private Point getScreenResolution() {
        if (screenResolution == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenResolution = new Point(dm.widthPixels, dm.heightPixels);
        }
        return screenResolution;
    }

    /**
     * Picks the preview size closest to the screen's shape and size and, in portrait, turns the
     * preview upright.
     */
    private void configure() {
        Point screen = getScreenResolution();
        int longSide = Math.max(screen.x, screen.y);
        int shortSide = Math.min(screen.x, screen.y);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                long diff = Math.abs(size.width - longSide) + Math.abs(size.height - shortSide);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            try {
                camera.setParameters(parameters);
            } catch (RuntimeException e) {
                // Some cameras refuse sizes they list; the current size is kept.
            }
        }
        Camera.Size current = camera.getParameters().getPreviewSize();
        cameraResolution = current != null ? new Point(current.width, current.height) : new Point(longSide, shortSide);
        if (isPortrait()) {
            camera.setDisplayOrientation(90);
        }
    }
}
