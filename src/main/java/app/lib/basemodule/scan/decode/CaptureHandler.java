package app.lib.basemodule.scan.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obdera.basemodule.scan.activity.CaptureActivity;

import app.lib.basemodule.scan.camera.CameraManager;

import java.util.Vector;

/**
 * Runs the scan loop of a CaptureActivity on the main thread: starts the preview, hands preview
 * frames to a DecodeThread and keeps the camera focusing. A decoded code goes to
 * activity.handleDecode; a failed frame asks for the next one.
 * <p>
 * Messages: AUTO_FOCUS (1) focus again; DECODE_SUCCEEDED (2, obj Result, data "barcode_bitmap");
 * DECODE_FAILED (3, obj an optional text shown as a toast, e.g. "Scan failed!" from the gallery
 * decode); RESTART_PREVIEW (8) scan again after a result, e.g. one with empty text.
 */
public final class CaptureHandler extends Handler {

    public static final int AUTO_FOCUS = 1;
    public static final int DECODE_SUCCEEDED = 2;
    public static final int DECODE_FAILED = 3;
    public static final int DECODE = 4;
    public static final int QUIT = 5;
    public static final int RESTART_PREVIEW = 8;

    public static final String BARCODE_BITMAP = "barcode_bitmap";

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet);
        decodeThread.start();
        state = State.SUCCESS;
        CameraManager.getInstance().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case AUTO_FOCUS:
                // Focus keeps being asked for only while scanning.
                if (state == State.PREVIEW) {
                    CameraManager.getInstance().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case DECODE_SUCCEEDED: {
                state = State.SUCCESS;
                Bundle bundle = message.getData();
                Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(BARCODE_BITMAP);
                activity.handleDecode((Result) message.obj, barcode);
                break;
            }
            case DECODE_FAILED:
                if (message.obj instanceof CharSequence && !TextUtils.isEmpty((CharSequence) message.obj)) {
                    Toast.makeText(activity, (CharSequence) message.obj, Toast.LENGTH_SHORT).show();
                }
                if (state != State.DONE) {
                    // Scanning as fast as possible: ask for the next frame straight away.
                    state = State.PREVIEW;
                    CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), DECODE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops the preview and the decode thread; no message of this handler is acted on afterwards.
     */
    public void quit() {
        state = State.DONE;
        CameraManager.getInstance().stopPreview();
        Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(AUTO_FOCUS);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), DECODE);
            CameraManager.getInstance().requestAutoFocus(this, AUTO_FOCUS);
            activity.resetViewfinder();
        }
    }
}
