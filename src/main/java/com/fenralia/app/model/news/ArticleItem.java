package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import org.json.JSONObject;

import java.util.List;

/** One article of a list or a detail page, as the backend sends it. */
public class ArticleItem implements Parcelable, com.fenralia.app.model.interfaces.ICommentObj {
    /**
     * id and type together are the item's identity; see equals and hashCode.
     */
    private long id;
    private int type;
    private String title;
    private String summary;
    private String content;
    private String url;
    private String logo;
    private boolean linkNews;
    @JSONField(serialize = false, deserialize = false)
    public String Author;
    private String publishdate;
    private String publishdate_format;
    private long publishTimeStamp;
    private String referName;
    private String referCatalogName;
    private String sourceImage;
    private int showreadingcountflag;
    private long hitCount;
    private String hitCount_format;
    private long commentCount;
    private String commentCount_format;
    private long supportCount;
    private int isSupport;
    private long interactionCount;
    private String isComment;
    private String zerenbianji;
    private String payType;
    private String cps_id;
    private List<String> keyword;
    private Disclaimer disclaimer;
    private SpiderUser spider;
    private SpiderUser spider_user;
    private CustomColumns customColumns;
    private CMSFieldStyle cmsCustomStyle;
    private String parentId;
    /** Where a post was made (community posts). */
    private String address;
    public ShowSwitch showSwitch;
    public boolean isFromTop;
    /** A topic's (专题) own articles. */
    private List<ArticleItem> special;
    /** What a list adaptor keeps on the item for its row style; not part of the data. */
    @JSONField(serialize = false, deserialize = false)
    public Object extendField;

    /**
     * These nested articles travel inside the parcelled JSON along with everything else.
     */
    public List<ArticleItem> getSpecial() {
        return special;
    }

    public void setSpecial(List<ArticleItem> special) {
        this.special = special;
    }

    public ArticleItem() {
    }

    /** Reads an article from the backend's JSON. */
    public static ArticleItem parse(JSONObject json) {
        // json must not be null. The item is read from its text, then the object itself is
        // attached, since orginDataObject is outside the JSON mapping.
        ArticleItem item = JSON.parseObject(json.toString(), ArticleItem.class);
        item.orginDataObject = json;
        return item;
    }

    /**
     * The whole item goes as one JSON string. Fields marked serialize = false, such as
     * orginDataObject and extendField, are not carried, so the copy read back has them null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ArticleItem> CREATOR = new Creator<ArticleItem>() {
        // Reads the single string written above, so the two must change together.
        @Override
        public ArticleItem createFromParcel(Parcel in) {
            return JSON.parseObject(in.readString(), ArticleItem.class);
        }

        @Override
        public ArticleItem[] newArray(int size) {
            return new ArticleItem[size];
        }
    };

    /**
     * Equal when id and type match, and every other field is ignored, so an updated copy still
     * equals the old one. Keep hashCode on the same two fields.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ArticleItem && ((ArticleItem) o).id == id && ((ArticleItem) o).type == type;
    }

    @Override
    public int hashCode() {
        // For id 5 and type 1 this gives 5 * 31 + 1 = 156; the same id with type 2 gives 157.
        return Long.hashCode(id) * 31 + type;
    }

    /** The author of a crawled (self-media) article. */
    public static class SpiderUser {
        private String userId;
        private String userName;
        private String userNickName;
        private String userImage;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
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
    }

    /** The disclaimer line under an article. */
    public static class Disclaimer {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /** The catalog's custom list settings. */
    public static class CustomColumns {
        private String listTag;

        public String getListTag() {
            return listTag;
        }

        public void setListTag(String listTag) {
            this.listTag = listTag;
        }
    }

    /**
     * This is also the id ICommentObj asks for.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isLinkNews() {
        return linkNews;
    }

    public void setLinkNews(boolean linkNews) {
        this.linkNews = linkNews;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        this.Author = author;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public void setPublishdate(String publishdate) {
        this.publishdate = publishdate;
    }

    public String getPublishdate_format() {
        return publishdate_format;
    }

    public void setPublishdate_format(String publishdate_format) {
        this.publishdate_format = publishdate_format;
    }

    public long getPublishTimeStamp() {
        return publishTimeStamp;
    }

    public void setPublishTimeStamp(long publishTimeStamp) {
        this.publishTimeStamp = publishTimeStamp;
    }

    public String getReferName() {
        return referName;
    }

    public void setReferName(String referName) {
        this.referName = referName;
    }

    public String getReferCatalogName() {
        return referCatalogName;
    }

    public void setReferCatalogName(String referCatalogName) {
        this.referCatalogName = referCatalogName;
    }

    public String getSourceImage() {
        return sourceImage;
    }

    public void setSourceImage(String sourceImage) {
        this.sourceImage = sourceImage;
    }

    public int getShowreadingcountflag() {
        return showreadingcountflag;
    }

    public void setShowreadingcountflag(int showreadingcountflag) {
        this.showreadingcountflag = showreadingcountflag;
    }

    public long getHitCount() {
        return hitCount;
    }

    public void setHitCount(long hitCount) {
        this.hitCount = hitCount;
    }

    public String getHitCount_format() {
        return hitCount_format;
    }

    public void setHitCount_format(String hitCount_format) {
        this.hitCount_format = hitCount_format;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public String getCommentCount_format() {
        return commentCount_format;
    }

    public void setCommentCount_format(String commentCount_format) {
        this.commentCount_format = commentCount_format;
    }

    public long getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(long supportCount) {
        this.supportCount = supportCount;
    }

    /** Extra display field 4: a video's duration text in the first-scene lists. */
    private String prop4;

