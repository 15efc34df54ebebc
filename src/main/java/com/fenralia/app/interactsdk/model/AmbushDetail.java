package com.fenralia.app.interactsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Interaction data (a pop-up activity) a screen hands back to its host. */
public class AmbushDetail implements Parcelable {
    public AmbushDetail() {
    }

    /**
     * Writes nothing, and createFromParcel reads nothing. Any field added must be written here and
     * read there in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AmbushDetail> CREATOR = new Creator<AmbushDetail>() {
        @Override
        public AmbushDetail createFromParcel(Parcel in) {
            return new AmbushDetail();
        }

        @Override
        public AmbushDetail[] newArray(int size) {
            return new AmbushDetail[size];
        }
    };
}
