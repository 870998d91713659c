/*
 * Renders views under Robolectric into bitmaps and checks colours at single pixels: draw sizes and
 * lays out a view at exactly 200 by 100, then paints it onto a fresh ARGB_8888 bitmap that each
 * assertion samples.
 */
package com.fenletro.app.zxing.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.bellenix.qr.codescan.modules.QRModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode is what makes draw paint real pixels, and every pixel assertion below
 * depends on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CodeEditTextDrawTest {

    private static Bitmap draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void cornerMarksInQrColourAndHalfWhiteFrame() {
        Bitmap marks = draw(new CodeEditTextTest(RuntimeEnvironment.getApplication()));
        // Inside the top-left and bottom-right corner bars, clear of the 1 px frame.
        assertEquals(QRModule.COLOR, marks.getPixel(3, 3));
        assertEquals(QRModule.COLOR, marks.getPixel(196, 96));
        assertEquals(Color.WHITE, marks.getPixel(100, 50));

        CodeEditText field = new CodeEditText(RuntimeEnvironment.getApplication());
        field.setBackgroundColor(Color.BLACK);
        Bitmap frame = draw(field);
        // Column 0 is the frame: it must differ from the black background and have equal red and
        // blue channels.
        int edge = frame.getPixel(0, 50);
        assertNotEquals(Color.BLACK, edge);
        assertEquals(Color.red(edge), Color.blue(edge));
        // Three pixels in, past the frame, the black background shows through.
        assertEquals(Color.BLACK, frame.getPixel(3, 50));
    }
}
