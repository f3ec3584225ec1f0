/*
 * Shows the images of one album in a grid and lets the user pick some, with an optional camera
 * entry. setLayout builds the grid and creates PickerHelper with it. It then reads the album, its
 * position and any preselected paths from the launching intent, and asks the helper to load the
 * album's images, which reach the grid through showImages. The confirm button hands pickedImages
 * to the helper, and home or back calls finishPicking with them and the album position. A camera
 * photo is added to the grid on success and its file deleted otherwise, and picked images, helper
 * state and grid contents are saved across recreation.
 */
package com.obdera.accmobile.localimage.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.localimage.bean.Album;
import com.obdera.accmobile.localimage.bean.Define;
import com.obdera.accmobile.localimage.bean.ImageBean;
import com.obdera.accmobile.localimage.bean.PickedImageBean;
import com.obdera.gdjianli.R;

import app.util2.Logger;

import app.core.module.localimage.adapter.PhotoAdapter;
import app.core.module.localimage.support.PickerHelper;
import app.core.module.localimage.support.SelectionStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 相册详情
 *  相机展示界面
 */
public class LocalImagePickerActivity extends BaseModelActivity {
    public PhotoAdapter adapter; // 相册详情适配器
    public ArrayList<PickedImageBean> pickedImages; // 已选图片
    public RecyclerView recyclerView; // 相册列表布局
    public SelectionStore selectionStore = new SelectionStore(); // 已选存储
    public PickerHelper pickerHelper; // 已选帮助类
    public Album album; // 当前选中相册
    public int position; // 当前选中相册索引

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_photo_picker);
        // Order matters: the grid must exist before PickerHelper receives it, and the album must
        // be read before loadImages uses its bucket id.
        initRecyclerView();
        initPickerHelper();
        readIntent(getIntent());
        if (pickerHelper.isReady()) {
            pickerHelper.loadImages(album.bucketId);
        }
    }

    @Override
    public void findViews() {

    }

    @Override
    public void setListeners() {
        titleBar.getRightButton().setText("确定");
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerHelper.confirm(pickedImages);
            }
        });
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void loadData() {
        titleBar.getTitleView().setText("选择照片");
    }


    /**
     * home 回调
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            pickerHelper.finishPicking(pickedImages, position);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 返回键回调
     */
    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not close the activity by itself; leaving is
        // up to finishPicking.
        pickerHelper.finishPicking(pickedImages, position);
    }


    public final void initPickerHelper() {
        pickerHelper = new PickerHelper(this, recyclerView);
    }

    public final void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(this, Define.PHOTO_SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == Define.TAKE_A_PICK_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // On success the helper records the saved photo, and the same path is appended to
                // the grid.
                pickerHelper.addSavedImage();
                adapter.addImage(pickerHelper.getSavedImagePath());
            } else {
                // Any other result deletes the file at the path that was reserved for the photo.
                File tempFile = new File(pickerHelper.getSavedImagePath());
                tempFile.delete();
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        try {
            pickedImages = savedInstanceState.getParcelableArrayList("instance_pick_images");
            ArrayList<String> newImages = savedInstanceState.getStringArrayList("instance_new_images");
            String cameraImage = savedInstanceState.getString("instance_saved_image");
            if (newImages != null) {
                pickerHelper.setNewImages(newImages);
            }

            if (cameraImage != null) {
                pickerHelper.setSavedImagePath(cameraImage);
            }
            Parcelable[] parcelables = savedInstanceState.getParcelableArray("instance_saved_image_thumbnails");
            // getParcelableArray returns a Parcelable[], which cannot be cast to ImageBean[];
            // copyOf with ImageBean[].class builds a new array of the right type. A missing entry
            // gives null.
            ImageBean[] images = parcelables == null ? null : Arrays.copyOf(parcelables, parcelables.length, ImageBean[].class);
            // This adapter is attached here. showImages later sees it as non-null and updates
            // it in place.
            adapter = new PhotoAdapter(images, pickedImages, pickerHelper, pickerHelper.shouldShowCamera(album.bucketId));
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            // Any failure while restoring is only logged, and whatever state was set before it
            // stays in place.
            Logger.error("LocalImagePickerActivity", e.toString());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            outState.putParcelableArrayList("instance_pick_images", pickedImages);
            outState.putString("instance_saved_image", pickerHelper.getSavedImagePath());
            // If adapter is null, the exception is logged and the entry after this one is skipped,
            // while super still saves the base state.
            outState.putParcelableArray("instance_saved_image_thumbnails", adapter.getImages());
            outState.putStringArrayList("instance_new_images", pickerHelper.getNewImages());
        } catch (Exception e) {
            Logger.error("LocalImagePickerActivity", e.toString());
        }
        super.onSaveInstanceState(outState);

    }

    /**
     * 显示相册中图片
     *
     * @param bucketImages 数组
     */
    public void showImages(ImageBean[] bucketImages) {

        // The first call creates and attaches the adapter; later calls replace its images, its
        // selection and the camera flag.
        if (adapter == null) {
            adapter = new PhotoAdapter(bucketImages, pickedImages, pickerHelper, pickerHelper.shouldShowCamera(album.bucketId));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.update(bucketImages, pickedImages, pickerHelper.shouldShowCamera(album.bucketId));
        }

        // The title shows the number of images picked so far.
        updateTitle(pickedImages.size());
    }

    /**
     * 读取相册及图片
     */
    public final void readIntent(Intent intent) {
        album = intent.getParcelableExtra("album");
        // Defaults to -1 when the launching intent has no position.
        position = intent.getIntExtra("position", -1);

        // Preselected paths are read only when no picked list exists yet.
        if (pickedImages == null) {
            pickedImages = new ArrayList<>();
            // The paths come from getIntent(), not from the intent argument.
            ArrayList<String> selectedImages = getIntent().getStringArrayListExtra(Define.INTENT_PATH);
            if (selectedImages != null) {
                PickedImageBean imageBean;
                for (int i = 0; i < selectedImages.size(); i++) {
                    // Each path gets its 1-based order in the list and -1 as its third value;
                    // paths [a, b] become (1, a, -1) and (2, b, -1).
                    imageBean = new PickedImageBean(i + 1, selectedImages.get(i), -1);
                    pickedImages.add(imageBean);
                }
            }
        }
    }

    /**
     * 更新标题中的已选数量
     *
     * @param images 已选图片数
     */
    public void updateTitle(int images) {
        // With a limit of one the count is left out; otherwise, with 2 picked and a limit of 9,
        // the title reads 照片选择(2/9).
        if (Define.ALBUM_PICKER_COUNT == 1) {
            titleBar.getTitleView().setText("照片选择");
        } else {
            titleBar.getTitleView().setText("照片选择(" + String.valueOf(images) + "/" + Define.ALBUM_PICKER_COUNT + ")");
        }
    }
}
