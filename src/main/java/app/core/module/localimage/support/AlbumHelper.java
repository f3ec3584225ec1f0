/*
 * Both loads query the media store's images with one projection, sorted by DATE_ADDED descending.
 * Each load reads its cursor on a new thread and posts the result through runOnUiThread. Because
 * rows come newest first, loadAlbums takes each album's place from the first row in its bucket.
 * loadThumbnails takes that same first row as the album's newest image. loadThumbnails maps paths
 * back by the order of the albums it is given. A finishing activity gets no result.
 */
package app.core.module.localimage.support;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import com.obdera.accmobile.localimage.activities.LocalImageAlbumActivity;
import com.obdera.accmobile.localimage.bean.Album;
import com.obdera.accmobile.localimage.bean.Define;
import com.obdera.accmobile.localimage.tools.PermissionCheck;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's albums for the album screen. loadAlbums lists them, newest first, with
 * "全部图片" (every image) at the top, and hands them to the screen's setAlbums; loadThumbnails
 * finds each album's newest image and hands the paths to its updateSelection. The reading runs off
 * the main thread; the results are delivered on it.
 */
public class AlbumHelper {

    /**
     * The cursor is read by index, so this order matters: 0 is the file path, 1 the bucket id and
     * 2 the bucket name.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };

    private final Activity activity;

    public AlbumHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * True when the storage permission is there; otherwise asks for it and returns false.
     */
    public boolean isReady() {
        return new PermissionCheck(activity).checkAndRequestPermission();
    }

    public void loadAlbums() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Album> albums = new ArrayList<>();
                // Insertion order is kept and rows arrive newest first, so albums are ordered by
                // their newest image. For example, if rows come from buckets A, B, A, the albums
                // are A (2 images), then B (1).
                Map<String, Album> buckets = new LinkedHashMap<>();
                int total = 0;
                Cursor cursor = query();
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            String bucketId = cursor.getString(1);
                            Album album = buckets.get(bucketId);
                            if (album == null) {
                                // The counter starts at 0 because the increment just below also
                                // counts this first row.
                                album = new Album(bucketId, cursor.getString(2), 0);
                                buckets.put(bucketId, album);
                            }
                            album.counter++;
                            total++;
                        }
                    } finally {
                        cursor.close();
                    }
                }
                // With no images at all, the list stays empty, the all-images entry is left out,
                // and the screen still gets setAlbums with the empty list.
                if (total > 0) {
                    // The all-images entry carries the total over every bucket and goes first.
                    albums.add(new Album(Define.ALL_IMAGES_BUCKET_ID, "全部图片", total));
                    albums.addAll(buckets.values());
                }
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        if (activity instanceof LocalImageAlbumActivity) {
                            ((LocalImageAlbumActivity) activity).setAlbums(albums);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The newest image of each album, in the albums' order (null for an album without images).
     */
    public void loadThumbnails(final List<Album> albums) {
        // The copy fixes the album order that is read on the worker thread, even if the caller's
        // list changes meanwhile.
        final List<Album> snapshot = new ArrayList<>(albums);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> newest = new LinkedHashMap<>();
                String newestOfAll = null;
                Cursor cursor = query();
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(0);
                            String bucketId = cursor.getString(1);
                            // The first row overall is the newest image of all, given the
                            // descending sort.
                            if (newestOfAll == null) {
                                newestOfAll = path;
                            }
                            // Later rows of a bucket are older, so only the first path per bucket
                            // is kept.
                            if (!newest.containsKey(bucketId)) {
                                newest.put(bucketId, path);
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }
                final ArrayList<String> thumbnails = new ArrayList<>();
                for (Album album : snapshot) {
                    // For example, albums [all, A, B] with newest paths pA and pB give [newest of
                    // all, pA, pB]. An album that is no longer found gives null.
                    thumbnails.add(Define.ALL_IMAGES_BUCKET_ID.equals(album.bucketId) ? newestOfAll : newest.get(album.bucketId));
                }
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        if (activity instanceof LocalImageAlbumActivity) {
                            ((LocalImageAlbumActivity) activity).updateSelection(thumbnails);
                        }
                    }
                });
            }
        }).start();
    }

    private Cursor query() {
        try {
            // Any exception during the query becomes null, and both callers then treat that as no
            // images.
            return activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void deliver(Runnable runnable) {
        // The finishing check happens when the result is posted, not when it runs on the main
        // thread.
        if (!activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }
}
