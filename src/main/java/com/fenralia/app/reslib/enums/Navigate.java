package com.fenralia.app.reslib.enums;

/**
 * Where a component (or one of its elements) leads: a catalog of the app (id = catid, with its
 * catalog_type and style), or a web page when url is set.
 */
public class Navigate {
    /**
     * setId turns null into "". The field is public, so a direct write skips that.
     */
    public String id = "";
    public String name;
    public String sname;
    public String catalog_type;
    public int style;
    public String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id == null ? "" : id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
