package com.obdera.accmobile.localimage.bean;

/**
 * Constants of the local image picker: request codes, intent keys, the grid width and how many
 * images may be picked.
 */
public class Define {

    /** Request code of the album screen opening an album's picker. */
    public static final int ENTER_ALBUM_REQUEST_CODE = 30;
    /** Request code of the picker opening the camera. */
    public static final int TAKE_A_PICK_REQUEST_CODE = 31;
    /** Result code of a picker closed without confirming (back or home): carries the selection so far. */
    public static final int RESULT_PICKING = 29;

    /** Paths of the picked images (ArrayList of String), in the order they were picked. */
    public static final String INTENT_PATH = "intent_path";
    /** Paths of the photos taken with the camera while picking (ArrayList of String). */
    public static final String INTENT_ADD_PATH = "intent_add_path";
    /** Position of the album the picker showed (int). */
    public static final String INTENT_POSITION = "intent_position";

    /** Bucket id of the "all images" album. */
    public static final String ALL_IMAGES_BUCKET_ID = "";

    /** Images per row of the picker grid. */
    public static final int PHOTO_SPAN_COUNT = 4;
    /** How many images may be picked. */
    public static final int ALBUM_PICKER_COUNT = 9;
}
