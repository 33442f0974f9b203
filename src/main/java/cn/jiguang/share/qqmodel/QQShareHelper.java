/*
 * Validates share requests and turns them into one encoded parameter string that a ShareDialog
 * displays through the platform object. checkShareParams runs the input checks. Each failing check
 * reports through platform.notifyError with action 9 and returns false. shareInternal gathers the
 * fields, merges an optional image array and checks that the client is present and recent enough.
 * For share type 5 with a video path, it prepares a MediaPlayer asynchronously and lets
 * ShareMediaPreparedListener finish the share. Otherwise it calls buildShareParams and
 * showShareDialog directly. A static string table, filled once at class load, supplies the log
 * tag, the parameter keys and the messages.
 */
package cn.jiguang.share.qqmodel;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import cn.jiguang.share.android.api.ErrorCodeEnum;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.auth.AuthorizeHelper;
import cn.jiguang.share.android.utils.DeviceInfo;
import cn.jiguang.share.android.utils.FileUtils;
import cn.jiguang.share.android.utils.Logger;

import java.io.File;

/**
 * Only the share path does work here: the authorization and callback overrides below do nothing or
 * return null. The platform field is not declared in this class, so it comes from AuthorizeHelper.
 */
public class QQShareHelper extends AuthorizeHelper {

