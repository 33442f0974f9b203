/*
 * Drives QQShareHelper under Robolectric against a fake installed QQ client and checks either the
 * share string it starts QQ with or the error codes that reach the platform's listener. Each share
 * builds a fresh helper, and each started intent is popped from the shadow application, so a null
 * start means nothing was launched. Error codes pile up in one list that assertRejected clears
 * before each case.
 */
package cn.jiguang.share.qqmodel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.jiguang.share.android.api.ErrorCodeEnum;
import cn.jiguang.share.android.api.ShareParams;

@RunWith(RobolectricTestRunner.class)
public class QQShareHelperTest {

    /** The test app's label, org.robolectric.default, cut to 20 characters. */
    private static final String APP_NAME = "org.robolectric.defa";

    private Application app;
    /**
     * Shared by every QZone the test builds; holds codes in the order the listener received them.
     */
    private final List<Integer> errors = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private QZone qZone(String appId) {
        QZone qZone = new QZone(app, appId);
        // Every reported error must carry action 9, the share action.
        qZone.setErrorListener((action, code, message) -> {
            assertEquals(9, action);
            errors.add(code);
        });
        return qZone;
    }

    private void installQQ(String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mobileqq";
        info.versionName = versionName;
        // Registers the package with the shadow package manager so ClientChecker finds it and
        // reads this versionName.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Shares through a fresh helper; returns the share string that the QQ client was started with, or null. */
    private String share(QZone qZone, ShareParams params) {
        new QQShareHelper(qZone).share(params);
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("com.tencent.mobileqq", started.getPackage());
        // Pins app id 1101, so this share method only suits platforms built as qZone("1101").
        assertEquals("1101", started.getStringExtra("appId"));
        return started.getDataString();
    }

    private static ShareParams params(int type, String title, String url, String text) {
        ShareParams params = new ShareParams();
        params.setShareType(type);
        params.setTitle(title);
        params.setUrl(url);
        params.setText(text);
        return params;
    }

    private static String b64(String value) {
        return Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Writes size zero bytes into the app's private files folder; the image and video tests expect
     * a copy in the external cache folder.
     */
    private File privateFile(String name, int size) throws IOException {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Passes only when nothing starts and exactly one code, the expected one, reaches the
     * listener.
     */
    private void assertRejected(QZone qZone, ShareParams params, ErrorCodeEnum expected) {
        errors.clear();
        assertNull(share(qZone, params));
        assertEquals(List.of(expected.getCode()), errors);
    }

    @Test
    public void eachRejectedShareReachesTheListenerAndStartsNothing() {
        installQQ("8.0");
        QZone qZone = qZone("1101");
        // The empty app id fails with MISS_APPID even though these params are otherwise valid.
        assertRejected(qZone(""), params(1, "t", null, "x"), ErrorCodeEnum.MISS_APPID);
        assertRejected(qZone, null, ErrorCodeEnum.MISS_SHARE_PARAMS);
        assertRejected(qZone, params(3, "t", null, "x"), ErrorCodeEnum.URL_EMPTY);
        assertRejected(qZone, params(4, null, "http://a.b", "x"), ErrorCodeEnum.TITLE_EMPTY);
        // Limits traced by their edges: a 201-character title, 10001 characters of type 1 text and
        // 601 of type 2 text are each one over.
        assertRejected(qZone, params(1, "t".repeat(201), null, "x"), ErrorCodeEnum.TITLE_SIZE_OUT_LIMIT);
        assertRejected(qZone, params(1, "t", null, "x".repeat(10001)), ErrorCodeEnum.TEXT_SIZE_OUT_LIMIT);
        assertRejected(qZone, params(2, "t", null, "x".repeat(601)), ErrorCodeEnum.TEXT_SIZE_OUT_LIMIT);
        ShareParams image = params(2, "t", null, "x");
        image.setImagePath(new File(app.getFilesDir(), "missing.png").getPath());
        assertRejected(qZone, image, ErrorCodeEnum.FILE_NOT_EXIST);
        ShareParams video = params(5, "t", null, "x");
        video.setVideoPath(new File(app.getFilesDir(), "missing.mp4").getPath());
        assertRejected(qZone, video, ErrorCodeEnum.FILE_NOT_EXIST);
        assertRejected(qZone, params(6, "t", null, "x"), ErrorCodeEnum.INVALID_MEDIATYPE);
    }

    @Test
    public void shareFailsWhenTheQQClientIsMissingOrTakesNothing() {
        // No QQ package is installed yet, so the share fails without starting anything.
        assertRejected(qZone("1101"), params(1, "t", null, "x"), ErrorCodeEnum.SHARE_FAIL);

        installQQ("8.0");
        // With activity checking on, Robolectric throws ActivityNotFoundException because nothing
        // handles the intent, which ShareDialog turns into SHARE_FAIL.
        shadowOf(app).checkActivities(true);
        assertRejected(qZone("1101"), params(1, "t", null, "x"), ErrorCodeEnum.SHARE_FAIL);
    }

    @Test
    public void clientCheckerComparesVersionPartsAsNumbers() {
        // With QQ not installed, check returns -1.
        assertTrue(ClientChecker.check(app, "") < 0);
        installQQ("8.2.10");
        assertEquals(0, ClientChecker.check(app, "8.2.10"));
        // Parts compare as numbers: 2 is less than 10, so 8.2.10 is older than 8.10.
        assertTrue(ClientChecker.check(app, "8.10") < 0);
        assertTrue(ClientChecker.check(app, "8.2.9") > 0);
        // The empty version splits to one empty part, read as 0, so installed 8.2.10 is newer.
        assertTrue(ClientChecker.check(app, "") > 0);
    }

    @Test
    public void textAndImageSharesStartTheQQClient() throws IOException {
        installQQ("8.0");
        // Type 1 allows text over the 600 characters that the other types are held to.
        String text = "x".repeat(700);
        String data = share(qZone("1101"), params(1, "Hello", null, text));
        // Type 1 data is base64 title, text and app name, then the raw app id, then the text
        // again.
        assertEquals(b64("Hello") + b64(text) + b64(APP_NAME) + "1101" + b64(text), data);

        // The local image is only accepted with external storage mounted, as the unmounted test
        // shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File image = privateFile("photo.png", 16);
        ShareParams params = params(2, "Hello", null, null);
        params.setImagePath(image.getPath());
        data = share(qZone("1101"), params);
        // The helper copies the image under its own name into the external cache folder and shares
        // the copy's path.
        File copy = new File(app.getExternalCacheDir(), "photo.png");
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(copy.toPath()));
        assertTrue(data.startsWith(b64(copy.getAbsolutePath()) + b64("Hello")));
    }

    @Test
    public void linkShareStartsTheQQClient() {
        installQQ("8.0");
        ShareParams params = params(3, "Title", "https://example.org/a", "Text");
        params.setImageUrl("https://example.org/a.png");
        String data = share(qZone("1101"), params);
        // Link data is base64 image url, url, title, text and app name, then the raw app id, then
        // url and text again.
        assertEquals(b64("https://example.org/a.png") + b64("https://example.org/a") + b64("Title") + b64("Text")
                + b64(APP_NAME) + "1101" + b64("https://example.org/a") + b64("Text"), data);
    }

    @Test
    public void localImageFailsWithoutAMountedSdCard() throws IOException {
        installQQ("8.0");
        ShareParams params = params(2, "Hello", null, null);
        params.setImagePath(privateFile("photo.png", 16).getPath());
        errors.clear();
        // Storage is never set mounted here, so the local image yields two codes: COMMON_ERROR
        // first, then SHARE_FAIL.
        assertNull(share(qZone("1101"), params));
        assertEquals(List.of(ErrorCodeEnum.COMMON_ERROR.getCode(), ErrorCodeEnum.SHARE_FAIL.getCode()), errors);
    }

    private ShareParams video(File file) {
        ShareParams params = params(5, "Clip", null, null);
        params.setVideoPath(file.getPath());
        return params;
    }

    @Test
    public void videoShareStartsTheQQClientWithDurationAndSize() throws IOException {
        installQQ("8.0");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = privateFile("clip.mp4", 1234);
        String copy = new File(app.getExternalCacheDir(), "clip.mp4").getAbsolutePath();
        // Registers a 4000 ms duration for the cached copy's path, with no preparation delay, so
        // the shadow player can open it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copy), new ShadowMediaPlayer.MediaInfo(4000, 0));

        new QQShareHelper(qZone("1101")).share(video(file));
        // The start follows the player's callbacks on the main looper, so the looper is run before
        // reading the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        String data = shadowOf(app).getNextStartedActivity().getDataString();
        // Video data opens with the copy's path, its 4000 ms duration, its 1234-byte size and the
        // title, each base64 encoded.
        assertTrue(data.startsWith(b64(copy) + b64("4000") + b64("1234") + b64("Clip")));
    }

    @Test
    public void videoThatThePlayerCannotReadFailsTheShare() throws IOException {
        installQQ("8.0");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // No media info is registered for bad.mp4's copy, so the player can't read it and the
        // share fails.
        assertRejected(qZone("1101"), video(privateFile("bad.mp4", 10)), ErrorCodeEnum.SHARE_FAIL);

        File file = privateFile("clip.mp4", 10);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(app.getExternalCacheDir(), "clip.mp4").getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Captures each shadow player as it is created, so the test can fire an error on it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        errors.clear();
        new QQShareHelper(qZone("1101")).share(video(file));
        // Fires the error before the main looper runs; the test then expects no start and a single
        // SHARE_FAIL.
        players.get(0).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(List.of(ErrorCodeEnum.SHARE_FAIL.getCode()), errors);
    }
}
