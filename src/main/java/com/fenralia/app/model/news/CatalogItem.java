package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

/** A catalog (channel) of the app's navigation. */
public class CatalogItem implements Parcelable {
    private String catid;
    private String catname;
    private String catalog_type;
    /** The catalog's list style: 0 the default, a positive number one of its extra styles. */
    private int catalogStyle;
    /** For appeal catalogs: the kind of appeal list and its name. */
    private int politics_type;
    private String politics_identification;

    public int getPolitics_type() {
        return politics_type;
    }

    public void setPolitics_type(int politics_type) {
        this.politics_type = politics_type;
    }

    public String getPolitics_identification() {
        return politics_identification;
    }

    public void setPolitics_identification(String politics_identification) {
        this.politics_identification = politics_identification;
    }

    public int getCatalogStyle() {
        return catalogStyle;
    }

    public void setCatalogStyle(int catalogStyle) {
        this.catalogStyle = catalogStyle;
    }

    public CatalogItem() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole item travels as one fastjson string, so it carries only what fastjson writes
        // from the getters and reads back through the setters. Because getId and getName fall
        // back, a null id or name comes back holding the catid or catname value.
        dest.writeString(JSON.toJSONString(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CatalogItem> CREATOR = new Creator<CatalogItem>() {
        @Override
        public CatalogItem createFromParcel(Parcel in) {
            // Must mirror writeToParcel: exactly one string is read.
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

    /** The child catalogs shown as tabs by the screens of epaper/firstscene catalogs. */
    private java.util.List<CatalogItem> catalogItems;

    public java.util.List<CatalogItem> getCatalogItems() {
        return catalogItems;
    }

    public void setCatalogItems(java.util.List<CatalogItem> catalogItems) {
        this.catalogItems = catalogItems;
    }

    private String id;
    private String name;

    /** The catalog's id as navigation entries name it; a catalog given only a catid has that. */
    public String getId() {
        // The explicit id wins. For example, id null and catid "12" gives "12".
        return id != null ? id : catid;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The catalog's name as navigation entries name it; a catalog given only a catname has that. */
    public String getName() {
        // The explicit name wins; otherwise the catname, which may also be null.
        return name != null ? name : catname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCatalog_type() {
        return catalog_type;
    }

    public void setCatalog_type(String catalog_type) {
        this.catalog_type = catalog_type;
    }
}
