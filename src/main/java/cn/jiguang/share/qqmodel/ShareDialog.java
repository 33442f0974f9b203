/*
 * Starts the QQ client with the share string as the data of a view intent; setAppId,
 * setShareParams and setPlatform must be called before show.
 */
package cn.jiguang.share.qqmodel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.jiguang.share.android.api.ErrorCodeEnum;
import cn.jiguang.share.android.api.Platform;

/**
 * Hands the share string to the QQ client.
 */
public class ShareDialog {

    private String appId;
    private String shareParams;
    private Platform platform;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setShareParams(String shareParams) {
        this.shareParams = shareParams;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public void show(Context context, Bundle options) {
        // The share string becomes the intent's data URI, which the tests read back with
        // getDataString.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareParams));
        intent.setPackage(ClientChecker.QQ_PACKAGE);
        intent.putExtra("appId", appId);
        // Starting an activity from a context that isn't an activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent, options);
        } catch (ActivityNotFoundException e) {
            // A missing or unresolvable client is reported as SHARE_FAIL under action 9, the share
            // action, instead of throwing.
            platform.notifyError(9, ErrorCodeEnum.SHARE_FAIL);
        }
    }
}
