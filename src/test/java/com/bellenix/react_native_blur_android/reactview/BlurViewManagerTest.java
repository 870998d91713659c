/*
 * Starts the app's React host in Robolectric, picks the view manager named "BlurView", and lays
 * one of its views over a row of a red half and a blue half. Each probe lets the main looper run,
 * draws the blur view into a bitmap and measures how much blue has bled left of the edge. The
 * expected result is the same blur at the default level and at 30, less blur at 5, and the default
 * blur again once zoomLevel is set to null.
 */
package com.bellenix.react_native_blur_android.reactview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.melvetra.lechao.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurViewManagerTest {

    /** Blue in the pixel a tenth of the width left of the red | blue edge, after the next frame. */
    private static int blueLeftOfEdge(RelativeLayout blur) {
        // Running the queued main-looper work lets layout and the next frame happen, so the drawn
        // bitmap reflects the latest zoomLevel.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap drawn = Bitmap.createBitmap(blur.getWidth(), blur.getHeight(), Bitmap.Config.ARGB_8888);
        blur.draw(new Canvas(drawn));
        // Two fifths of the width is a tenth left of the middle edge. For example, with width 1000
        // the probe is at x = 400 and the edge at 500.
        int pixel = drawn.getPixel(blur.getWidth() * 2 / 5, blur.getHeight() / 2);
        // The probe pixel must stay mostly red, so its blue value measures only how far the blue
        // half bleeds across.
        assertTrue(Color.red(pixel) > Color.blue(pixel));
        return Color.blue(pixel);
    }

    @Test
    public void blurViewBlendsTheEdgeBehindAndTakesZoomLevelsUpTo25AndBack25WhenRemoved() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactInstanceManager instance = ((ReactApplication) activity.getApplication())
                .getReactNativeHost().getReactInstanceManager();
        BlurViewManager manager = null;
        for (ViewManager viewManager : instance.getViewManagers()) {
            if ("BlurView".equals(viewManager.getName())) {
                manager = (BlurViewManager) viewManager;
            }
        }
        // If no manager named "BlurView" is registered, manager is still null and this call fails.
        RelativeLayout blur = manager.createView(7,
                new ThemedReactContext(instance.getCurrentReactContext(), activity));

        LinearLayout halves = new LinearLayout(activity);
        for (int colour : new int[] {Color.RED, Color.BLUE}) {
            View half = new View(activity);
            half.setBackgroundColor(colour);
            // Width 0 with weight 1 splits the row equally, and height -1 is MATCH_PARENT, so the
            // red-to-blue edge lands at exactly half the width.
            halves.addView(half, new LinearLayout.LayoutParams(0, -1, 1));
        }
        FrameLayout content = new FrameLayout(activity);
        content.addView(halves);
        content.addView(blur);
        activity.setContentView(content);

        int at25 = blueLeftOfEdge(blur);
        // Some blue must reach the probe at the default level, or the comparisons below would
        // prove nothing.
        assertTrue(at25 > 0);
        manager.updateProperties(blur, JavaOnlyMap.of("zoomLevel", 30.0));
        // A level above 25 is expected to blur exactly like the default, so 30 acts as 25.
        assertEquals(at25, blueLeftOfEdge(blur));
        manager.updateProperties(blur, JavaOnlyMap.of("zoomLevel", 5.0));
        assertTrue(blueLeftOfEdge(blur) < at25);
        // A null zoomLevel must bring back the default blur, not keep the last value of 5.
        manager.updateProperties(blur, JavaOnlyMap.of("zoomLevel", null));
        assertEquals(at25, blueLeftOfEdge(blur));
    }
}
