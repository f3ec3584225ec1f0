/*
 * Takes a photo with the camera app, compresses it, previews it and uploads it. Tapping take or
 * retake asks for permissions, and takePhoto then opens the camera with a fixed target file and
 * request code 1. onActivityResult starts compressPhoto. On success the bitmap is cached, stored
 * as `photoFile` and shown, and the result panel replaces the take button. The upload button calls
 * uploadPhoto, which shows a dialog that cannot be dismissed and hands the file to UploadHelper;
 * onUploadSuccess and onUploadFailed dismiss it and switch visible controls. The back key is
 * swallowed in the activity and in the dialog.
 */
package com.obdera.accmobile.alnetro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdera.accmobile.app.mvp.BaseMvpActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.personal.util.CompressUtil;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.NetUtil;
import com.obdera.gdjianli.R;
import com.gyf.barlibrary.ImmersionBar;
import com.jph.takephoto.uitl.TConstant;

import app.config.RequiredPermissions;
import app.config.AppConfig;
import app.mvp.BaseView2;
import app.alnetro.player2.PlayerPresenterContract;
import app.alnetro.player2.PlayerPresenterImpl;
import app.util2.Logger;
import app.util2.ResourceHelper;
import app.util2.UploadHelper;
import app.personal.callback.FileCallback;
import app.image.cache.BitmapCache;
import app.ui.permission.callback.PermissionCallback;
import app.ui.permission.dialog.PermissionHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PlayCameraActivity extends BaseMvpActivity<PlayerPresenterContract> implements BaseView2, UploadHelper.UploadCallback {

    @BindView(R.id.playCameraButton)
    public Button mTakePhotoBtn;
    @BindView(R.id.upPicture)
    public Button mUploadBtn;
    @BindView(R.id.iv_picture)
    public ImageView mPreviewIv;
    @BindView(R.id.camera_Relative_result)
    public LinearLayout mPhotoResult;
    @BindView(R.id.camera_continue_sudy)
    public Button mGoStudyBtn;

    /**
     * Absolute path of the capture target; set in takePhoto, read by compressPhoto, and set to
     * null if opening the camera fails.
     */
    public String imagePath;
    /**
     * Set only after a compressed file decodes successfully; uploadPhoto refuses null or a missing
     * file.
     */
    public File photoFile;
    /**
     * Taken from the "uploadPicPath" extra and passed as the upload's third argument.
     */
    public String uploadPicPath;
    /**
     * Taken from the "from" extra; the value "Exam" selects the resource string for the success
     * toast.
     */
    public String fromSource;

    /**
     * Created for each upload and dismissed by either upload callback.
     */
    public AlertDialog uploadDialog;
    public UploadHelper uploadHelper;

    @Override
    public PlayerPresenterContract createPresenter() {
        return new PlayerPresenterImpl();
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    @Override
    public int getContentView() {
        return R.layout.play_camera_layout;
    }


    @Override
    public void findView() {
        ButterKnife.bind(this);
        ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.white_ffffff).fitsSystemWindows(true).statusBarDarkFont(true).init();
    }

    @Override
    public void getBundleData(Intent bundle) {
        // Reads extras from getIntent() rather than from the parameter; with no extras both fields
        // become null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            uploadPicPath = extras.getString("uploadPicPath");
            fromSource = extras.getString("from");
        } else {
            uploadPicPath = null;
            fromSource = null;
        }
    }

    @Override
    public void initData() {
        uploadHelper = UploadHelper.getInstance();
        // Registers this activity as the upload callback so results reach onUploadSuccess and
        // onUploadFailed.
        uploadHelper.setCallback(this);
    }

    /**
     * 点击拍照后的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 matches the request code used in takePhoto; a cancelled capture does nothing.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                compressPhoto();
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void onDurationChanged(long duration) {
        String str = duration + "";
    }

    public void onIndexChanged(int index) {
        String str = index + "";
    }

    @OnClick({R.id.playCameraButton, R.id.upPicture, R.id.camera_continue_sudy, R.id.reset_playCameraButton})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.playCameraButton:
            case R.id.reset_playCameraButton:
                // Take and retake both go through the permission request; if it is denied nothing
                // happens.
                PermissionHelper.requestPermissions(this,
                                   new PermissionCallback() {
                                       @Override
                                       public void onGranted() {
                                           takePhoto();
                                       }

                                       @Override
                                       public void onDenied() {
                                       }
                                   }, ResourceHelper.getString(R.string.request_camera_title),
                                   ResourceHelper.getString(R.string.request_camera_msg),
                                   RequiredPermissions.permissions);
                break;
            case R.id.upPicture:
                // Uploads whatever file the last successful compression stored, with the path from
                // the extras.
                uploadPhoto(photoFile, uploadPicPath);
                break;
            case R.id.camera_continue_sudy:
                finish();
                break;
        }
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is swallowed; repeated key events still reach super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showPreview(Bitmap bitmap) {
        mPreviewIv.setImageBitmap(bitmap);
    }

    /**
     * 拍照
     */
    public void takePhoto() {

        Logger.logInfo("FaqPhotoTools showPhotoNoDialog takePhoto");

        Context context = ModelApplication.getInstance().getApplicationContext();
        // Without mounted external storage a toast is shown and no camera is opened.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(context, "SD卡不可用", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String filePath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM)
                    .getAbsolutePath();


            // The file name is the same every time, so a retake targets the same file in DCIM.
            imagePath = filePath + File.separator + "output_image.jpg";

            Uri photoUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUri = FileProvider.getUriForFile(context, TConstant.getFileProviderName(context), new File(filePath, "output_image.jpg"));
            } else {
                photoUri = Uri.fromFile(new File(filePath, "output_image.jpg"));
            }

            Logger.logInfo("FaqPhotoTools showPhotoNoDialog mImageCaptureUri = " + photoUri);

            // With EXTRA_OUTPUT set, the camera writes the full image to this URI instead of
            // returning a thumbnail in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);


            startActivityForResult(intent, 1);
        } catch (Exception e) {
            // A failure is printed and reported with a toast; no camera opens.
            e.printStackTrace();
            imagePath = null;
            Toast.makeText(context, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    public void compressPhoto() {
        // The loading view is hidden on both success and error, including after an IOException.
        showLoadingView();
        CompressUtil compressHelper = new CompressUtil(ModelApplication.getInstance().getApplicationContext());
        compressHelper.compressImage(imagePath, new FileCallback() {
            @Override
            public void onSuccess(File file) {
                // The stream is closed by try-with-resources; on IOException, `photoFile` and the
                // preview keep their old values.
                try (FileInputStream in = new FileInputStream(file)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // The bitmap is cached under the current account id.
                    BitmapCache.getInstance().saveBitmap(AppConfig.getAccountId(), bitmap, ModelApplication.getInstance().getApplicationContext());
                    photoFile = file;
                    showPreview(bitmap);
                    // The take button is swapped for the result panel, which holds upload, preview
                    // and retake.
                    mTakePhotoBtn.setVisibility(View.GONE);
                    mPhotoResult.setVisibility(View.VISIBLE);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                hideLoadingView();
            }

            @Override
            public void onError(String msg) {
                hideLoadingView();
            }
        });
    }

    public void uploadPhoto(File photoFalse, String picPath) {

        // The network is checked first, then whether a captured file exists; each failure shows
        // its own toast.
        if (NetUtil.detectAvailable(ModelApplication.getInstance().getApplicationContext())) {
            if (photoFalse != null && photoFalse.exists()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = View.inflate(this, R.layout.upload_progress_dialog, null);
                // Not cancellable and back is swallowed, so only an upload callback closes the
                // dialog.
                builder.setCancelable(false).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                            return true;
                        }
                        return false;
                    }
                });
                uploadDialog = builder.show();
                Display display = getWindowManager().getDefaultDisplay();
                int width = display.getWidth();
                int height = display.getHeight();
                // The dialog content is sized to the full display width and height.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
                uploadDialog.setContentView(view, params);
                // A dim of 0.05 leaves the screen behind almost undarkened.
                uploadDialog.getWindow().setDimAmount(0.05f);

                uploadHelper.upload(photoFalse, "", picPath, null);
            } else {
                Toast.makeText(ModelApplication.getInstance().getApplicationContext(),
                               "照片没拍好哦,重拍一个吧!",
                               Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ModelApplication.getInstance().getApplicationContext(), "请检查网络连接!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUploadSuccess(String msg) {
        // uploadDialog is expected to have been set by uploadPhoto before any callback arrives.
        uploadDialog.dismiss();
        if ("Exam".equals(fromSource)) {
            UploadHelper.showToast(this, getString(R.string.upload_success_continue_sudy));
        } else {
            UploadHelper.showToast(this, "照片上传成功,继续学习吧!");
        }

        // Only the continue button stays visible, and it finishes the activity.
        mPhotoResult.setVisibility(View.GONE);
        mTakePhotoBtn.setVisibility(View.GONE);
        mGoStudyBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUploadFailed(String msg) {
        uploadDialog.dismiss();
        // The result panel comes back so the user can retry the upload or retake the photo.
        mPhotoResult.setVisibility(View.VISIBLE);
        mTakePhotoBtn.setVisibility(View.GONE);
        UploadHelper.showToast(this, msg);
    }
}
