package app.picker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Builder that opens the gallery to pick images (several when multi mode is on). The result comes
 * back to the activity with {@link #REQUEST_CODE}: one image in the data uri, several in the clip
 * data. The display options (columns, colours, messages, range, camera, crop) are kept on the
 * builder; the title, the maximum and the paths already chosen ({@link #EXTRA_SELECTED_PATHS}) are
 * sent along as extras.
 */
public class ImagePicker {

    public static final int REQUEST_CODE = 2000;
    public static final String EXTRA_SELECTED_PATHS = "selectedPaths";
    public static final String EXTRA_MAX_COUNT = "maxCount";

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
     * Opens the picker; returns false when no gallery can be opened or the maximum is already
     * reached.
     */
    public boolean start() {
        if (activity == null || (multiMode && selectedPaths.size() >= maxCount)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiMode);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        intent.putStringArrayListExtra(EXTRA_SELECTED_PATHS, selectedPaths);
        if (title != null) {
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
