/*
 * Lists the device's image albums and lets the user open one to pick images. AlbumHelper loads the
 * album list when isReady allows it, or again after permission request 28 is answered. setAlbums
 * then either shows the empty view or builds the list, its adapter and the thumbnails. An opened
 * album answers through onActivityResult: RESULT_OK passes the result on to this activity's caller
 * and closes it, and result code 29 carries the images added there so that counters and covers can
 * be updated. The adapter's albums, thumbnails and picked paths are saved and restored when the
 * activity is recreated.
 */
package com.obdera.accmobile.localimage.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.localimage.bean.Album;
import com.obdera.accmobile.localimage.bean.Define;
import com.obdera.gdjianli.R;

import app.core.module.localimage.adapter.AlbumAdapter;
import app.core.module.localimage.support.AlbumDividerDecoration;
import app.core.module.localimage.support.AlbumHelper;
import app.core.module.localimage.support.SelectionStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表
 */
public class LocalImageAlbumActivity extends BaseModelActivity {
    public ArrayList<Album> albums = new ArrayList<>(); // 相册列表
    public SelectionStore selectionStore = new SelectionStore(); // 已选图片
    public AlbumHelper albumHelper; // 相册数据管理
    public RecyclerView albumList; // 相册列表
    public RelativeLayout noAlbumView; // 无相册
    /**
     * Index of the album the user last opened, set through setCurrentPosition; updateAlbumThumbs
     * uses it when the result reports position 0.
     */
    public int currentPosition = 0; // 当前相册位置
    public AlbumAdapter adapter; // 相册列表适配器

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_photo_album);
        // Looked up before loading starts, because setAlbums toggles its visibility.
        noAlbumView = findViewById(R.id.no_album);
        initHelper();
        if (albumHelper.isReady()) {
            albumHelper.loadAlbums();
        }
    }

    @Override
    public void findViews() {

    }

    @Override
    public void setListeners() {
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void loadData() {
        titleBar.getTitleView().setText("相册");
    }

    /**
     * 初始化帮助类
     */
    public final void initHelper() {
        albumHelper = new AlbumHelper(this);
    }

    /**
     * 初始化相册列表view
     */
    public final void initRecyclerView() {
        albumList = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        if (albumList != null) {
            albumList.setLayoutManager(layoutManager);
        }
        AlbumDividerDecoration itemDecoration = new AlbumDividerDecoration(this, 1);
        albumList.addItemDecoration(itemDecoration);
    }

    /**
     * 更新相册列表照片
     */
    public final void updateAlbumThumbs(int position, ArrayList<String> images) {
        // Needs the adapter that setupAdapter creates, which happens only for a non-empty album
        // list; the thumbnail list is changed in place and redrawn by the notify calls.
        List<String> thumbnails =  adapter.getThumbnails();
        // Counters and covers change only when images were added; the last image in the list
        // becomes the new cover.
        if (images.size() > 0) {
            // When position is 0, the source album is taken from currentPosition instead, unless
            // that is "全部图片" itself, which counts the images once.
            if (position == 0) { // "全部图片" 相册
                // Example: with 2 images added and currentPosition 3, albums 0 and 3 each gain 2
                // on their counter, and both covers become the second image.
                albums.get(position).counter += images.size();
                if (currentPosition != 0) {
                    albums.get(currentPosition).counter += images.size();
                }
                thumbnails.set(position, images.get(images.size() - 1));
                // When currentPosition is 0, this sets the same cover again and item 0 is notified
                // twice, which changes nothing further.
                thumbnails.set(currentPosition, images.get(images.size() - 1));
                adapter.notifyItemChanged(0);
                adapter.notifyItemChanged(currentPosition);
            } else {
                // Album 0 grows together with the album that was opened: for position 2 and 3
                // added images, albums 0 and 2 each gain 3, and both covers become the third
                // image.
                albums.get(0).counter += images.size();
                albums.get(position).counter += images.size();
                thumbnails.set(0, images.get(images.size() - 1));
                thumbnails.set(position, images.get(images.size() - 1));
                adapter.notifyItemChanged(0);
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * 设置相册
     */
    public void setAlbums(ArrayList<Album> albums) {
        this.albums = albums;
        // An empty list only shows the no-album view; the list, adapter and thumbnails are left
        // untouched.
        if (albums.size() > 0) {
            noAlbumView.setVisibility(View.GONE);
            initRecyclerView();
            setupAdapter();
            // Thumbnails are requested only after the adapter has been attached.
            albumHelper.loadThumbnails(this.albums);
        } else {
            noAlbumView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == Define.ENTER_ALBUM_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The result intent is passed unchanged to this activity's caller.
                setResult(RESULT_OK, intent);
                finish();
            }
            if (resultCode == 29) {
                ArrayList<String> pickedImages = intent.getStringArrayListExtra(Define.INTENT_PATH);
                ArrayList<String> selectedImages = intent.getStringArrayListExtra(Define.INTENT_ADD_PATH);
                // Defaults to -1 when the extra is absent.
                int position = intent.getIntExtra(Define.INTENT_POSITION, -1);

                updateAlbumThumbs(position, selectedImages);

                if (adapter != null) {
                    // The returned picked list replaces the adapter's selection after the counters
                    // and covers are updated.
                    adapter.setPickedImages(pickedImages);
                }
            }
        }
    }

    /**
     * The answer to PermissionCheck's request (28): the albums load once storage may be read.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 28 && albumHelper.isReady()) {
            albumHelper.loadAlbums();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // After finish, the item is still passed to the superclass.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ArrayList<Album> albums = savedInstanceState.getParcelableArrayList("instance_album_list");
        ArrayList<String> thumbs = savedInstanceState.getStringArrayList("instance_album_thumb_list");
        ArrayList<String> selection = savedInstanceState.getStringArrayList("instance_pick_images");

        // The adapter is rebuilt only when all three lists were saved. setupAdapter later reuses
        // it rather than creating one from the launching intent, and the albums field is not
        // replaced by the saved list.
        if (albums != null && thumbs != null && selection != null) {
            adapter = new AlbumAdapter(albums, selection);
            adapter.setThumbnails(thumbs);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (adapter != null) {
            outState.putStringArrayList("instance_pick_images", adapter.getPickedImages());
            // These casts need the adapter to return ArrayList instances, and the keys must match
            // the ones read in onRestoreInstanceState.
            outState.putParcelableArrayList("instance_album_list", (ArrayList<Album>) adapter.getAlbums());
            outState.putStringArrayList("instance_album_thumb_list", (ArrayList<String>) adapter.getThumbnails());
        }
        super.onSaveInstanceState(outState);
    }


    public final void setupAdapter() {
        if (adapter == null) {
            // The first selection comes from the launching intent's path list; an adapter restored
            // from saved state is kept as it is.
            adapter = new AlbumAdapter(albums, getIntent().getStringArrayListExtra(Define.INTENT_PATH));
        }
        albumList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置当前已选相册位置
     */
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    /**
     * 更新相册封面图
     */
    public void updateSelection(List<String> images) {
        adapter.setThumbnails(images);
    }
}
