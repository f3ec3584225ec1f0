package app.picker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.obdera.accmobile.localimage.activities.LocalImageAlbumActivity;
import com.obdera.accmobile.localimage.bean.Define;

import java.util.ArrayList;

/**
 * Builder that opens the app's own album screen (LocalImageAlbumActivity) to pick images. The
 * result comes back to the activity with {@link #REQUEST_CODE} and the picked paths in the
 * Define.INTENT_PATH list, as PersonalActivity reads them. The display options (columns, colours,
 * messages, range, camera, crop, multi mode, maximum) are kept on the builder; the paths already
 * chosen are sent along in Define.INTENT_PATH.
 */
public class ImagePicker {

    public static final int REQUEST_CODE = 27;

    public final Activity activity;
    public int maxCount = 1;
    public int columnCount = 4;
    public int toolbarColor;
    public int statusBarColor;
    public String title;
    public String emptyMessage;
    public ArrayList<String> selectedPaths = new ArrayList<>();
    public int rangeStart;
    public int rangeEnd;
    public boolean showCamera;
    public boolean crop;
    public boolean multiMode;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker with(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public ImagePicker setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    public ImagePicker setColors(int toolbarColor, int statusBarColor) {
        this.toolbarColor = toolbarColor;
        this.statusBarColor = statusBarColor;
        return this;
    }

    public ImagePicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public ImagePicker setEmptyMessage(String emptyMessage) {
        this.emptyMessage = emptyMessage;
        return this;
    }

    public ImagePicker setSelectedPaths(ArrayList<String> selectedPaths) {
        this.selectedPaths = selectedPaths == null ? new ArrayList<String>() : selectedPaths;
        return this;
    }

    public ImagePicker setRange(int start, int end) {
        this.rangeStart = start;
        this.rangeEnd = end;
        return this;
    }

    public ImagePicker setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImagePicker setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public ImagePicker setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
        return this;
    }

    /**
     * Opens the album screen; returns false when it cannot be opened or the maximum is already
     * reached.
     */
    public boolean start() {
        if (activity == null || (multiMode && selectedPaths.size() >= maxCount)) {
            return false;
        }
        Intent intent = new Intent(activity, LocalImageAlbumActivity.class);
        intent.putStringArrayListExtra(Define.INTENT_PATH, selectedPaths);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
