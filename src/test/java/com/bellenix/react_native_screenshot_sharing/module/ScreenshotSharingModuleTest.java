/*
 * Tests ScreenshotSharingModule against a fake media store. Media is an in-memory SQLite content
 * provider that stores image paths with date_added and notifies observers on every insert. While
 * the module listens, only a recent image with a screenshot path must produce one "TakeScreenshot"
 * event for JS, and only once. The sharing tests pick items in the latest share dialog and read
 * the newest log line tagged "ShareSDK" to see the parameters each platform received. Login
 * answers and the platform-name constants are checked through callback arguments and getConstants.
 */
package com.bellenix.react_native_screenshot_sharing.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.melvetra.lechao.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotSharingModuleTest {

    /** The media store's images, newest first by date_added as the query asks. */
    public static class Media extends ContentProvider {
        /**
         * A null path makes SQLite open an in-memory database that lasts only as long as this
         * provider.
         */
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // Only the two columns that addImage writes are created.
            db.execSQL("create table images (_data text, date_added integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri is ignored, and projection, selection and sort order go straight to SQLite,
            // so every media uri reads this one table.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert("images", null, values);
            // Notifying observers on the inserted uri lets any content observer registered on the
            // media uri see each new row.
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object[]> events = new ArrayList<>();
    private ScreenshotSharingModule module;

    @Before
    public void startApp() {
        // Each event sent to JS is recorded as its argument array.
        ReactContext.setJSCallHandler((jsModule, method, args) -> events.add(args));
        Robolectric.buildActivity(MainActivity.class).setup();
        for (NativeModule m : ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getNativeModules()) {
            if (m instanceof ScreenshotSharingModule) module = (ScreenshotSharingModule) m;
        }
    }

    @After
    public void dropHandler() {
        // The handler is static, so clearing it keeps this test's events list from collecting
        // events from later tests.
        ReactContext.setJSCallHandler(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void addImage(String path, long secondsAgo) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.ImageColumns.DATA, path);
        // date_added is in seconds, so the age is subtracted in seconds; 60 makes the row a minute
        // old.
        row.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000 - secondsAgo);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // Lets observers notified by the insert run before the test checks events.
        idle();
    }

    private String shared(int item) {
        // Clicks a share-dialog row by position. In these tests, 1 shares to QQ, 2 to Weibo, and 3
        // copies the link.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareSDK");
        // The newest "ShareSDK" log message holds the parameters of the share just made.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void newScreenshotWhileListeningIsEmittedOnceAndShared() {
        // Registers Media under the "media" authority used by the external images uri, before the
        // module starts listening.
        Robolectric.setupContentProvider(Media.class, "media");
        module.takeNotification();
        idle();
        addImage("/sdcard/Pictures/Screenshots/old.png", 60);
        addImage("/sdcard/DCIM/Camera/IMG_1.jpg", 1);
        // A screenshot a minute old and a recent camera photo both produce no event.
        assertEquals(0, events.size());
        addImage("/sdcard/Pictures/Screen_Capture_2.PNG", 0);
        // A second notification with no new row must not emit the same screenshot again.
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        idle();
        assertEquals(1, events.size());
        assertArrayEquals(new Object[]{"TakeScreenshot", "/sdcard/Pictures/Screen_Capture_2.PNG"}, events.get(0));
        String weibo = shared(2);
        // Sharing the screenshot to Weibo passes its path and a fixed Chinese caption.
        assertTrue(weibo, weibo.contains("imagePath=/sdcard/Pictures/Screen_Capture_2.PNG") && weibo.contains("text=分享截图"));

        // Once the module stops listening, a new screenshot produces no event.
        module.removeNotification();
        idle();
        addImage("/sdcard/Pictures/Screenshots/3.png", 0);
        assertEquals(1, events.size());
    }

    @Test
    public void shareAppliesLaterKeysCopiesLinkAndGivesWeiboTextWithUrl() throws Exception {
        // Both "content" and "text" are given, and the url has spaces around it.
        JavaOnlyMap map = JavaOnlyMap.of("url", " http://a ", "content", "Hi", "text", "Hello",
                "titleUrl", "http://t", "siteUrl", "http://s");
        module.shareInfomationWith(map);
        String qq = shared(1);
        // QQ receives the "text" value, the title and site links, and the url with its spaces
        // trimmed.
        assertTrue(qq, qq.contains("text=Hello") && qq.contains("titleUrl=http://t")
                && qq.contains("siteUrl=http://s") && qq.contains("url=http://a"));
        module.shareInfomationWith(map);
        String weibo = shared(2);
        // Weibo gets the url appended to the text and no separate url.
        assertTrue(weibo, weibo.contains("text=Hello http://a") && weibo.contains("url=null"));
        module.shareInfomationWith(map);
        shared(3);
        // The third item puts the trimmed url on the clipboard.
        assertEquals("http://a", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void loginAnswersErrorWithoutAccountAndTheAccountPutThere() throws Exception {
        List<Object[]> answers = new ArrayList<>();
        module.thirdPartyLoginWithPlate("ShareSDK.QQ", answers::add);
        // With no saved account, one "onError" line is logged under the tag "TAG", and the first
        // answer is -1 with null.
        assertEquals(1, ShadowLog.getLogsForTag("TAG").stream().filter(log -> log.msg.equals("onError")).count());
        // Putting userId and userName in the QQ platform's store gives the second login an account
        // to answer with.
        ShareSDK.getPlatform(app, QQ.NAME).getDb().put("userId", "42");
        ShareSDK.getPlatform(app, QQ.NAME).getDb().put("userName", "Lee");
        module.thirdPartyLoginWithPlate("ShareSDK.QQ", answers::add);
        assertEquals(2, answers.size());
        assertArrayEquals(new Object[]{-1, null}, answers.get(0));
        assertEquals("42", answers.get(1)[0]);
        // The second answer carries the userId and a JSON string holding the user name.
        assertEquals("Lee", new JSONObject((String) answers.get(1)[1]).getString("userName"));
    }

    @Test
    public void constantsNameThePlatforms() {
        // Keys are display names; values are the platform strings that thirdPartyLoginWithPlate
        // takes, like "ShareSDK.QQ" above.
        assertEquals(Map.of("Wechat", "ShareSDK.Wechat", "QQ", "ShareSDK.QQ", "SinaWeibo", "ShareSDK.SinaWeibo"),
                module.getConstants());
    }
}
