/*
 * Runs a background looper thread that decodes camera preview frames with ZXing. The constructor
 * fills the hint table. run then binds a DecodeHandler to this thread's looper and opens the
 * latch, so getHandler can return it to CaptureHandler, which posts DECODE and QUIT to it. Each
 * DECODE frame is turned upright in portrait and decoded. The outcome goes to the activity's
 * handler as DECODE_SUCCEEDED with a thumbnail, or as DECODE_FAILED. getHandler blocks until the
 * thread has been started and has reached its loop.
 */
package app.lib.basemodule.scan.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.obdera.basemodule.scan.activity.CaptureActivity;
import com.obdera.basemodule.scan.view.ViewfinderView;

import app.lib.basemodule.scan.camera.CameraManager;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Background thread that decodes the preview frames CaptureHandler asks for (DECODE messages) and
 * answers the activity's handler with DECODE_SUCCEEDED or DECODE_FAILED. Without given formats it
 * reads QR codes and the common product and 1D codes.
 */
final class DecodeThread extends Thread {

    private final CaptureActivity activity;
    /**
     * Filled in the constructor before start, and read by the reader on this thread; Thread.start
     * makes those writes visible there.
     */
    private final Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
    /**
     * Counted down once, after handler is set, so the handler field written on this thread is seen
     * by threads waiting in getHandler.
     */
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        // A null or empty list falls back to the six formats added below.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
            decodeFormats.add(BarcodeFormat.EAN_13);
            decodeFormats.add(BarcodeFormat.EAN_8);
            decodeFormats.add(BarcodeFormat.UPC_A);
            decodeFormats.add(BarcodeFormat.CODE_128);
            decodeFormats.add(BarcodeFormat.CODE_39);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // The reader calls this on the decoding thread while it searches a frame; candidate points
        // go to the viewfinder to be drawn, and nothing happens when it has no viewfinder.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
                ViewfinderView viewfinderView = DecodeThread.this.activity.getViewfinderView();
                if (viewfinderView != null) {
                    viewfinderView.addPossibleResultPoint(point);
                }
            }
        });
    }

    /**
     * Waits until the thread's looper runs.
     */
    Handler getHandler() {
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            // An interrupted wait restores the flag and returns handler, which is still null if
            // run had not yet set it.
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Created after Looper.prepare so it is bound to this thread, and its DECODE work runs off
        // the main thread.
        handler = new DecodeHandler(new MultiFormatReader());
        handlerReady.countDown();
        // Blocks until QUIT stops the looper; run then returns and the thread ends, which the join
        // in CaptureHandler.quit waits for.
        Looper.loop();
    }

    private final class DecodeHandler extends Handler {
        private final MultiFormatReader reader;

        DecodeHandler(MultiFormatReader reader) {
            this.reader = reader;
            reader.setHints(hints);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == CaptureHandler.DECODE) {
                // arg1 and arg2 carry the frame's width and height, and obj carries its bytes.
                decode((byte[]) message.obj, message.arg1, message.arg2);
            } else if (message.what == CaptureHandler.QUIT) {
                Looper looper = Looper.myLooper();
                if (looper != null) {
                    // Messages not yet delivered are dropped, so frames queued after QUIT are
                    // never decoded.
                    looper.quit();
                }
            }
        }

        private void decode(byte[] data, int width, int height) {
            CameraManager cameraManager = CameraManager.getInstance();
            Handler answer = activity.getHandler();
            // Without a frame or camera manager the answer is still DECODE_FAILED, so
            // CaptureHandler goes on to request the next frame.
            if (data == null || cameraManager == null) {
                if (answer != null) {
                    Message.obtain(answer, CaptureHandler.DECODE_FAILED).sendToTarget();
                }
                return;
            }
            if (cameraManager.isPortrait()) {
                // The camera delivers landscape frames; turn the luminance plane upright.
                byte[] rotated = new byte[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // Pixel (x, y) moves to row x, column height - 1 - y. With width 4 and
                        // height 3, (0,0) lands at 2 and (3,2) at 9. The upright image is height
                        // wide and width tall, hence the swap below.
                        rotated[x * height + height - y - 1] = data[x + y * width];
                    }
                }
                data = rotated;
                int tmp = width;
                width = height;
                height = tmp;
            }
            Result rawResult = null;
            PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
            try {
                rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // Nothing readable in this frame.
            } finally {
                // Reset runs whether decoding succeeded or threw, so nothing from this frame
                // carries into the next.
                reader.reset();
            }
            // With no handler to answer, the result is dropped.
            if (answer == null) {
                return;
            }
            if (rawResult != null) {
                Message message = Message.obtain(answer, CaptureHandler.DECODE_SUCCEEDED, rawResult);
                Bundle bundle = new Bundle();
                // The luminance source renders a small ARGB thumbnail, which CaptureHandler reads
                // back under BARCODE_BITMAP.
                int[] pixels = source.renderThumbnail();
                bundle.putParcelable(CaptureHandler.BARCODE_BITMAP, Bitmap.createBitmap(pixels,
                        source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
                message.setData(bundle);
                message.sendToTarget();
            } else {
                // No text is attached, so CaptureHandler shows no toast and simply asks for
                // another frame.
                Message.obtain(answer, CaptureHandler.DECODE_FAILED).sendToTarget();
            }
        }
    }
}
