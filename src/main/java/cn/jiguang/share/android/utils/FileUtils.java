/*
 * Helpers that place files in the app's external cache folder, using the context that DeviceInfo
 * receives when a platform is built.
 */
package cn.jiguang.share.android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** The app's cache folder on external storage. */
    public static String getSdCachePath() {
        // Needs a platform built first, since DeviceInfo holds no context until then.
        return DeviceInfo.getInstance().getContext().getExternalCacheDir().getAbsolutePath();
    }

    /** Copies the file at srcPath to destDir/name, creating destDir when it is missing. */
    public static void copyFile(String srcPath, String destDir, String name) {
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Try-with-resources closes both streams; any existing file of that name is overwritten.
        try (InputStream in = new FileInputStream(srcPath);
             OutputStream out = new FileOutputStream(new File(dir, name))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // The failure is only logged, so the method returns normally either way.
            Logger.ee("FileUtils", "copy failed: " + e.getMessage());
        }
    }
}
