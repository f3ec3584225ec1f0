package com.obdera.accmobile.localimage.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One album of the device's images (a MediaStore bucket): its bucket id, its name and how many
 * images it holds. The "all images" album has the bucket id Define.ALL_IMAGES_BUCKET_ID.
 */
public class Album implements Parcelable {

    public String bucketId;
    public String name;
    public int counter;

    public Album(String bucketId, String name, int counter) {
        this.bucketId = bucketId;
        this.name = name;
        this.counter = counter;
    }

    protected Album(Parcel in) {
        bucketId = in.readString();
        name = in.readString();
        counter = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bucketId);
        dest.writeString(name);
        dest.writeInt(counter);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
