/*
 * Holds one live or one camera seat as Gson builds it from the live detail's "live" object and
 * from each element of its "seats" array. Gson matches each JSON key to a field of the same name,
 * including odd spellings such as imagepath and publishdate, so renaming a field silently leaves
 * it at its default. Fields the JSON leaves out keep Java defaults: 0 for the int and long fields,
 * and null for the strings and for the boxed articleId and backPosition. getData copies title,
 * imagepath, commentFlag and status into the detail screen. The seat adapter reads liveSeatName,
 * title and imagepath.
 */
package com.gardavia.bean;

/**
 * A live (article data) or one of its camera seats, as the live detail sends it: its addresses
 * (pclivePath, secLivePath, livePath, playbackUrl), times, author and flags.
 */
public class ListData {
    /**
     * getData copies this into the screen's article item. The seat list shows it only when
     * liveSeatName is null.
     */
    private String title;
    private String author;
    private String userNick;
    private String userPic;
    private String livePath;
    private int vrLiveFlag;
    private String pclivePath;
    private String secLivePath;
    private int playbackFlag;
    private int bulletScreenFlag;
    private String h5Url;
    /**
     * Kept as the raw JSON string; nothing here parses or checks its format.
     */
    private String startTime;
    private String endTime;
    private String liveSeatStartTime;
    private String liveSeatEndTime;
    private String playbackUrl;
    /**
     * Serves as both the detail screen's image path and the seat poster the adapter loads, with a
     * placeholder drawable if loading fails.
     */
    private String imagepath;
    /**
     * getData copies this to the detail screen. A missing key reads as 0.
     */
    private int commentFlag;
    private String audioUrl;
    private String cdnKey;
    private String cdnUri;
    private String textIntro;
    private String liveNotice;
    private int catalogId;
    private long authorId;
    private long liveSourceId;
    /**
     * getData passes the live to changeState2 before copying this field into microState, so
     * changeState2 runs while microState still holds the previous value.
     */
    private int status;
    private String appCustomParams;
    private String type;
    private String addUser;
    private String summary;
    /**
     * A long, so large counts fit; a missing key gives 0.
     */
    private long hitCount;
    private String shareUrl;
    /**
     * When this is null, the seat row shows title instead. An empty string is not replaced and
     * shows as blank.
     */
    private String liveSeatName;
    private String liveSeatPoster;
    private int livePermission;
    private String addTime;
    private String publishdate;
    private String catalogName;
    private String url;
    private String logo;
    private String referName;
    private String keyword;
    private String tags;
    /**
     * Boxed, so an id missing from the JSON stays null; appointment then books the activity's own
     * article id instead.
     */
    private Long articleId;
    /**
     * Declared as Object, so Gson fills it with its generic types (maps, lists, strings, doubles)
     * instead of a typed list. Readers have to cast the value.
     */
    private Object danmuList;
    /**
     * The long constructor does not set this field, so it is filled only from the JSON or by
     * setBackPosition, and is null otherwise.
     */
    private Long backPosition;

    /**
     * Gson creates instances through this no-argument constructor and then sets the fields by
     * reflection.
     */
    public ListData() {
    }

