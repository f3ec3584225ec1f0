/*
 * Abstract base activity for camera QR scanning; subclasses supply only handleDecodeResult.
 * onResume opens the camera through CameraManager once the preview surface exists, either at once
 * or later from surfaceCreated. Opening the camera creates the CaptureHandler that drives
 * decoding, and onPause quits that handler and closes the driver. Decoded results return through
 * handleDecode, which beeps and vibrates before handing off. onActivityResult decodes a picked
 * gallery image with QRCodeReader on a worker thread and returns its text as the activity result.
 */
package com.obdera.basemodule.scan.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obdera.basemodule.scan.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import app.lib.basemodule.IdRes;
import app.lib.basemodule.LayoutRes;
import app.lib.basemodule.RawRes;
import app.lib.basemodule.scan.camera.CameraManager;
import app.lib.basemodule.scan.decode.BitmapLuminanceSource;
import app.lib.basemodule.scan.decode.CaptureHandler;
import app.lib.basemodule.scan.decode.FaqDialog;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

//将二维码中跑在Activity里面的代码抽成一个父类
public abstract class CaptureActivity extends Activity implements SurfaceHolder.Callback {

  /**
   * Created by initCamera only while null and cleared in onPause, so each resume that opens the
   * camera builds a fresh one.
   */
  public CaptureHandler handler;
  public ViewfinderView viewfinderView;
  /**
   * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether to open
   * the camera at once or wait for the surface.
   */
  public boolean hasSurface;
  /**
   * Passed to the CaptureHandler constructor; onResume resets both to null.
   */
  public Vector<BarcodeFormat> decodeFormats;
  public String characterSet;
  public TextView titleView, hintView;

  /**
   * Set in onResume: playBeep is false unless the ringer mode is normal, and vibrate is always
   * true.
   */
  public boolean playBeep;
  public boolean vibrate;

  /**
   * Filled from the MediaStore DATA column; it keeps its previous value when the query yields no
   * row or column.
   */
  public String photoPath;
  public ProgressDialog progressDialog;
  public SurfaceView surfaceView;

  /**
   * Created in onCreate, told of activity on each decode and cancelled in onDestroy.
   */
  public FaqDialog inactivityTimer;
  public MediaPlayer mediaPlayer;

  /**
   * Holds the last image that decodeFromFile loaded.
   */
  public Bitmap bitmap;

  //判断权限标识符，默认为true，如果为false，不跳授权界面，需要手动授权
  public boolean cameraPermissionCheck = true;

  //请求获取相机权限
  public static void requestCameraPermission(Context context) {
    // Request code 1 is used, and the request is made only while the permission is not granted;
    // the context must be an Activity because of the cast.
    if (ContextCompat.checkSelfPermission(context,
        Manifest.permission.CAMERA) !=
        PackageManager.PERMISSION_GRANTED) {

      ActivityCompat.requestPermissions((Activity) context,
          new String[]{Manifest.permission.CAMERA},
          1);

    }
  }

  public void resetViewfinder() {
    viewfinderView.clearResultBitmap();//覆盖掉扫码成功将结果生成的二维码的图像
  }

  public Handler getHandler() {
    return handler;
  }

  public ViewfinderView getViewfinderView() {
    return viewfinderView;
  }