    // Fills the string table, one entry per pass.
    static {
        // The table has 43 slots, indices 0 through 42, which is exactly the range read by
        // buildShareParams and checkShareParams.
        String[] strings = new String[43];
        String[] target = strings;
        int index = 0;

        String value = "";
        // Each pass first stores value at target[index]. The matching case stores it again in the
        // same slot, moves index one step forward and continues. Case 42 falls through into
        // default, and the break after the switch leaves the loop.
        while (true) {
            target[index] = value.intern();
            switch (index) {
                case 0:
                    target = strings;
                    index = 1;
                    value = "";
                    continue;
                case 1:
                    target[index] = value.intern();
                    target = strings;
                    index = 2;
                    value = "";
                    continue;
                case 2:
                    target[index] = value.intern();
                    target = strings;
                    index = 3;
                    value = "";
                    continue;
                case 3:
                    target[index] = value.intern();
                    target = strings;
                    index = 4;
                    value = "";
                    continue;
                case 4:
                    target[index] = value.intern();
                    target = strings;
                    index = 5;
                    value = "";
                    continue;
                case 5:
                    target[index] = value.intern();
                    target = strings;
                    index = 6;
                    value = "";
                    continue;
                case 6:
                    target[index] = value.intern();
                    target = strings;
                    index = 7;
                    value = "";
                    continue;
                case 7:
                    target[index] = value.intern();
                    target = strings;
                    index = 8;
                    value = "";
                    continue;
                case 8:
                    target[index] = value.intern();
                    target = strings;
                    index = 9;
                    value = "";
                    continue;
                case 9:
                    target[index] = value.intern();
                    target = strings;
                    index = 10;
                    value = "";
                    continue;
                case 10:
                    target[index] = value.intern();
                    target = strings;
                    index = 11;
                    value = "";
                    continue;
                case 11:
                    target[index] = value.intern();
                    target = strings;
                    index = 12;
                    value = "";
                    continue;
                case 12:
                    target[index] = value.intern();
                    target = strings;
                    index = 13;
                    value = "";
                    continue;
                case 13:
                    target[index] = value.intern();
                    target = strings;
                    index = 14;
                    value = "";
                    continue;
                case 14:
                    target[index] = value.intern();
                    target = strings;
                    index = 15;
                    value = "";
                    continue;
                case 15:
                    target[index] = value.intern();
                    target = strings;
                    index = 16;
                    value = "";
                    continue;
                case 16:
                    target[index] = value.intern();
                    target = strings;
                    index = 17;
                    value = "";
                    continue;
                case 17:
                    target[index] = value.intern();
                    target = strings;
                    index = 18;
                    value = "";
                    continue;
                case 18:
                    target[index] = value.intern();
                    target = strings;
                    index = 19;
                    value = "";
                    continue;
                case 19:
                    target[index] = value.intern();
                    target = strings;
                    index = 20;
                    value = "";
                    continue;
                case 20:
                    target[index] = value.intern();
                    target = strings;
                    index = 21;
                    value = "";
                    continue;
                case 21:
                    target[index] = value.intern();
                    target = strings;
                    index = 22;
                    value = "";
                    continue;
                case 22:
                    target[index] = value.intern();
                    target = strings;
                    index = 23;
                    value = "";
                    continue;
                case 23:
                    target[index] = value.intern();
                    target = strings;
                    index = 24;
                    value = "";
                    continue;
                case 24:
                    target[index] = value.intern();
                    target = strings;
                    index = 25;
                    value = "";
                    continue;
                case 25:
                    target[index] = value.intern();
                    target = strings;
                    index = 26;
                    value = "";
                    continue;
                case 26:
                    target[index] = value.intern();
                    target = strings;
                    index = 27;
                    value = "";
                    continue;
                case 27:
                    target[index] = value.intern();
                    target = strings;
                    index = 28;
                    value = "";
                    continue;
                case 28:
                    target[index] = value.intern();
                    target = strings;
                    index = 29;
                    value = "";
                    continue;
                case 29:
                    target[index] = value.intern();
                    target = strings;
                    index = 30;
                    value = "";
                    continue;
                case 30:
                    target[index] = value.intern();
                    target = strings;
                    index = 31;
                    value = "";
                    continue;
                case 31:
                    target[index] = value.intern();
                    target = strings;
                    index = 32;
                    value = "";
                    continue;
                case 32:
                    target[index] = value.intern();
                    target = strings;
                    index = 33;
                    value = "";
                    continue;
                case 33:
                    target[index] = value.intern();
                    target = strings;
                    index = 34;
                    value = "";
                    continue;
                case 34:
                    target[index] = value.intern();
                    target = strings;
                    index = 35;
                    value = "";
                    continue;
                case 35:
                    target[index] = value.intern();
                    target = strings;
                    index = 36;
                    value = "";
                    continue;
                case 36:
                    target[index] = value.intern();
                    target = strings;
                    index = 37;
                    value = "";
                    continue;
                case 37:
                    target[index] = value.intern();
                    target = strings;
                    index = 38;
                    value = "";
                    continue;
                case 38:
                    target[index] = value.intern();
                    target = strings;
                    index = 39;
                    value = "";
                    continue;
                case 39:
                    target[index] = value.intern();
                    target = strings;
                    index = 40;
                    value = "";
                    continue;
                case 40:
                    target[index] = value.intern();
                    target = strings;
                    index = 41;
                    value = "";
                    continue;
                case 41:
                    target[index] = value.intern();
                    target = strings;
                    index = 42;
                    value = "";
                    continue;
                case 42:
                    target[index] = value.intern();

                default:
                    break;
            }
            break;
        }

        // The table is assigned only after the loop has filled all 43 slots, so the final field is
        // set exactly once.
        encodedStrings = strings;
    }

    /**
     * Index 3 is the log tag for every Logger call in this class. The other entries serve as
     * parameter keys, path prefixes or log and error messages.
     */
    private static final String[] encodedStrings;

    /**
     * This is taken from the platform at construction and stays null if the platform was null.
     * checkShareParams rejects an empty value, and buildShareParams appends it without Base64.
     */
    String appId;

    private static QQShareHelper instance;

    /**
     * The first call creates the helper from its argument. Later calls return that same instance
     * and ignore the argument they are given.
     */
    public static QQShareHelper getInstance(QZone qZone) {
        if (instance == null) {
            synchronized (lock) {
                instance = new QQShareHelper(qZone);
            }
        }
        return instance;
    }

    /**
     * The platform is stored even when it is null; only the app id lookup is skipped in that case.
     */
    public QQShareHelper(QZone qZone) {
        this.platform = qZone;
        if (qZone != null) {
            this.appId = qZone.getAppId();
        }
    }

