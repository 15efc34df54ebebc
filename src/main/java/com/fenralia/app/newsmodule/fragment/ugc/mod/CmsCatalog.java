/*
 * A catalog's id and name, carried in Parcels and used as an item of the barrage view.
 */
package com.fenralia.app.newsmodule.fragment.ugc.mod;

import android.os.Parcel;
import android.os.Parcelable;

import com.orient.tea.barragephoto.model.DataSource;

/** A CMS catalog, here a hot topic of the short videos: its id and name. */
public class CmsCatalog implements Parcelable, DataSource {
    private String id;
    private String name;

    public CmsCatalog() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** All topics float in the barrage with the same layout. */
    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: createFromParcel reads id first and name second, so both sides must keep
        // the same order.
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<CmsCatalog> CREATOR = new Creator<CmsCatalog>() {
        @Override
        public CmsCatalog createFromParcel(Parcel in) {
            // The no-argument constructor leaves both fields null, and they are filled straight
            // from the Parcel.
            CmsCatalog catalog = new CmsCatalog();
            catalog.id = in.readString();
            catalog.name = in.readString();
            return catalog;
        }

        @Override
        public CmsCatalog[] newArray(int size) {
            return new CmsCatalog[size];
        }
    };
}
