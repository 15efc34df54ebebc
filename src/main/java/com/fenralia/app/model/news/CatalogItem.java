package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

/** A catalog (channel) of the app's navigation. */
public class CatalogItem implements Parcelable {
    private String catid;
    private String catname;
    private String catalog_type;

    public CatalogItem() {
    }

    protected CatalogItem(Parcel in) {
        catid = in.readString();
        catname = in.readString();
        catalog_type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(catid);
        dest.writeString(catname);
        dest.writeString(catalog_type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CatalogItem> CREATOR = new Creator<CatalogItem>() {
        @Override
        public CatalogItem createFromParcel(Parcel in) {
            return new CatalogItem(in);
        }

        @Override
        public CatalogItem[] newArray(int size) {
            return new CatalogItem[size];
        }
    };

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getCatalog_type() {
        return catalog_type;
    }

    public void setCatalog_type(String catalog_type) {
        this.catalog_type = catalog_type;
    }
}
