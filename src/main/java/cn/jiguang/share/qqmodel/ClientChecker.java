package cn.jiguang.share.qqmodel;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Compares the installed QQ client's version with a wanted one.
 */
public class ClientChecker {

    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * Negative when the client is older than version or not installed, 0 when equal, positive when newer.
     * Dot-separated parts are compared as numbers; an empty or non-numeric part counts as 0.
     */
    public static int check(Context context, String version) {
        String installed;
        try {
            installed = context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
        String[] have = installed == null ? new String[0] : installed.split("\\.");
        String[] want = version.split("\\.");
        for (int i = 0; i < Math.max(have.length, want.length); i++) {
            int diff = Integer.compare(part(have, i), part(want, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
