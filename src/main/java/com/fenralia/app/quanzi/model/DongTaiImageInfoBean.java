package com.fenralia.app.quanzi.model;

import java.io.Serializable;

/** A picture of a post. */
public class DongTaiImageInfoBean implements Serializable {
    /**
     * The picture's address, as the server sends it.
     */
    private String path;

    public String getPath() {
        return path;
    }
}