    /**
     * Sets every field except danmuList and backPosition, which stay null. The long articleId is
     * boxed on assignment, so objects built here never have a null articleId.
     */
    public ListData(String title, String author, String userNick, String userPic, String livePath, int vrLiveFlag, String pclivePath, String secLivePath, int playbackFlag, int bulletScreenFlag, String h5Url, String startTime, String endTime, String liveSeatStartTime, String liveSeatEndTime, String playbackUrl, String imagepath, int commentFlag, String audioUrl, String cdnKey, String cdnUri, String textIntro, String liveNotice, int catalogId, long authorId, long liveSourceId, int status, String appCustomParams, String type, String addUser, String summary, long hitCount, String shareUrl, String liveSeatName, String liveSeatPoster, int livePermission, String addTime, String publishdate, String catalogName, String url, String logo, String referName, String keyword, String tags, long articleId) {
        this.title = title;
        this.author = author;
        this.userNick = userNick;
        this.userPic = userPic;
        this.livePath = livePath;
        this.vrLiveFlag = vrLiveFlag;
        this.pclivePath = pclivePath;
        this.secLivePath = secLivePath;
        this.playbackFlag = playbackFlag;
        this.bulletScreenFlag = bulletScreenFlag;
        this.h5Url = h5Url;
        this.startTime = startTime;
        this.endTime = endTime;
        this.liveSeatStartTime = liveSeatStartTime;
        this.liveSeatEndTime = liveSeatEndTime;
        this.playbackUrl = playbackUrl;
        this.imagepath = imagepath;
        this.commentFlag = commentFlag;
        this.audioUrl = audioUrl;
        this.cdnKey = cdnKey;
        this.cdnUri = cdnUri;
        this.textIntro = textIntro;
        this.liveNotice = liveNotice;
        this.catalogId = catalogId;
        this.authorId = authorId;
        this.liveSourceId = liveSourceId;
        this.status = status;
        this.appCustomParams = appCustomParams;
        this.type = type;
        this.addUser = addUser;
        this.summary = summary;
        this.hitCount = hitCount;
        this.shareUrl = shareUrl;
        this.liveSeatName = liveSeatName;
        this.liveSeatPoster = liveSeatPoster;
        this.livePermission = livePermission;
        this.addTime = addTime;
        this.publishdate = publishdate;
        this.catalogName = catalogName;
        this.url = url;
        this.logo = logo;
        this.referName = referName;
        this.keyword = keyword;
        this.tags = tags;
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getLivePath() {
        return livePath;
    }

    public void setLivePath(String livePath) {
        this.livePath = livePath;
    }

    public int getVrLiveFlag() {
        return vrLiveFlag;
    }

    public void setVrLiveFlag(int vrLiveFlag) {
        this.vrLiveFlag = vrLiveFlag;
    }

    public String getPclivePath() {
        return pclivePath;
    }

    public void setPclivePath(String pclivePath) {
        this.pclivePath = pclivePath;
    }

    public String getSecLivePath() {
        return secLivePath;
    }

    public void setSecLivePath(String secLivePath) {
        this.secLivePath = secLivePath;
    }

    public int getPlaybackFlag() {
        return playbackFlag;
    }

    public void setPlaybackFlag(int playbackFlag) {
        this.playbackFlag = playbackFlag;
    }

    public int getBulletScreenFlag() {
        return bulletScreenFlag;
    }

    public void setBulletScreenFlag(int bulletScreenFlag) {
        this.bulletScreenFlag = bulletScreenFlag;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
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

    public String getLiveSeatStartTime() {
        return liveSeatStartTime;
    }

    public void setLiveSeatStartTime(String liveSeatStartTime) {
        this.liveSeatStartTime = liveSeatStartTime;
    }

    public String getLiveSeatEndTime() {
        return liveSeatEndTime;
    }

    public void setLiveSeatEndTime(String liveSeatEndTime) {
        this.liveSeatEndTime = liveSeatEndTime;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public void setPlaybackUrl(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public int getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(int commentFlag) {
        this.commentFlag = commentFlag;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getCdnKey() {
        return cdnKey;
    }

    public void setCdnKey(String cdnKey) {
        this.cdnKey = cdnKey;
    }

    public String getCdnUri() {
        return cdnUri;
    }

    public void setCdnUri(String cdnUri) {
        this.cdnUri = cdnUri;
    }

    public String getTextIntro() {
        return textIntro;
    }

    public void setTextIntro(String textIntro) {
        this.textIntro = textIntro;
    }

    public String getLiveNotice() {
        return liveNotice;
    }

    public void setLiveNotice(String liveNotice) {
        this.liveNotice = liveNotice;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public long getLiveSourceId() {
        return liveSourceId;
    }

    public void setLiveSourceId(long liveSourceId) {
        this.liveSourceId = liveSourceId;
    }

    /**
     * Returns 0 both when the JSON had no status and when it sent 0, so the two cases cannot be
     * told apart here.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAppCustomParams() {
        return appCustomParams;
    }

    public void setAppCustomParams(String appCustomParams) {
        this.appCustomParams = appCustomParams;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddUser() {
        return addUser;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Returns 0 when the JSON had no count.
     */
    public long getHitCount() {
        return hitCount;
    }

    public void setHitCount(long hitCount) {
        this.hitCount = hitCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getLiveSeatName() {
        return liveSeatName;
    }

    public void setLiveSeatName(String liveSeatName) {
        this.liveSeatName = liveSeatName;
    }

    public String getLiveSeatPoster() {
        return liveSeatPoster;
    }

    public void setLiveSeatPoster(String liveSeatPoster) {
        this.liveSeatPoster = liveSeatPoster;
    }

    public int getLivePermission() {
        return livePermission;
    }

    public void setLivePermission(int livePermission) {
        this.livePermission = livePermission;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public void setPublishdate(String publishdate) {
        this.publishdate = publishdate;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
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

    public String getReferName() {
        return referName;
    }

    public void setReferName(String referName) {
        this.referName = referName;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Returns the boxed value, which may be null; unboxing it into a long without a check throws a
     * NullPointerException.
     */
    public Long getArticleId() {
        return articleId;
    }

    /**
     * Accepts null, which makes appointment fall back to the activity's article id.
     */
    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    /**
     * The returned value's shape depends on the JSON, for example a list for an array and a map
     * for an object.
     */
    public Object getDanmuList() {
        return danmuList;
    }

    public void setDanmuList(Object danmuList) {
        this.danmuList = danmuList;
    }

    /**
     * Null unless the JSON or a setter supplied a position.
     */
    public Long getBackPosition() {
        return backPosition;
    }

    public void setBackPosition(Long backPosition) {
        this.backPosition = backPosition;
    }
}