  /**
   * Text that is empty sends message 8 to the handler; otherwise the beep and vibration come
   * before the subclass sees the result. Exceptions thrown by the subclass are printed and
   * swallowed.
   */
  public void handleDecode(Result rawResult, Bitmap barcode) {
    inactivityTimer.onActivity();
    try {
      if (TextUtils.isEmpty(rawResult.getText())) {
        handler.sendEmptyMessage(8);
      } else {
        playBeepAndVibrate();
        handleDecodeResult(rawResult, barcode);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public boolean beepEnabled = true;

  /**
   * Builds the player at most once, and only while playBeep is set; on IOException the player is
   * set back to null, so playBeepAndVibrate skips the sound.
   */
  public final void initBeepSound() {
    if (playBeep && mediaPlayer == null) {
      // The volume keys then adjust the music stream that the beep plays on.
      setVolumeControlStream(AudioManager.STREAM_MUSIC);
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mediaPlayer.setOnCompletionListener(beepCompletionListener);
      AssetFileDescriptor file = getResources().openRawResourceFd(
          RawRes.BEEP);
      try {
        mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
        file.close();
        // The beep plays at one tenth volume on both channels.
        mediaPlayer.setVolume(0.10f, 0.10f);
        mediaPlayer.prepare();
      } catch (IOException e) {
        mediaPlayer = null;
      }
    }
  }

  /**
   * If the driver fails to open, the method returns without creating a handler, so no decoding
   * starts.
   */
  public final void initCamera(SurfaceHolder surfaceHolder) {
    try {
      CameraManager.getInstance().openDriver(surfaceHolder);
    } catch (IOException | RuntimeException ioe) {
      return;
    }
    if (handler == null) {
      handler = new CaptureHandler(this, decodeFormats, characterSet);
    }
  }

  /**
   * Rewinds the beep after each play so the next start plays it from the beginning.
   */
  public final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
      mediaPlayer.seekTo(0);
    }
  };

  /**
   * Vibration length in milliseconds.
   */
  private static final long VIBRATE_DURATION = 200L;

  public final void playBeepAndVibrate() {
    if (playBeep && mediaPlayer != null) {
      mediaPlayer.start();
    }
    if (vibrate) {
      Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
      vibrator.vibrate(VIBRATE_DURATION);
    }
  }

  /**
   * Called only for a non-empty result, after the beep and vibration.
   */
  public abstract void handleDecodeResult(Result rawResult, Bitmap barcode);

  /**
   * Returns null for an empty path, an unreadable image or an image in which no QR code is found.
   */
  public Result decodeFromFile(String path) {

    if (TextUtils.isEmpty(path)) {
      return null;
    }

    Result result = null;
    Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
    hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); //设置二维码内容的编码

    BitmapFactory.Options options = new BitmapFactory.Options();
    // The first pass reads only the dimensions and yields no pixels.
    options.inJustDecodeBounds = true; // 先获取原大小
    bitmap = BitmapFactory.decodeFile(path, options);
    options.inJustDecodeBounds = false; // 获取新的大小

    // The image is scaled so its height is near 200: a 1000-pixel-high image gives 5, which the
    // decoder rounds down to 4. Any height under 200 gives 0, which becomes 1.
    int sampleSize = (int) (options.outHeight / (float) 200);
    if (sampleSize <= 0) {
      sampleSize = 1;
    }
    options.inSampleSize = sampleSize;
    bitmap = BitmapFactory.decodeFile(path, options);
    if (bitmap == null) {
      return null;
    }

    BitmapLuminanceSource source = new BitmapLuminanceSource(bitmap);
    BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
    QRCodeReader reader = new QRCodeReader();

    // Decode exceptions are printed and leave result null.
    try {
      result = reader.decode(bitmap1, hints);

    } catch (NotFoundException e1) {
      e1.printStackTrace();
    }
    catch (ChecksumException e2) {
      e2.printStackTrace();
    }
    catch (FormatException e3) {
      e3.printStackTrace();
    }

    return result;
  }

