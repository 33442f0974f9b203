/*
 * Thin wrappers that send tagged messages to android.util.Log at debug, warning and error level.
 */
package cn.jiguang.share.android.utils;

import android.util.Log;

public class Logger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void ww(String tag, String message) {
        Log.w(tag, message);
    }

    public static void ee(String tag, String message) {
        Log.e(tag, message);
    }
}
