package com.fenralia.app.model;

/** A page link the server configures for the app, by type (for example "shareApp", the invite page). */
public class H5LinkItem {
    private String type;
    private String share_qrcode;
    private String share_url;

    /**
     * The reader passes optString values, so a missing key arrives as an empty string, not null.
     */
    public H5LinkItem(String type, String share_qrcode, String share_url) {
        this.type = type;
        this.share_qrcode = share_qrcode;
        this.share_url = share_url;
    }

    public String getType() {
        return type;
    }

    public String getShare_qrcode() {
        return share_qrcode;
    }

    public String getShare_url() {
        return share_url;
    }
}