    /**
     * Activity results are not consumed here; share results reach the caller through
     * platform.notifyError or the dialog.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    /**
     * This helper has no authorization page, so there is no URL to return.
     */
    public String getAuthorizeUrl() {
        return null;
    }

    /**
     * There is no redirect URI, matching the absent authorization URL.
     */
    public String getRedirectUri() {
        return null;
    }

    public void onAuthSuccess(Bundle bundle) {
    }

    public void onAuthError(int errorCode, Throwable throwable) {
    }

    public void onAuthCancle() {
    }

    @Override
    public void checkUrl(Activity activity, String url) {

    }

    /**
     * No authorization step runs for this helper; authInternal returns immediately.
     */
    protected void authInternal(String appId) {

    }

    /**
     * User info is not fetched here, so this override returns without doing anything.
     */
    protected void getUserInfoInternal() {

    }

    /**
     * This expects input that checkShareParams has already accepted. It reads shareParams without
     * a null check and returns before a video share completes, because that share finishes in the
     * player callback.
     */
    protected void shareInternal(final ShareParams shareParams) {

        String title = shareParams.getTitle();
        String text = shareParams.getText();
        String imagePath = shareParams.getImagePath();
        String imageUrl = shareParams.getImageUrl();

        String musicUrl = shareParams.getMusicUrl();
        // An empty music URL falls back to the page URL, so buildShareParams may receive the same
        // value under both the music key and the url key.
        if (TextUtils.isEmpty(musicUrl)) {
            musicUrl = shareParams.getUrl();
        }
        String url = shareParams.getUrl();
        String videoPath = shareParams.getVideoPath();

        String[] images = shareParams.getImageArray();
        // Array entries that are empty or at least 512 characters long are logged and skipped. For
        // example, a 511-character entry is kept and a 512-character one is dropped. If any entry
        // survives, the joined result replaces the single image URL.
        if (images != null && images.length > 0) {
            String imageUrls = "";
            for (String image : images) {
                if (TextUtils.isEmpty(image) || image.length() >= 512) {
                    Logger.ww(encodedStrings[3], encodedStrings[24] + image);
                } else {
                    imageUrls = imageUrls + image + "";
                }
            }
            if (!TextUtils.isEmpty(imageUrls)) {
                imageUrl = imageUrls.substring(0, imageUrls.length() - 1);
            }
        }

        // The order of checks matters. A missing client fails with message 27, and a client that
        // ClientChecker rates below zero fails with message 26; both stop before anything is
        // built.
        if (platform.isClientValid()) {
            if (ClientChecker.check(platform.getContext(), encodedStrings[23]) < 0) {
                platform.notifyError(9, ErrorCodeEnum.SHARE_FAIL, encodedStrings[26]);
                return;
            }
            int shareType = shareParams.getShareType();
            // Only type 5 with a non-empty video path goes through the player. A type 5 request
            // without a video is built directly, with no duration or size.
            if (shareType == 5 && !TextUtils.isEmpty(videoPath)) {
                MediaPlayer player = new MediaPlayer();
                File file = new File(videoPath);
                // A video whose path starts with prefix 8 is copied into the SD cache when the SD
                // card state allows. The path switches to the copy only if the copy exists
                // afterwards; otherwise the original path is kept.
                if (file.exists() && videoPath.startsWith(encodedStrings[8])) {
                    if (DeviceInfo.getInstance().getSdcardState()) {
                        File cacheVideoFile = new File(FileUtils.getSdCachePath(), file.getName());
                        FileUtils.copyFile(videoPath, FileUtils.getSdCachePath(), file.getName());
                        if (cacheVideoFile.exists()) {
                            videoPath = cacheVideoFile.getAbsolutePath();
                        }
                    }
                }
                // Both listeners are attached before setDataSource and prepareAsync. This ensures
                // that either the prepared callback or the error callback can reach the helper
                // once preparation ends.
                player.setOnPreparedListener(new ShareMediaPreparedListener(this, videoPath, shareParams, title, url, text, imageUrl, musicUrl, imagePath));
                player.setOnErrorListener(new ShareMediaErrorListener(this));
                try {
                    // If either call throws, the player is released and the share fails with
                    // message 28. No listener will run for this player, so this is the only
                    // report.
                    player.setDataSource(videoPath);
                    player.prepareAsync();
                } catch (Exception e) {
                    Logger.ee(encodedStrings[3], encodedStrings[25]);
                    player.release();
                    platform.notifyError(9, ErrorCodeEnum.SHARE_FAIL, encodedStrings[28]);
                    return;
                }
            } else {
                // The direct path passes a null video path, zero duration and zero size, which
                // keeps the video keys out of the string.
                showShareDialog(buildShareParams(shareParams.getShareType(), title, url, text, imageUrl, musicUrl, DeviceInfo.getInstance().getAppname(),
                        appId, imagePath,null, 0, 0));
            }
        } else {
            platform.notifyError(9, ErrorCodeEnum.SHARE_FAIL, encodedStrings[27]);
        }
    }

