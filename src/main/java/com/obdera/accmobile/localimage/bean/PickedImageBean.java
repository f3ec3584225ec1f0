package com.obdera.accmobile.localimage.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked image: its number in the selection (1 for the first picked), its path and its
 * position in the picker grid (-1 when not known, e.g. for images picked before).
 */
public class PickedImageBean implements Parcelable {

    public int number;
    public String path;
    public int position;

    public PickedImageBean(int number, String path, int position) {
        this.number = number;
        this.path = path;
        this.position = position;
    }

    protected PickedImageBean(Parcel in) {
        number = in.readInt();
        path = in.readString();
        position = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(number);
        dest.writeString(path);
        dest.writeInt(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PickedImageBean> CREATOR = new Creator<PickedImageBean>() {
        @Override
        public PickedImageBean createFromParcel(Parcel in) {
            return new PickedImageBean(in);
        }

        @Override
        public PickedImageBean[] newArray(int size) {
            return new PickedImageBean[size];
        }
    };
}
