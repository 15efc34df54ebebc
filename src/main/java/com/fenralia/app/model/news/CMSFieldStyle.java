package com.fenralia.app.model.news;

/** A catalog's custom list style for its articles. */
public class CMSFieldStyle {
}
