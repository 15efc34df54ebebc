/*
 * A community post as delivered by the server, with no setters, so its fields come from
 * deserialization. It implements Serializable so screens can receive it as an intent extra, and
 * every nested type does too, because Java serialization writes the whole object graph. The
 * playable video address sits at dongTaiVideoInfoList, then formats, then url. The only field
 * changed after loading is praiseCount, through refreshFavourCount.
 */
package com.fenralia.app.quanzi.model;

import java.io.Serializable;
import java.util.List;

/** A post of the community: its author, topic, text, pictures or video, and counts. */
public class DongTaiBean implements Serializable {
    private long id;
    private boolean isVerticalVideo;
    private SelfMediaInfoMeta selfMediaInfoMeta;
    private String title;
    private String content;
    private String shareUrl;
    private String logo;
    private long praiseCount;
    private long commentCount;
    private String address;
    private String topicName;
    private String topicId;
    private String publishDate;
    private List<DongTaiImageInfoBean> dongTaiImageInfoList;
    private List<VideoInfo> dongTaiVideoInfoList;

    /** Adds n (1 or -1) to the likes. */
    public void refreshFavourCount(int n) {
        // Clamped at zero: 0 with n = -1 stays 0, and 5 with n = 1 becomes 6.
        praiseCount = Math.max(0, praiseCount + n);
    }

    public long getId() {
        return id;
    }

    public boolean isVerticalVideo() {
        return isVerticalVideo;
    }

    public SelfMediaInfoMeta getSelfMediaInfoMeta() {
        return selfMediaInfoMeta;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getLogo() {
        return logo;
    }

    public long getPraiseCount() {
        return praiseCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public String getAddress() {
        return address;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public List<DongTaiImageInfoBean> getDongTaiImageInfoList() {
        return dongTaiImageInfoList;
    }

    public List<VideoInfo> getDongTaiVideoInfoList() {
        return dongTaiVideoInfoList;
    }

    /** The post's author. */
    public static class SelfMediaInfoMeta implements Serializable {
        private String userId;
        private String userName;
        private String userImage;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserImage() {
            return userImage;
        }
    }

    /** A video of a post: its poster and its files. */
    public static class VideoInfo implements Serializable {
        private String poster;
        private List<Format> formats;

        public String getPoster() {
            return poster;
        }

        public List<Format> getFormats() {
            return formats;
        }
    }

    /** A file of a video. */
    public static class Format implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
