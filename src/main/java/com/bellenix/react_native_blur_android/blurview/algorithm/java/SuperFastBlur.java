/*
 * Box blur of red, green and blue with a shared running window sum, dividing through a table
 * instead of arithmetic; alpha is not blurred but forced opaque.
 */
package com.bellenix.react_native_blur_android.blurview.algorithm.java;

import com.bellenix.react_native_blur_android.blurview.algorithm.PixelBlur;

/**
 * Super fast blur: a box blur of red, green and blue together, dividing through a lookup table;
 * the result is opaque.
 */
public class SuperFastBlur extends PixelBlur {

    @Override
    protected void blur(int[] pix, int w, int h, int radius) {
        // Every possible window sum, up to 255 times the window size, has an entry, so dv[sum] is
        // the mean; with radius 1, dv[300] is 100.
        int[] dv = new int[256 * (2 * radius + 1)];
        for (int i = 0; i < dv.length; i++) {
            dv[i] = i / (2 * radius + 1);
        }
        rowsThenColumns(pix, w, h, radius, (p, start, step, n, r, line) -> {
            int rs = 0, gs = 0, bs = 0;
            for (int i = -r; i <= r; i++) {
                rs += ch(line, i, n, 16);
                gs += ch(line, i, n, 8);
                bs += ch(line, i, n, 0);
            }
            for (int x = 0; x < n; x++) {
                // Alpha is forced to 0xff, so transparent pixels come out opaque.
                p[start + x * step] = 0xff000000 | dv[rs] << 16 | dv[gs] << 8 | dv[bs];
                // Slides each channel's window: add the pixel entering on the right, take away the
                // one leaving on the left.
                rs += ch(line, x + r + 1, n, 16) - ch(line, x - r, n, 16);
                gs += ch(line, x + r + 1, n, 8) - ch(line, x - r, n, 8);
                bs += ch(line, x + r + 1, n, 0) - ch(line, x - r, n, 0);
            }
        });
    }
}
