package cn.jiguang.share.android.utils;

import android.content.Context;
import android.os.Environment;

/**
 * What the helpers need to know of this device and app. A platform hands it the context.
 */
public class DeviceInfo {

    private static final DeviceInfo instance = new DeviceInfo();

    private Context context;

    public static DeviceInfo getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    Context getContext() {
        return context;
    }

    public boolean getSdcardState() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public String getAppname() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
