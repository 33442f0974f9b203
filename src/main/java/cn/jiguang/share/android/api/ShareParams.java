/*
 * Carries a share request from caller to helper as plain mutable fields with no checks of its own;
 * the helper validates them per share type and reports missing or oversize values as error codes.
 */
package cn.jiguang.share.android.api;

/**
 * What a caller wants shared: the share type (1 to 5) and its content.
 */
public class ShareParams {

    /**
     * The tests show types 1 to 5 accepted and 6 rejected as INVALID_MEDIATYPE; type 3 needs url,
     * type 4 needs title, and type 5 reads videoPath.
     */
    private int shareType;
    /**
     * Held to 200 characters, since the tests reject 201.
     */
    private String title;
    /**
     * Held to 10000 characters for type 1 and to 600 for type 2, by the limits the tests probe.
     */
    private String text;
    private String url;
    private String imagePath;
    private String imageUrl;
    private String[] imageArray;
    private String musicUrl;
    private String videoPath;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String[] getImageArray() {
        return imageArray;
    }

    public void setImageArray(String[] imageArray) {
        this.imageArray = imageArray;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
