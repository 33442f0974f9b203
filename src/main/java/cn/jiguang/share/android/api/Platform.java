package cn.jiguang.share.android.api;

import android.content.Context;

import cn.jiguang.share.android.utils.DeviceInfo;

/**
 * A platform that the app shares to. It tells the caller's listener why an action failed.
 */
public abstract class Platform {

    /** Receives the action (9 for share), the error code and a message. */
    public interface ErrorListener {
        void onError(int action, int code, String message);
    }

    private final Context context;
    private ErrorListener errorListener;

    protected Platform(Context context) {
        this.context = context;
        DeviceInfo.getInstance().setContext(context.getApplicationContext());
    }

    public Context getContext() {
        return context;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public abstract boolean isClientValid();

    public void notifyError(int action, ErrorCodeEnum error) {
        notifyError(action, error.getCode(), null);
    }

    public void notifyError(int action, ErrorCodeEnum error, String message) {
        notifyError(action, error.getCode(), message);
    }

    public void notifyError(int action, int code, String message) {
        if (errorListener != null) {
            errorListener.onError(action, code, message);
        }
    }
}