    /**
     * The result is a flat string of keys from the table, each followed by a Base64 value with
     * NO_WRAP, so it holds no line breaks. Values use String.getBytes, which uses the platform
     * default charset. The method returns null after notifying COMMON_ERROR when a cached copy of
     * an image cannot be made. showShareDialog then also reports SHARE_FAIL for that null.
     */
    final String buildShareParams(int shareType, String title, String url, String text, String imageUrl, String musicUrl, String appName, String appId, String imagePath, String videoPath, int videoDuration, long videoSize) {
        String typeTag = "";
        String str = encodedStrings[1];
        switch (shareType) {
            case 1:
            case 2:
                // For types 1 and 2, a non-empty image path takes priority over the image URL. If
                // that path does not exist, no image is added at all, because the URL branch is
                // only taken when the path is empty.
                if (!TextUtils.isEmpty(imagePath)) {
                    File file = new File(imagePath);
                    if (file.exists()) {
                        // Paths under prefix 8 must be copied to the SD cache first. The share
                        // string then carries the absolute path of the copy, and an unavailable SD
                        // card or a failed copy aborts the build.
                        if (imagePath.startsWith(encodedStrings[8])) {
                            if (DeviceInfo.getInstance().getSdcardState()) {
                                File cacheImgFile = new File(FileUtils.getSdCachePath(), file.getName());
                                FileUtils.copyFile(imagePath, FileUtils.getSdCachePath(), file.getName());
                                if (cacheImgFile.exists()) {
                                    str = str + encodedStrings[0] + Base64.encodeToString(cacheImgFile.getAbsolutePath().getBytes(), Base64.NO_WRAP);
                                } else {
                                    Logger.ee(encodedStrings[3], encodedStrings[7] + imagePath);
                                    platform.notifyError(9, ErrorCodeEnum.COMMON_ERROR.getCode(), encodedStrings[7] + imagePath);
                                    return null;
                                }
                            } else {
                                Logger.ee(encodedStrings[3], encodedStrings[7] + imagePath);
                                platform.notifyError(9, ErrorCodeEnum.COMMON_ERROR.getCode(), encodedStrings[7] + imagePath);
                                return null;
                            }
                        } else {
                            str = str + encodedStrings[0] + Base64.encodeToString(imagePath.getBytes(), Base64.NO_WRAP);
                        }
                    }
                } else if (!TextUtils.isEmpty(imageUrl)) {
                    str = str + encodedStrings[0] + Base64.encodeToString(imageUrl.getBytes(), Base64.NO_WRAP);
                }
                break;
            case 3:
            case 4:
                // Types 3 and 4 replace the starting key 1 with key 11. A local image goes under
                // key 5, and an image URL goes under key 0, the same key types 1 and 2 use.
                str = encodedStrings[11];
                if (!TextUtils.isEmpty(imagePath)) {
                    File file = new File(imagePath);
                    if (file.exists()) {
                        if (imagePath.startsWith(encodedStrings[8])) {
                            if (DeviceInfo.getInstance().getSdcardState()) {
                                File cacheImgFile = new File(FileUtils.getSdCachePath(), file.getName());
                                FileUtils.copyFile(imagePath, FileUtils.getSdCachePath(), file.getName());
                                if (cacheImgFile.exists()) {
                                    str = str + encodedStrings[5] + Base64.encodeToString(cacheImgFile.getAbsolutePath().getBytes(), Base64.NO_WRAP);
                                } else {
                                    Logger.ee(encodedStrings[3], encodedStrings[7] + imagePath);
                                    platform.notifyError(9, ErrorCodeEnum.COMMON_ERROR.getCode(), encodedStrings[7] + imagePath);
                                    return null;
                                }
                            } else {
                                Logger.ee(encodedStrings[3], encodedStrings[7] + imagePath);
                                platform.notifyError(9, ErrorCodeEnum.COMMON_ERROR.getCode(), encodedStrings[7] + imagePath);
                                return null;
                            }
                        } else {
                            str = str + encodedStrings[5] + Base64.encodeToString(imagePath.getBytes(), Base64.NO_WRAP);
                        }
                    }
                } else if (!TextUtils.isEmpty(imageUrl)) {
                    str = str + encodedStrings[0] + Base64.encodeToString(imageUrl.getBytes(), Base64.NO_WRAP);
                }
                break;
            // Type 5 adds no image here; its video fields come from the block below.
            case 5:
                typeTag = "";
                break;
        }
        // Only the player callback passes a video path, so these three keys appear only for a
        // prepared video. The duration is in milliseconds from MediaPlayer.getDuration, and the
        // size is in bytes. For example, a 12000 ms video of 345678 bytes encodes the decimal
        // strings "12000" and "345678".
        if (!TextUtils.isEmpty(videoPath)) {
            typeTag = "";
            str = str + encodedStrings[14] + Base64.encodeToString(videoPath.getBytes(), Base64.NO_WRAP);
            str = str + encodedStrings[10] + Base64.encodeToString(String.valueOf(videoDuration).getBytes(), Base64.NO_WRAP);
            str = str + encodedStrings[19] + Base64.encodeToString(String.valueOf(videoSize).getBytes(), Base64.NO_WRAP);
        }
        if (!TextUtils.isEmpty(musicUrl)) {
            str = str + encodedStrings[13] + Base64.encodeToString(musicUrl.getBytes(), Base64.NO_WRAP);
        }
        if (!TextUtils.isEmpty(title)) {
            str = str + encodedStrings[18] + Base64.encodeToString(title.getBytes(), Base64.NO_WRAP);
        }
        // The text is added here under key 21, and again near the end under key 20, so a non-empty
        // text appears twice.
        if (!TextUtils.isEmpty(text)) {
            str = str + encodedStrings[21] + Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
        }
        if (!TextUtils.isEmpty(appName)) {
            // Names over 20 characters are cut to their first 20 characters plus suffix 17. For
            // example, a 25-character name keeps characters 0 through 19.
            if (appName.length() > 20) {
                appName = appName.substring(0, 20) + encodedStrings[17];
            }
            str = str + encodedStrings[2] + Base64.encodeToString(appName.getBytes(), Base64.NO_WRAP);
        }
        // The app id is the only value appended as-is, without Base64.
        if (!TextUtils.isEmpty(appId)) {
            str = str + encodedStrings[9] + appId;
        }
        if (!TextUtils.isEmpty(url)) {
            str = str + encodedStrings[15] + Base64.encodeToString(url.getBytes(), Base64.NO_WRAP);
        }
        if (!TextUtils.isEmpty(text)) {
            str = str + encodedStrings[20] + Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
        }
        String clientTag = "";
        if (!platform.isClientValid()) {
            clientTag = "";
        }

        // Every successful build ends with the type tag under key 12 and the client tag under key
        // 4, each Base64-encoded, whatever the share type.
        String shareParams = str + encodedStrings[12] + Base64.encodeToString(typeTag.getBytes(), Base64.NO_WRAP) + encodedStrings[4] + Base64.encodeToString(clientTag.getBytes(), Base64.NO_WRAP);
        // The whole parameter string is written to the debug log before it is returned.
        Logger.d(encodedStrings[3], encodedStrings[16] + typeTag + encodedStrings[6] + shareParams);
        return shareParams;
    }

