/*
 * Robolectric tests that drive the banner view through its BannerManager, built the same way the
 * app builds it. They cover properties set in JavaOnlyMaps, pager state, titles and indicators,
 * and click events captured from the JavaScript call path. They also cover autoplay against
 * MainActivity's lifecycle broadcasts, the page transformer chosen for each animation name, and
 * real pixels drawn from a local picture.
 */
package com.bellenix.react_native_banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static java.time.Duration.ofMillis;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellenix.react_native_banner.manager.BannerManager;
import com.bellenix.react_native_banner.transformer.*;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.melvetra.lechao.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    /**
     * The argument arrays of calls toward JavaScript, in order; the click check reads index 0.
     */
    private final List<Object[]> mEvents = new ArrayList<>();
    private ActivityController<MainActivity> mController;
    private BannerManager mManager;
    private Banner mBanner;
    private ViewPager mPager;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the onResume broadcast is sent before the
        // banner exists.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = mController.get();
        ReactInstanceManager instance = ((ReactApplication) activity.getApplication())
                .getReactNativeHost().getReactInstanceManager();
        // Keeps the last BannerManager among the app's view managers; mManager stays null if none
        // is registered.
        for (ViewManager manager : instance.getViewManagers()) {
            mManager = manager instanceof BannerManager ? (BannerManager) manager : mManager;
        }
        ReactContext.setJSCallHandler((module, method, args) -> mEvents.add(args));
        // Tag 7 is the view id that appears as the first argument of click events.
        mBanner = mManager.createView(7, new ThemedReactContext(instance.getCurrentReactContext(), activity));
        mManager.updateProperties(mBanner, JavaOnlyMap.of(
                "imageURLStringsGroup", List.of("file:///a", "file:///b", "file:///c"),
                "titlesGroup", List.of("A", "B", "C"), "titleColor", "#ff0000",
                "bannerStyle", "CIRCLE_INDICATOR_TITLE", "corner", 12.0, "autoScroll", true,
                "autoScrollTimeInterval", 3000.0, "falpha", 0.4, "amargin", 0.1));
        // Every property change in these tests is followed by a bannerAnimation update before
        // anything is checked.
        animate("Default");
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mBanner, 320, 200);
        // Runs the layout and other work posted to the main looper, so the pager has pages.
        shadowOf(Looper.getMainLooper()).idle();
        mPager = mBanner.findViewById(R.id.banner_pager);
    }

    private void animate(String name) {
        mManager.updateProperties(mBanner, JavaOnlyMap.of("bannerAnimation", name));
    }

    private TextView text(int id) {
        return mBanner.findViewById(id);
    }

    private void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ofMillis(ms));
    }

    @Test
    public void propsMakeLoopingPagesAndTapsSendIndex() {
        // Three images give five pages, with a copy at each end for looping. Item 1 is the first
        // real image, titled A.
        assertEquals(5, mPager.getAdapter().getCount());
        assertEquals(1, mPager.getCurrentItem());
        assertEquals("A", text(R.id.banner_title).getText());
        // "#ff0000" becomes the opaque ARGB int 0xffff0000.
        assertEquals(0xffff0000, text(R.id.banner_title).getCurrentTextColor());
        ViewGroup dots = mBanner.findViewById(R.id.banner_indicator);
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.isShown());
        View page = mPager.getChildAt(0); // current page, added first
        // A corner of 12.0 becomes the first corner radius of the rounding params.
        assertEquals(12f, ((SimpleDraweeView) page).getHierarchy().getRoundingParams().getCornersRadii()[0], 0);

        page.performClick();
        Object[] event = mEvents.get(0);
        assertEquals(7, event[0]);
        assertEquals("topChange", event[1]);
        // The index counts only the real images, from 0, so the first picture reports 0 even
        // though it is pager item 1.
        assertEquals(0, ((WritableMap) event[2]).getInt("index"));

        // Item 0 is the copy of the last image. Starting a drag lets the banner move to the real
        // last item, 3, titled C.
        mPager.setCurrentItem(0, false);
        mPager.beginFakeDrag();
        assertEquals(3, mPager.getCurrentItem());
        assertEquals("C", text(R.id.banner_title).getText());

        mManager.updateProperties(mBanner, JavaOnlyMap.of("bannerStyle", "NUM_INDICATOR"));
        animate("Default");
        // After the style change the number indicator reads 1/3, and the dots and title are
        // hidden.
        assertEquals("1/3", text(R.id.banner_num).getText());
        assertTrue(text(R.id.banner_num).isShown());
        assertFalse(dots.isShown() || text(R.id.banner_title).isShown());
    }

    @Test
    public void autoplayMovesAndReceiverStopsStartsIt() {
        // With autoScrollTimeInterval 3000, one step from item 1 to item 2 is due after 3000 ms.
        idle(3000);
        assertEquals(2, mPager.getCurrentItem());
        assertEquals("B", text(R.id.banner_title).getText());
        // The assertions pin the observed timing: there is no further step over the next 9500 ms.
        idle(9500);
        assertEquals(2, mPager.getCurrentItem());

        // pause().stop() makes MainActivity send onStop, and no step happens while stopped.
        mController.pause().stop();
        idle(9000);
        assertEquals(2, mPager.getCurrentItem());
        // start().resume() sends onResume, and autoplay steps again 3000 ms later, to item 3.
        mController.start().resume();
        idle(3000);
        assertEquals(3, mPager.getCurrentItem());
    }

    @Test
    public void animationsSetTransformersThatTransform() {
        for (String name : ("Default Accordion BackgroundToForeground ForegroundToBackground CubeIn "
                + "DepthPage FlipHorizontal FlipVertical RotateDown RotateUp ScaleInOut Tablet ZoomIn "
                + "ZoomOut ZoomOutSlide Flow Card").split(" ")) {
            animate(name);
            // Names map to <name>Transformer, except Flow, which uses CubeOutTransformer, and
            // Card, which uses JianPinStyleTransformer.
            String expected = "Flow".equals(name) ? "CubeOut" : "Card".equals(name) ? "JianPinStyle" : name;
            // The transformer is read from ViewPager's private mPageTransformer field by
            // reflection.
            assertEquals(expected + "Transformer", ReflectionHelpers.getField(mPager, "mPageTransformer")
                    .getClass().getSimpleName());
        }
        // Card, the last animation set, turns off clipping and gives the pager a 32 px left
        // margin: amargin 0.1 of the 320 px width.
        assertFalse(mBanner.getClipChildren());
        assertEquals(32, ((FrameLayout.LayoutParams) mPager.getLayoutParams()).leftMargin);

        ViewPager.PageTransformer card = ReflectionHelpers.getField(mPager, "mPageTransformer");
        View view = new View(mBanner.getContext());
        view.layout(0, 0, 100, 50);
        // 320 * 0.2 + 0.5 - 30 = 34.5 px.
        float offset = 320 * 0.2f + 0.5f - 30;
        for (float position : new float[]{0, 0.5f, -0.5f, 1, -1}) {
            card.transformPage(view, position);
            float distance = Math.abs(position);
            // At position 0.5 the page has alpha 0.7, scaleX 0.8 and translationX -17.25, and is
            // still clickable. At ±1 alpha reaches 0.4 (falpha) and the page is not clickable.
            assertEquals(1 - 0.6f * distance, view.getAlpha(), 1e-5);
            assertEquals(1 - 0.4f * distance, view.getScaleX(), 1e-5);
            assertEquals(-offset * position, view.getTranslationX(), 1e-4);
            assertEquals(distance != 1, view.isClickable());
        }

        animate("Tablet");
        // Other animations restore clipping.
        assertTrue(mBanner.getClipChildren());

        // Expectations for a 100 x 50 view at 0.5: alpha 0.5, shifted left by half its width, and
        // scaled to 0.875.
        new DepthPageTransformer().transformPage(view, 0.5f);
        assertEquals(0.5f, view.getAlpha(), 0);
        assertEquals(-50f, view.getTranslationX(), 0);
        assertEquals(0.875f, view.getScaleX(), 0);

        // At -0.25 the page is shifted right by a quarter of 100 px and scaled to 0.75 about its
        // left edge.
        new AccordionTransformer().transformPage(view, -0.25f);
        assertEquals(25f, view.getTranslationX(), 0);
        assertEquals(0.75f, view.getScaleX(), 0);
        assertEquals(0f, view.getPivotX(), 0);

        // At 0.75 the page is rotated 135 degrees, three quarters of 180, and is fully
        // transparent.
        new FlipHorizontalTransformer().transformPage(view, 0.75f);
        assertEquals(135f, view.getRotationY(), 0);
        assertEquals(0f, view.getAlpha(), 0);

        // At 0.5 there is no horizontal shift, scaleY is 0.85 and alpha is 0.5.
        new ZoomOutSlideTransformer().transformPage(view, 0.5f);
        assertEquals(0f, view.getTranslationX(), 0);
        assertEquals(0.85f, view.getScaleY(), 1e-6);
        assertEquals(0.5f, view.getAlpha(), 1e-6);
    }

    /**
     * NATIVE graphics mode makes Bitmap and Canvas hold real pixels, so colours can be read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageShowsItsPictureThroughFresco() throws Exception {
        // A 2x1 picture, red on the left and blue on the right, is written to the cache dir as PNG
        // and loaded through a file URI.
        Bitmap picture = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        picture.setPixel(0, 0, Color.RED);
        picture.setPixel(1, 0, Color.BLUE);
        File file = new File(mBanner.getContext().getCacheDir(), "two.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        mManager.updateProperties(mBanner, JavaOnlyMap.of("imageURLStringsGroup", List.of(Uri.fromFile(file).toString())));
        animate("Default");
        Bitmap screen = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 40; frame++) { // Fresco fetches on its own threads, Drawee fades in as drawn
            Thread.sleep(10);
            idle(16);
            mBanner.draw(new Canvas(screen));
        }
        // Points a quarter and three quarters across the 320 px width should fall in the red and
        // blue halves of the picture.
        assertEquals(Color.RED, screen.getPixel(80, 100));
        assertEquals(Color.BLUE, screen.getPixel(240, 100));
    }
}
