/*
 * Carries an image's id and path between Android components as a Parcelable. writeToParcel writes
 * the id as a long and then the path, and the Parcel constructor reads them back in that same
 * order. CREATOR is the static hook Android uses to rebuild instances.
 */
package com.obdera.accmobile.localimage.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of an album: its MediaStore id (-1 for a photo just taken) and its file path.
 */
public class ImageBean implements Parcelable {

    public long id;
    public String path;

    public ImageBean(long id, String path) {
        this.id = id;
        this.path = path;
    }

    protected ImageBean(Parcel in) {
        id = in.readLong();
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            return new ImageBean(in);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
