package com.fenralia.app.model.news;

/** A catalog's custom list style for its articles. */
public class CMSFieldStyle {
    /** 0: the list's own row; 1: a title-only row. */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The images of the article's own list style. */
    private java.util.List<String> imgPath;

    public java.util.List<String> getImgPath() {
        return imgPath;
    }

    public void setImgPath(java.util.List<String> imgPath) {
        this.imgPath = imgPath;
    }
}
