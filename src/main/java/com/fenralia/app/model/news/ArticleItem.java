package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

/** One article of a list or a detail page. */
public class ArticleItem implements Parcelable {
    private int type;
    private String title;
    private String content;
    private String url;
    private boolean linkNews;

    public ArticleItem() {
    }

    protected ArticleItem(Parcel in) {
        type = in.readInt();
        title = in.readString();
        content = in.readString();
        url = in.readString();
        linkNews = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeByte((byte) (linkNews ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ArticleItem> CREATOR = new Creator<ArticleItem>() {
        @Override
        public ArticleItem createFromParcel(Parcel in) {
            return new ArticleItem(in);
        }

        @Override
        public ArticleItem[] newArray(int size) {
            return new ArticleItem[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLinkNews() {
        return linkNews;
    }

    public void setLinkNews(boolean linkNews) {
        this.linkNews = linkNews;
    }
}
