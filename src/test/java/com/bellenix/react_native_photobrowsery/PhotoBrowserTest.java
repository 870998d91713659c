/*
 * Exercises PhotoBrowserModule through the app's React host. The module's calls are expected to
 * request PhotoBrowserActivity through an intent, which the tests take from the main activity and
 * build themselves. Images are small blank PNGs written to the cache directory and passed as file
 * URLs, and the optional rectangles come as flat number arrays. The tests check the visible page
 * and page counter, the events sent to JS, timed gestures and animations advanced with the looper
 * clock, and when the React instances that the browser and the bottom dialog host go away.
 */
package com.bellenix.react_native_photobrowsery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellenix.react_native_photobrowsery.activity.PhotoBrowserActivity;
import com.bellenix.react_native_photobrowsery.dialog.MyDialog;
import com.bellenix.react_native_photobrowsery.modules.PhotoBrowserModule;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.melvetra.lechao.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoBrowserTest {
    private MainActivity mMain;
    private PhotoBrowserModule mModule;

    @Before
    public void setUp() {
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (NativeModule module : ((ReactApplication) mMain.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getNativeModules()) {
            // The last matching module wins; mModule stays null if none is registered.
            if (module instanceof PhotoBrowserModule) mModule = (PhotoBrowserModule) module;
        }
    }

    private static void idle(long millis) {
        // Advances the main looper's clock, running animations and delayed posts that fall due
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private JavaOnlyArray images(int count) throws Exception {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Files are named 0.png, 1.png and so on, each a blank 40 x 30 PNG.
            File file = new File(mMain.getCacheDir(), i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            urls.add("file://" + file.getPath());
        }
        return new JavaOnlyArray(urls);
    }

    private PhotoBrowserActivity started() {
        // Robolectric records started activities instead of launching them, so the browser is
        // built from the captured intent.
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(PhotoBrowserActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PhotoBrowserActivity.class, intent).setup().get();
    }

    /** The page on screen: ViewPager lays page i out at i times its width. */
    private static View page(PhotoBrowserActivity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int i = 0; ; i++) {
            // The visible child is the one whose left edge equals the pager's scroll position. For
            // example, with width 480 and scrollX 960 it is the page laid out at left 960.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
    }

    private static void touch(View view, int action) {
        // A single-pointer event at (10, 10) inside the view, with no meta state, stamped with the
        // current uptime.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    @Test
    public void imagesOpenOnPageFromRectangleEmitPagesAndShrinkBackOnBack() throws Exception {
        List<String> events = new ArrayList<>();
        ReactContext.setJSCallHandler((module, method, args) -> events.add(args[0] + "" + args[1]));
        // Four numbers per image give three rectangles, the third being 80, 40, 140, 100. The
        // browser opens at index 1 with no page name.
        mModule.browserWithUrlImages(JavaOnlyArray.of(50.0, 40.0, 0.0, 100.0, 60.0, 40.0, 70.0, 100.0, 80.0, 40.0, 140.0, 100.0),
                images(3), 1, null);
        PhotoBrowserActivity activity = started();
        // Android only pauses, not stops, MainActivity beneath a translucent window.
        assertTrue(activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent}).getBoolean(0, false));
        // The browser window has no action bar.
        assertNull(activity.getActionBar());
        TextView number = activity.findViewById(R.id.tv_number);
        // The counter shows position plus one over the count, so index 1 of 3 reads "2/3".
        assertEquals("2/3", number.getText().toString());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2, false);
        assertEquals("3/3", number.getText().toString());
        // The JS handler records args[0] followed by args[1]. Opening at index 1 already emitted
        // the first event, and the jump to index 2 emitted the second.
        assertEquals(List.of("onPageSelected{position=1}", "onPageSelected{position=2}"), events);

        View page = page(activity);
        activity.onBackPressed();
        // Back first plays the shrink animation, so the activity is not finishing until the
        // animation has had time to run.
        assertFalse(activity.isFinishing());
        idle(1000);
        assertTrue(activity.isFinishing());
        int[] location = new int[2];
        page.getLocationOnScreen(location);
        // Within one pixel, the page's drawn width shrinks to 80, the width of the third
        // rectangle.
        assertEquals(80, page.getScaleX() * page.getWidth(), 1);
        assertArrayEquals(new int[]{140, 76}, location);
    }

    @Test
    public void withoutRectanglesLongPressSavesJpegAndTapFinishes() throws Exception {
        // With null rectangles, the single image opens at index 0.
        mModule.browserWithUrlImages(null, images(1), 0, null);
        PhotoBrowserActivity activity = started();
        View page = page(activity);
        touch(page, MotionEvent.ACTION_DOWN);
        // Holding the press for a second makes it a long press. After release, the latest list
        // dialog's first item saves the image.
        idle(1000);
        touch(page, MotionEvent.ACTION_UP);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast is a fixed Chinese prefix followed by the saved file's path under external
        // storage in PhotoBrowser.
        assertTrue(toast, toast.startsWith("图片已保存至" + Environment.getExternalStorageDirectory() + "/PhotoBrowser/"));
        try (FileInputStream in = new FileInputStream(toast.substring("图片已保存至".length()))) {
            // The first two bytes 0xFF 0xD8 are the JPEG start-of-image marker, so the PNG source
            // was saved as JPEG.
            assertEquals(0xffd8, in.read() << 8 | in.read());
        }
        assertFalse(activity.isFinishing());

        // A second passes before the quick down/up tap. The activity is finishing only after
        // another second has passed.
        idle(1000);
        touch(page, MotionEvent.ACTION_DOWN);
        touch(page, MotionEvent.ACTION_UP);
        idle(1000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageBeyondTheRectanglesOpensAndItsReactInstanceGoesWithTheBrowser() throws Exception {
        // Two images but a single rectangle, opened at index 1, beyond the rectangles. The page
        // name "page" leads to a ReactRootView inside R.id.ll.
        mModule.browserWithUrlImages(JavaOnlyArray.of(50.0, 40.0, 0.0, 100.0), images(2), 1, "page");
        ActivityController<PhotoBrowserActivity> browser = Robolectric.buildActivity(PhotoBrowserActivity.class,
                shadowOf(mMain).getNextStartedActivity()).setup();
        assertEquals("2/2", ((TextView) browser.get().findViewById(R.id.tv_number)).getText().toString());
        ReactInstanceManager instance = ((ReactRootView) ((ViewGroup) browser.get().findViewById(R.id.ll))
                .getChildAt(0)).getReactInstanceManager();
        assertNotNull(instance.getCurrentReactContext());
        browser.destroy();
        // Destroying the browser must tear down that root view's React context.
        assertNull(instance.getCurrentReactContext());
    }

    @Test
    public void bannerSendsEmptyRefsAndEmptyUrlsOpenNothing() {
        mModule.browserWithUrlBanner(JavaOnlyArray.of(), JavaOnlyArray.of("file:///a.png"), 0, "page");
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        // Banner mode marks the intent with IS_BANNER set to "YES" and passes the empty refs as an
        // empty double array.
        assertEquals("YES", intent.getStringExtra("IS_BANNER"));
        assertEquals(0, intent.getDoubleArrayExtra("REFS_ARRAY").length);

        mModule.browserWithUrlBanner(null, JavaOnlyArray.of(), 0, null);
        mModule.browserWithUrlImages(null, JavaOnlyArray.of(), 0, null);
        // An empty URL list starts no activity for either call, even with null refs.
        assertNull(shadowOf(mMain).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void statusHeightInDp() {
        Object[] height = new Object[1];
        // The callback's first argument is kept in a one-element array, because a lambda cannot
        // assign a local variable.
        mModule.getStatusHeight(args -> height[0] = args[0]);
        // The height comes back in dp: at xxhdpi, 3 pixels per dp, the expected 24 equals 72
        // pixels.
        assertEquals(24, height[0]);
    }

    @Test
    public void dialogAtBottomHoldsReactRootViewReleasedOnDismiss() {
        MyDialog dialog = new MyDialog(mMain, mMain.getApplication());
        dialog.show();
        assertTrue(dialog.isShowing());
        // The dialog sits at the bottom of the screen and animates with dialogStyle.
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        assertEquals(R.style.dialogStyle, dialog.getWindow().getAttributes().windowAnimations);
        ReactInstanceManager instance = ((ReactRootView) ((ViewGroup) dialog.findViewById(R.id.ll)).getChildAt(0))
                .getReactInstanceManager();
        dialog.dismiss();
        // Dismissing releases the root view's React context, and showing again gives the same
        // instance manager a context once more.
        assertNull(instance.getCurrentReactContext());
        dialog.show();
        assertNotNull(instance.getCurrentReactContext());
    }
}
