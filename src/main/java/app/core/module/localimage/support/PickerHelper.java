package app.core.module.localimage.support;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.accmobile.localimage.activities.LocalImagePickerActivity;
import com.obdera.accmobile.localimage.bean.Define;
import com.obdera.accmobile.localimage.bean.ImageBean;
import com.obdera.accmobile.localimage.bean.PickedImageBean;
import com.obdera.accmobile.localimage.tools.PermissionCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The work behind the picker screen: reading an album's images (newest first) for its grid,
 * taking a photo with the camera, and ending the screen, either confirmed (RESULT_OK with the
 * picked paths) or not (Define.RESULT_PICKING with the picked paths, the photos taken and the
 * album position, so the album screen can update its counts).
 */
public class PickerHelper {

    private final Activity activity;
    private final RecyclerView recyclerView;
    private String savedImagePath;
    private ArrayList<String> newImages = new ArrayList<>();

    public PickerHelper(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    /**
     * True when the storage permission is there; otherwise asks for it and returns false.
     */
    public boolean isReady() {
        return new PermissionCheck(activity).checkAndRequestPermission();
    }

    /**
     * Reads the images of the album bucketId (every image for the "all images" album) off the main
     * thread and shows them with the screen's showImages.
     */
    public void loadImages(final String bucketId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ImageBean> images = new ArrayList<>();
                boolean all = TextUtils.isEmpty(bucketId);
                Cursor cursor = null;
                try {
                    cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                            all ? null : MediaStore.Images.Media.BUCKET_ID + " = ?",
                            all ? null : new String[]{bucketId},
                            MediaStore.Images.Media.DATE_ADDED + " DESC");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            images.add(new ImageBean(cursor.getLong(0), cursor.getString(1)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                if (activity.isFinishing()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity instanceof LocalImagePickerActivity) {
                            ((LocalImagePickerActivity) activity).showImages(images.toArray(new ImageBean[0]));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The camera cell is offered in the "all images" album only.
     */
    public boolean shouldShowCamera(String bucketId) {
        return TextUtils.isEmpty(bucketId);
    }

    /**
     * Opens the camera to take a photo into a new file in the pictures folder (savedImagePath);
     * the screen gets the result under Define.TAKE_A_PICK_REQUEST_CODE.
     */
    public void takePhoto() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            return;
        }
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        savedImagePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            activity.startActivityForResult(intent, Define.TAKE_A_PICK_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the photo just taken with the media store and counts it among the new images.
     */
    public void addSavedImage() {
        if (TextUtils.isEmpty(savedImagePath)) {
            return;
        }
        MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{savedImagePath}, null, null);
        if (!newImages.contains(savedImagePath)) {
            newImages.add(savedImagePath);
        }
    }

    /**
     * Tells the screen how many images are picked now.
     */
    public void onSelectionChanged(int count) {
        if (activity instanceof LocalImagePickerActivity) {
            ((LocalImagePickerActivity) activity).updateTitle(count);
        }
    }

    public void confirm(List<PickedImageBean> pickedImages) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(Define.INTENT_PATH, toPaths(pickedImages));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public void finishPicking(List<PickedImageBean> pickedImages, int position) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(Define.INTENT_PATH, toPaths(pickedImages));
        intent.putStringArrayListExtra(Define.INTENT_ADD_PATH, newImages);
        intent.putExtra(Define.INTENT_POSITION, position);
        activity.setResult(Define.RESULT_PICKING, intent);
        activity.finish();
    }

    private static ArrayList<String> toPaths(List<PickedImageBean> pickedImages) {
        ArrayList<String> paths = new ArrayList<>();
        if (pickedImages == null) {
            return paths;
        }
        List<PickedImageBean> ordered = new ArrayList<>(pickedImages);
        Collections.sort(ordered, new Comparator<PickedImageBean>() {
            @Override
            public int compare(PickedImageBean a, PickedImageBean b) {
                return a.number - b.number;
            }
        });
        for (PickedImageBean bean : ordered) {
            paths.add(bean.path);
        }
        return paths;
    }

    public String getSavedImagePath() {
        return savedImagePath;
    }

    public void setSavedImagePath(String savedImagePath) {
        this.savedImagePath = savedImagePath;
    }

    public ArrayList<String> getNewImages() {
        return newImages;
    }

    public void setNewImages(ArrayList<String> newImages) {
        this.newImages = newImages != null ? newImages : new ArrayList<String>();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
