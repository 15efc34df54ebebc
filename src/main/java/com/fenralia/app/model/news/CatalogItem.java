package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

/** A catalog (channel) of the app's navigation. */
public class CatalogItem implements Parcelable {
    private String catid;
    private String catname;
    private String catalog_type;

    public CatalogItem() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CatalogItem> CREATOR = new Creator<CatalogItem>() {
        @Override
        public CatalogItem createFromParcel(Parcel in) {
            return JSON.parseObject(in.readString(), CatalogItem.class);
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
