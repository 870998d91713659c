/*
 * Checks the blur processors against a hard black-to-white edge. Each processor must turn the
 * pixel beside the edge a neutral grey, spread the edge further at radius 6 than at radius 2, and
 * leave pixels far from the edge pure black. The pass-through processor must hand back the very
 * same bitmap object.
 */
package com.bellenix.react_native_blur_android.blurview.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurProcessorTest {

    /** 40 x 9, black left of x = 20, white from it. */
    private static Bitmap edge() {
        // Nine rows give a middle row at y = 4 and a bottom row at y = 8 for the probes below. The
        // edge falls between columns 19 and 20.
        Bitmap bitmap = Bitmap.createBitmap(40, 9, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 9; y++) {
                bitmap.setPixel(x, y, Color.WHITE);
            }
        }
        return bitmap;
    }

    @Test
    public void everyProcessorSpreadsAnEdgeFurtherAtALargerRadius() {
        for (BlurProcessor processor : new BlurProcessor[] {JavaBoxBlurProcessor.INSTANCE,
                JavaGaussianFastBlurProcessor.INSTANCE, JavaStackBlurProcessor.INSTANCE,
                JavaSuperFastBlurProcessor.INSTANCE, NdkStackBlurProcessor.INSTANCE}) {
            // Each radius gets its own freshly built edge bitmap, so the two results never share
            // one input.
            Bitmap small = processor.process(edge(), 2), large = processor.process(edge(), 6);
            String name = processor.getClass().getSimpleName();
            int grey = small.getPixel(19, 4);
            assertTrue(name, Color.red(grey) > 0 && Color.red(grey) < 255);
            // Equal red and blue means the grey carries no colour cast.
            assertEquals(name, Color.red(grey), Color.blue(grey));
            // Column 16 sits four pixels left of the edge: radius 2 should pull in little or no
            // white there, and radius 6 should pull in more.
            assertTrue(name, Color.red(large.getPixel(16, 8)) > Color.red(small.getPixel(16, 8)));
            // Twenty columns from the edge, even radius 6 must leave the corner exactly black.
            assertEquals(name, Color.BLACK, large.getPixel(0, 0));
        }
    }

    @Test
    public void ignoreBlurGivesBackItsInput() {
        Bitmap bitmap = edge();
        assertSame(bitmap, IgnoreBlurProcessor.INSTANCE.process(bitmap, 10));
    }
}
