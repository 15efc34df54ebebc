package com.fenralia.app.model.news;

/** The essence (精华) block of a catalog. */
public class JingHuaItem {
    /**
     * Null until assigned; the block holds nothing else.
     */
    public CatalogItem catalogItem;
}
