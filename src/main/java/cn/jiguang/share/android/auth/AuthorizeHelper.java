package cn.jiguang.share.android.auth;

import android.app.Activity;

import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;

/**
 * Base of a platform's helper: checks what is to be shared, then shares it.
 */
public abstract class AuthorizeHelper {

    protected static final Object lock = new Object();

    protected Platform platform;

    public abstract void checkUrl(Activity activity, String url);

    protected abstract boolean checkShareParams(ShareParams shareParams);

    protected abstract void shareInternal(ShareParams shareParams);

    public void share(ShareParams shareParams) {
        if (checkShareParams(shareParams)) {
            shareInternal(shareParams);
        }
    }
}
