package com.fenralia.app.model.news;

/** Which parts of an article's meta line a list shows. */
public class ShowSwitch {
    public boolean allowShowHitCount = true;
    public boolean allowShowInteractionCount = true;
    public boolean allowShowPublishDate = true;
    public boolean allowShowSource = true;
    public boolean allowShowComment = true;
}
