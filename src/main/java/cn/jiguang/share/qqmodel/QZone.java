package cn.jiguang.share.qqmodel;

import android.content.Context;

import cn.jiguang.share.android.api.Platform;

/**
 * The QQ platform: the app id that the app registered with QQ, and whether the QQ client is installed.
 */
public class QZone extends Platform {

    private final String appId;

    public QZone(Context context, String appId) {
        super(context);
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public boolean isClientValid() {
        // The empty version is met by any installed client.
        return ClientChecker.check(getContext(), "") >= 0;
    }
}