  /**
   * Request 100 is a picked image. Its file path is read from the MediaStore DATA column. Decoding
   * runs off the UI thread; success sets the activity result, dismisses the dialog and finishes,
   * and failure sends message 3 with text through the capture handler.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 100:
          ContentResolver resolver = getContentResolver();

          // 照片的原始资源地址
          Uri originalUri = data.getData();

          // 使用ContentProvider通过URI获取原始图片
          Cursor cursor = resolver.query(originalUri, null, null, null, null);
          // A null cursor or a missing DATA column leaves photoPath unchanged, and a null path
          // makes decodeFromFile return null.
          if (cursor != null) {
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (dataIndex >= 0 && cursor.moveToFirst()) {
              photoPath = cursor.getString(dataIndex);
            }

            cursor.close();
          }

          // The dialog is shown on the UI thread before the worker starts and cannot be cancelled,
          // so it stays up until the worker dismisses it or the activity finishes.
          progressDialog = new ProgressDialog(CaptureActivity.this);
          progressDialog.setMessage("正在扫描...");
          progressDialog.setCancelable(false);
          progressDialog.show();

          new Thread(new Runnable() {
            @Override
            public void run() {
              Result result = decodeFromFile(photoPath);

              if (result != null) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("result", result.getText());
                intent.putExtras(bundle);
                CaptureActivity.this.setResult(RESULT_OK, intent);
                progressDialog.dismiss();
                CaptureActivity.this.finish();

              } else {
                // The handler is null when the camera failed to open or after onPause; in that
                // case only the dialog is dismissed.
                CaptureHandler captureHandler = getHandlerOf(CaptureActivity.this);
                if (captureHandler != null) {
                  Message m = captureHandler.obtainMessage();
                  m.what = 3;
                  m.obj = "Scan failed!";
                  captureHandler.sendMessage(m);
                } else {
                  progressDialog.dismiss();
                }
              }
            }
          }).start();

        // Case 100 falls through to default, which only breaks.
        default:
          break;
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Static accessor for the handler field.
   */
  public static CaptureHandler getHandlerOf(CaptureActivity captureActivity) {
    return captureActivity.handler;
  }

  /**
   * Static accessor for the photoPath field.
   */
  public static String getPhotoPath(CaptureActivity captureActivity) {
    return captureActivity.photoPath;
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.CAPTURE);
    // CameraManager must be initialised before initCamera and onPause call getInstance.
    CameraManager.init(getApplication());

    if (cameraPermissionCheck) {
      //手动获取摄像头权限
      requestCameraPermission(this);
    }
    //获取相机权限结束

    surfaceView = (SurfaceView) findViewById(IdRes.SURFACE_VIEW);
    viewfinderView = (ViewfinderView) findViewById(IdRes.VIEWFINDER_VIEW);
    titleView = (TextView) findViewById(IdRes.TITLE_VIEW);
    hintView = (TextView) findViewById(IdRes.HINT_VIEW);
    // The surface does not exist yet, so the first onResume waits for surfaceCreated.
    hasSurface = false;
    inactivityTimer = new FaqDialog(this);

  }

  @Override
  public void onResume() {
    super.onResume();
    SurfaceHolder surfaceHolder = surfaceView.getHolder();
    // After a pause in which the surface survived, surfaceCreated will not fire again, so the
    // camera opens here.
    if (hasSurface) {
      initCamera(surfaceHolder);
    } else {
      surfaceHolder.addCallback(this);
      surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }
    decodeFormats = null;
    characterSet = null;

    playBeep = true;
    AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
    // Silent and vibrate ringer modes turn the beep off.
    if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
      playBeep = false;
    }
    // Runs after playBeep is set, because initBeepSound checks it.
    initBeepSound();
    vibrate = true;

  }


  @Override
  public void onDestroy() {
    inactivityTimer.cancel();
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
    super.onDestroy();
  }


  @Override
  public void onPause() {
    // The handler is quit before the camera driver closes.
    super.onPause();
    if (handler != null) {
      handler.quit();
      handler = null;
    }
    CameraManager.getInstance().closeDriver();

  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width,
      int height) {
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // The guard keeps repeated callbacks from opening the camera twice.
    if (!hasSurface) {
      hasSurface = true;
      initCamera(holder);
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // The next onResume will then wait for surfaceCreated again.
    hasSurface = false;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back finishes the activity and is still passed on to the superclass.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }

}
