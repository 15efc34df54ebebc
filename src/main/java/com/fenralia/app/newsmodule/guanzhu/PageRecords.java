/*
 * A plain holder for one followable account: its id, nickname, image, description, fan count and
 * whether it is followed. Each field has a getter and a setter with no checks.
 */
package com.fenralia.app.newsmodule.guanzhu;

/** A self-media account (自媒体号) that can be followed, as the backend lists it. */
public class PageRecords {
    /**
     * Null until set, like the other string fields.
     */
    private String spiderId;
    private String userNickName;
    private String userImage;
    private String description;
    /**
     * 0 until set.
     */
    private int fansNumber;
    private boolean followed;

    public String getSpiderId() {
        return spiderId;
    }

    public void setSpiderId(String spiderId) {
        this.spiderId = spiderId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFansNumber() {
        return fansNumber;
    }

    public void setFansNumber(int fansNumber) {
        this.fansNumber = fansNumber;
    }

    public boolean isFollowed() {
        return followed;
    }

    /**
     * This only changes the field; nothing here sends the new state anywhere.
     */
    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
