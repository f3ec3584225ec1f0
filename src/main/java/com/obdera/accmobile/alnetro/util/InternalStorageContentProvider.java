package com.obdera.accmobile.alnetro.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Where the camera writes a photo when there is no external storage: contentUri names one file,
 * temp_photo.jpg in the app's internal files folder, which the camera app opens for writing through
 * this provider and the app reads back afterwards. The file is made when the provider starts.
 * The manifest registers the provider under AUTHORITY.
 */
public class InternalStorageContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.obdera.gdjianli.alnetro.photo";

    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

    public static final Uri contentUri = Uri.parse("content://" + AUTHORITY + "/");

    @Override
    public boolean onCreate() {
        try {
            File file = photoFile();
            if (!file.exists()) {
                file.createNewFile();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private File photoFile() {
        return new File(getContext().getFilesDir(), TEMP_PHOTO_FILE_NAME);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = photoFile();
        if (file.exists()) {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
        }
        throw new FileNotFoundException(uri.getPath());
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