    public String getProp4() {
        return prop4;
    }

    public void setProp4(String prop4) {
        this.prop4 = prop4;
    }

    public void addSupportCount(int count) {
        // Adds count as given, with no bound; only supportCount changes, not any text field.
        supportCount += count;
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    public long getInteractionCount() {
        return interactionCount;
    }

    public void setInteractionCount(long interactionCount) {
        this.interactionCount = interactionCount;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getZerenbianji() {
        return zerenbianji;
    }

    public void setZerenbianji(String zerenbianji) {
        this.zerenbianji = zerenbianji;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getCps_id() {
        return cps_id;
    }

    public void setCps_id(String cps_id) {
        this.cps_id = cps_id;
    }

    public List<String> getKeyword() {
        return keyword;
    }

    public void setKeyword(List<String> keyword) {
        this.keyword = keyword;
    }

    public Disclaimer getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(Disclaimer disclaimer) {
        this.disclaimer = disclaimer;
    }

    public SpiderUser getSpider() {
        return spider;
    }

    public void setSpider(SpiderUser spider) {
        this.spider = spider;
    }

    public SpiderUser getSpider_user() {
        return spider_user;
    }

    public void setSpider_user(SpiderUser spider_user) {
        this.spider_user = spider_user;
    }

    public CustomColumns getCustomColumns() {
        return customColumns;
    }

    public void setCustomColumns(CustomColumns customColumns) {
        this.customColumns = customColumns;
    }

    public CMSFieldStyle getCmsCustomStyle() {
        return cmsCustomStyle;
    }

    public void setCmsCustomStyle(CMSFieldStyle cmsCustomStyle) {
        this.cmsCustomStyle = cmsCustomStyle;
    }

    /**
     * Marked not to be serialized; it is derived from cmsCustomStyle.
     */
    @JSONField(serialize = false)
    public boolean hasCmsCustomStyle() {
        return cmsCustomStyle != null;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /** Short video: its address and thumbnail, where it was shot, its catalog, the author's avatar. */
    private String tipVideoAdress;
    private String tipImage;
    private String location;
    private String catalogName;
    private String avatar;
    private String favorCount_format;
    private boolean isFollowed;
    /**
     * Typed Object, so parsing keeps whatever structure fastjson builds for these values.
     */
    private Object customColumn;
    private Object movie;

    public String getTipVideoAdress() { return tipVideoAdress; }
    public void setTipVideoAdress(String tipVideoAdress) { this.tipVideoAdress = tipVideoAdress; }
    public String getTipImage() { return tipImage; }
    public void setTipImage(String tipImage) { this.tipImage = tipImage; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getCatalogName() { return catalogName; }
    public void setCatalogName(String catalogName) { this.catalogName = catalogName; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getFavorCount_format() { return favorCount_format; }
    public void setFavorCount_format(String favorCount_format) { this.favorCount_format = favorCount_format; }
    public boolean isFollowed() { return isFollowed; }
    public void setFollowed(boolean followed) { isFollowed = followed; }
    public Object getCustomColumn() { return customColumn; }
    public void setCustomColumn(Object customColumn) { this.customColumn = customColumn; }
    public Object getMovie() { return movie; }
    public void setMovie(Object movie) { this.movie = movie; }

    /** Radio: a station's stream id (vid), its live/programme params, and where playback stands (ms). */
    private String vid;
    private String audio;
    private String audio_title;
    private String desc;
    private String appCustomParams;
    private String localProgramJsonStr;
    private long localAudioProgramId;
    private long localAudioLiveTime;
    private long localAudioLiveTotalTime;
    private long localAudioTime;
    private long localAudioTotalTime;
    private float localPercent;
    private boolean isLocalLive;
    private boolean isCollected;
    private int fromComponent;

    /** Reads an article from JSON text; null for none. */
    public static ArticleItem parse(String json) {
        // Null or empty text gives null rather than an empty item, and orginDataObject is not set
        // on this path.
        if (json == null || json.isEmpty()) return null;
        return JSON.parseObject(json, ArticleItem.class);
    }

    public String getVid() { return vid; }
    public void setVid(String vid) { this.vid = vid; }
    public String getAudio() { return audio; }
    public void setAudio(String audio) { this.audio = audio; }
    public String getAudio_title() { return audio_title; }
    public void setAudio_title(String audio_title) { this.audio_title = audio_title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getAppCustomParams() { return appCustomParams; }
    public void setAppCustomParams(String appCustomParams) { this.appCustomParams = appCustomParams; }
    public String getLocalProgramJsonStr() { return localProgramJsonStr; }
    public void setLocalProgramJsonStr(String localProgramJsonStr) { this.localProgramJsonStr = localProgramJsonStr; }
    public long getLocalAudioProgramId() { return localAudioProgramId; }
    public void setLocalAudioProgramId(long localAudioProgramId) { this.localAudioProgramId = localAudioProgramId; }
    public long getLocalAudioLiveTime() { return localAudioLiveTime; }
    public void setLocalAudioLiveTime(long localAudioLiveTime) { this.localAudioLiveTime = localAudioLiveTime; }
    public long getLocalAudioLiveTotalTime() { return localAudioLiveTotalTime; }
    public void setLocalAudioLiveTotalTime(long localAudioLiveTotalTime) { this.localAudioLiveTotalTime = localAudioLiveTotalTime; }
    public long getLocalAudioTime() { return localAudioTime; }
    public void setLocalAudioTime(long localAudioTime) { this.localAudioTime = localAudioTime; }
    public long getLocalAudioTotalTime() { return localAudioTotalTime; }
    public void setLocalAudioTotalTime(long localAudioTotalTime) { this.localAudioTotalTime = localAudioTotalTime; }
    public float getLocalPercent() { return localPercent; }
    public void setLocalPercent(float localPercent) { this.localPercent = localPercent; }
    public boolean isLocalLive() { return isLocalLive; }
    public void setLocalLive(boolean localLive) { isLocalLive = localLive; }
    public boolean isCollected() { return isCollected; }
    public void setCollected(boolean collected) { isCollected = collected; }
    public int getFromComponent() { return fromComponent; }
    public void setFromComponent(int fromComponent) { this.fromComponent = fromComponent; }
    private long favorCount;
    /** The video's media entries ([{poster, url}]) as JSON text. */
    private String mediaInfo;
    private String video;
    /** The JSON the item was read from (not parcelled). */
    @JSONField(serialize = false, deserialize = false)
    private JSONObject orginDataObject;

    public long getFavorCount() { return favorCount; }
    public void setFavorCount(long favorCount) { this.favorCount = favorCount; }
    public String getMediaInfo() { return mediaInfo; }
    public void setMediaInfo(String mediaInfo) { this.mediaInfo = mediaInfo; }
    public String getVideo() { return video; }
    public void setVideo(String video) { this.video = video; }
    public JSONObject getOrginDataObject() { return orginDataObject; }
    public void setOrginDataObject(JSONObject orginDataObject) { this.orginDataObject = orginDataObject; }

    // The live fields (micro-live detail).
    private int isAdvertisement;
    private int isBarrage;
    private String referSourceID;
    private String secLivePath;
    private String audioUrl;
    private String startTime;
    private String endTime;
    private int playbackFlag;
    private String playbackUrl;
    private List<EmbedResource> embedResources;
    private int catalogId;
    private String authorId;
    private String addUser;
    private String addUserName;
    private long articleId;

    public int getIsAdvertisement() {
        return isAdvertisement;
    }

    public void setIsAdvertisement(int isAdvertisement) {
        this.isAdvertisement = isAdvertisement;
    }

    public int getIsBarrage() {
        return isBarrage;
    }

    public void setIsBarrage(int isBarrage) {
        this.isBarrage = isBarrage;
    }

    public String getReferSourceID() {
        return referSourceID;
    }

    public void setReferSourceID(String referSourceID) {
        this.referSourceID = referSourceID;
    }

    public String getSecLivePath() {
        return secLivePath;
    }

    public void setSecLivePath(String secLivePath) {
        this.secLivePath = secLivePath;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getPlaybackFlag() {
        return playbackFlag;
    }

    public void setPlaybackFlag(int playbackFlag) {
        this.playbackFlag = playbackFlag;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public void setPlaybackUrl(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }

    public List<EmbedResource> getEmbedResources() {
        return embedResources;
    }

    public void setEmbedResources(List<EmbedResource> embedResources) {
        this.embedResources = embedResources;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAddUser() {
        return addUser;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public String getAddUserName() {
        return addUserName;
    }

    public void setAddUserName(String addUserName) {
        this.addUserName = addUserName;
    }

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    /** A resource embedded in the article (an image or video with its addresses). */
    public static class EmbedResource {
        public String path;
        public String url;
        public int size;
        public String[] urlArray;
    }
}