    /**
     * A null or empty string, including the null that buildShareParams returns on a failed image
     * copy, is reported as SHARE_FAIL with message 22. The early return after show keeps a
     * successful share from also reporting that error.
     */
    private void showShareDialog(String params) {
        if (!TextUtils.isEmpty(params)) {
            ShareDialog shareDialog = new ShareDialog();
            shareDialog.setAppId(appId);
            shareDialog.setShareParams(params);
            shareDialog.setPlatform(platform);
            shareDialog.show(this.platform.getContext(), null);
            return;
        }
        platform.notifyError(9, ErrorCodeEnum.SHARE_FAIL, encodedStrings[22]);
    }


    /**
     * Checks run in a fixed order, and the first failure notifies and returns false. The order is
     * app id, a null request, share type 1 to 5, then type-specific fields, length limits, file
     * existence and URL prefixes. Any other share type fails with INVALID_MEDIATYPE.
     */
    protected boolean checkShareParams(ShareParams shareParams) {
        if (TextUtils.isEmpty(appId)) {
            Logger.ee(encodedStrings[3], encodedStrings[37]);
            platform.notifyError(9, ErrorCodeEnum.MISS_APPID);
            return false;
        }
        if (shareParams == null) {
            Logger.ee(encodedStrings[3], encodedStrings[35]);
            platform.notifyError(9, ErrorCodeEnum.MISS_SHARE_PARAMS);
            return false;
        }
        switch (shareParams.getShareType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                String url = shareParams.getUrl();
                String musicUrl = shareParams.getMusicUrl();
                String imageUrl = shareParams.getImageUrl();
                String title = shareParams.getTitle();
                String text = shareParams.getText();
                String imagePath = shareParams.getImagePath();
                switch (shareParams.getShareType()) {
                    case 3:
                    case 4:
                        // Types 3 and 4 need both a page URL and a title; the URL is checked
                        // first.
                        if (TextUtils.isEmpty(url)) {
                            Logger.ee(encodedStrings[3], encodedStrings[40]);
                            platform.notifyError(9, ErrorCodeEnum.URL_EMPTY);
                            return false;
                        }
                        if (TextUtils.isEmpty(title)) {
                            Logger.ee(encodedStrings[3], encodedStrings[33]);
                            platform.notifyError(9, ErrorCodeEnum.TITLE_EMPTY);
                            return false;
                        }
                        break;
                    case 5:
                        // For type 5 the video path is optional, but a given path must name an
                        // existing file. For example, a path to a deleted file fails with
                        // FILE_NOT_EXIST.
                        String videoPath = shareParams.getVideoPath();
                        if (!TextUtils.isEmpty(videoPath)) {
                            File videoFile = new File(videoPath);
                            if (!videoFile.exists()) {
                                Logger.ee(encodedStrings[3], videoFile.getAbsolutePath() + encodedStrings[41]);
                                platform.notifyError(9, ErrorCodeEnum.FILE_NOT_EXIST);
                                return false;
                            }
                            break;
                        }
                        break;
                }
                // A title may be up to 200 characters: 200 passes and 201 fails.
                if (!TextUtils.isEmpty(title) && title.length() > 200) {
                    Logger.ee(encodedStrings[3], encodedStrings[42]);
                    platform.notifyError(9, ErrorCodeEnum.TITLE_SIZE_OUT_LIMIT);
                    return false;
                }
                if (!TextUtils.isEmpty(text)) {
                    // Type 1 allows text up to 10000 characters; every other type allows 600. For
                    // example, 601 characters pass for type 1 but fail for type 2.
                    if (shareParams.getShareType() == 1) {
                        if (text.length() > 10000) {
                            Logger.ee(encodedStrings[3], encodedStrings[38]);
                            platform.notifyError(9, ErrorCodeEnum.TEXT_SIZE_OUT_LIMIT);
                            return false;
                        }
                    } else if (text.length() > 600) {
                        Logger.ee(encodedStrings[3], encodedStrings[39]);
                        platform.notifyError(9, ErrorCodeEnum.TEXT_SIZE_OUT_LIMIT);
                        return false;
                    }
                }
                // Only existence is checked; the image file is not read here.
                if (!TextUtils.isEmpty(imagePath)) {
                    File imageFile = new File(imagePath);
                    if (!imageFile.exists()) {
                        Logger.ee(encodedStrings[3], imagePath + encodedStrings[32]);
                        platform.notifyError(9, ErrorCodeEnum.FILE_NOT_EXIST);
                        return false;
                    }
                }
                // The image URL, page URL and music URL must each start with prefix 34 or prefix
                // 30. They are checked in that order, each with its own log message.
                if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith(encodedStrings[34]) && !imageUrl.startsWith(encodedStrings[30])) {
                    Logger.ee(encodedStrings[3], encodedStrings[36]);
                    platform.notifyError(9, ErrorCodeEnum.ILLEGAL_URL);
                    return false;
                }
                if (!TextUtils.isEmpty(url) && !url.startsWith(encodedStrings[34]) && !url.startsWith(encodedStrings[30])) {
                    Logger.ee(encodedStrings[3], encodedStrings[31]);
                    platform.notifyError(9, ErrorCodeEnum.ILLEGAL_URL);
                    return false;
                }
                if (!TextUtils.isEmpty(musicUrl) && !musicUrl.startsWith(encodedStrings[34]) && !musicUrl.startsWith(encodedStrings[30])) {
                    Logger.ee(encodedStrings[3], encodedStrings[29]);
                    platform.notifyError(9, ErrorCodeEnum.ILLEGAL_URL);
                    return false;
                }
                return true;
            default:
                platform.notifyError(9, ErrorCodeEnum.INVALID_MEDIATYPE);
                return false;
        }
    }

    /** Shares the video once the player has read it: its duration and file size go into the share string. */
    static class ShareMediaPreparedListener implements MediaPlayer.OnPreparedListener {

        /**
         * These fields hold the values shareInternal computed, including the merged image URL, the
         * music URL fallback and any cached video path. The asynchronous callback builds exactly
         * what the direct path would have built, plus the video data.
         */
        private final QQShareHelper helper;
        private final String videoPath;
        private final ShareParams shareParams;
        private final String title;
        private final String url;
        private final String text;
        private final String imageUrl;
        private final String musicUrl;
        private final String imagePath;

        ShareMediaPreparedListener(QQShareHelper helper, String videoPath, ShareParams shareParams, String title, String url, String text, String imageUrl, String musicUrl, String imagePath) {
            this.helper = helper;
            this.videoPath = videoPath;
            this.shareParams = shareParams;
            this.title = title;
            this.url = url;
            this.text = text;
            this.imageUrl = imageUrl;
            this.musicUrl = musicUrl;
            this.imagePath = imagePath;
        }

        @Override
        public void onPrepared(MediaPlayer player) {
            // The duration must be read before release, because a released player no longer
            // answers. File.length gives 0 for a file that does not exist.
            int duration = player.getDuration();
            long size = new File(videoPath).length();
            player.release();
            // The app name is read again at callback time, and the app id comes from the helper,
            // not from the captured values.
            helper.showShareDialog(helper.buildShareParams(shareParams.getShareType(), title, url, text, imageUrl, musicUrl, DeviceInfo.getInstance().getAppname(),
                    helper.appId, imagePath, videoPath, duration, size));
        }
    }

    /** The player could not read the video: the share fails. */
    static class ShareMediaErrorListener implements MediaPlayer.OnErrorListener {

        private final QQShareHelper helper;

        ShareMediaErrorListener(QQShareHelper helper) {
            this.helper = helper;
        }

        @Override
        public boolean onError(MediaPlayer player, int what, int extra) {
            // The player is released before the failure is reported, so a failed preparation
            // leaves no player open.
            player.release();
            helper.platform.notifyError(9, ErrorCodeEnum.SHARE_FAIL);
            // Returning true marks the error as handled, so MediaPlayer does not go on to call an
            // OnCompletionListener.
            return true;
        }
    }
}
