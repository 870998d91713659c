/*
 * Blurs each channel, alpha included, with a triangular weighting that is updated by running sums
 * as the window slides, so the cost per pixel does not grow with the radius.
 */
package com.bellenix.react_native_blur_android.blurview.algorithm.java;

import com.bellenix.react_native_blur_android.blurview.algorithm.PixelBlur;

/**
 * Stack blur: each pixel becomes the mean of its neighbours within the radius weighted
 * radius + 1 - distance, across then down. The sums slide along the line.
 */
public class StackBlur extends PixelBlur {

    @Override
    protected void blur(int[] pix, int w, int h, int radius) {
        rowsThenColumns(pix, w, h, radius, StackBlur::line);
    }

    private static void line(int[] pix, int start, int step, int n, int r, int[] line) {
        for (int c = 0; c < 32; c += 8) {
            // sumIn holds the pixels right of x up to x + r + 1, sumOut those from x - r to x.
            int sum = 0, sumIn = ch(line, r + 1, n, c), sumOut = 0;
            for (int i = -r; i <= r; i++) {
                int v = ch(line, i, n, c);
                // With radius 2 the weights are 1, 2, 3, 2, 1, adding up to 9 = (r + 1) squared,
                // the divisor used below.
                sum += v * (r + 1 - Math.abs(i));
                if (i > 0) {
                    sumIn += v;
                } else {
                    sumOut += v;
                }
            }
            for (int x = 0; x < n; x++) {
                int p = start + x * step;
                pix[p] = pix[p] & ~(0xff << c) | sum / ((r + 1) * (r + 1)) << c;
                // Moving one pixel right adds one weight to every pixel on the right up to x + r +
                // 1 and takes one from every pixel from x - r to x, which are exactly the two
                // sums.
                sum += sumIn - sumOut;
                // The right-hand sum loses the pixel now at the centre and gains a new one at its
                // far end.
                sumIn += ch(line, x + r + 2, n, c) - ch(line, x + 1, n, c);
                // The left-hand sum gains the new centre pixel and loses the one that has fallen
                // out of the window.
                sumOut += ch(line, x + 1, n, c) - ch(line, x - r, n, c);
            }
        }
    }
}
