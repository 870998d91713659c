/*
 * Base for the Java-side blur algorithms: the bitmap's pixels are copied into an int array, a
 * subclass blurs that array in place, and a fresh ARGB_8888 bitmap is built from the result,
 * leaving the input bitmap untouched. Subclasses that work line by line hand a kernel to
 * rowsThenColumns.
 */
package com.bellenix.react_native_blur_android.blurview.algorithm;

import android.graphics.Bitmap;

/**
 * Blurs the ARGB pixels of the bitmap into a new bitmap, each channel on its own.
 */
public abstract class PixelBlur implements IBlur {

    protected interface Line {
        void blur(int[] pix, int start, int step, int n, int radius, int[] line);
    }

    @Override
    public Bitmap blur(int radius, Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        blur(pix, w, h, radius);
        return Bitmap.createBitmap(pix, w, h, Bitmap.Config.ARGB_8888);
    }

    protected abstract void blur(int[] pix, int w, int h, int radius);

    /**
     * Blurs every row, then every column, each given n pixels from start, step apart, and a copy
     * of them in line.
     */
    protected static void rowsThenColumns(int[] pix, int w, int h, int radius, Line blur) {
        // Sized to the longer side so one buffer serves both rows and columns.
        int[] line = new int[Math.max(w, h)];
        for (int i = 0; i < h + w; i++) {
            // For w = 4 and h = 3, i = 1 is the row starting at 4 with step 1 and 4 pixels, and i
            // = 4 is column 1 with step 4 and 3 pixels.
            int start = i < h ? i * w : i - h, step = i < h ? 1 : w, n = i < h ? w : h;
            for (int j = 0; j < n; j++) {
                // The copy lets the kernel read the line's original values while it overwrites
                // them in pix.
                line[j] = pix[start + j * step];
            }
            blur.blur(pix, start, step, n, radius, line);
        }
    }

    /**
     * The channel at bit shift c of line[i], i held within the line's ends.
     */
    protected static int ch(int[] line, int i, int n, int c) {
        // Indices past either end repeat the edge pixel, so i = -2 reads line[0].
        return line[Math.max(0, Math.min(n - 1, i))] >>> c & 0xff;
    }
}
