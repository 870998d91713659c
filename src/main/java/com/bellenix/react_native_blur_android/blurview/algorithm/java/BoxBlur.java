/*
 * Blurs each channel, alpha included, separately with a running window sum, so the cost per pixel
 * does not grow with the radius.
 */
package com.bellenix.react_native_blur_android.blurview.algorithm.java;

import com.bellenix.react_native_blur_android.blurview.algorithm.PixelBlur;

/**
 * Box blur: each pixel becomes the plain mean of the 2 * radius + 1 pixels around it, across
 * then down.
 */
public class BoxBlur extends PixelBlur {

    @Override
    protected void blur(int[] pix, int w, int h, int radius) {
        rowsThenColumns(pix, w, h, radius, BoxBlur::line);
    }

    private static void line(int[] pix, int start, int step, int n, int r, int[] line) {
        // Shifts 0, 8, 16 and 24 pick blue, green, red and alpha.
        for (int c = 0; c < 32; c += 8) {
            int sum = 0;
            for (int i = -r; i <= r; i++) {
                sum += ch(line, i, n, c);
            }
            for (int x = 0; x < n; x++) {
                int p = start + x * step;
                // Clears this channel's bits and puts the window mean there; with radius 1 the
                // values 30, 60 and 90 give 60.
                pix[p] = pix[p] & ~(0xff << c) | sum / (2 * r + 1) << c;
                // Slides the window one pixel: the pixel entering on the right is added and the
                // one leaving on the left is taken away.
                sum += ch(line, x + r + 1, n, c) - ch(line, x - r, n, c);
            }
        }
    }
}
