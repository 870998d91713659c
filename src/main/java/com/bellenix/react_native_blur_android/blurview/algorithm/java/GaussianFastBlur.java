/*
 * Blurs with three box passes in turn, some one size and the rest two wider, whose widths are
 * chosen to match the Gaussian.
 */
package com.bellenix.react_native_blur_android.blurview.algorithm.java;

/**
 * Fast Gaussian blur with the radius as sigma: three box blurs whose sizes make up that Gaussian.
 */
public class GaussianFastBlur extends BoxBlur {

    @Override
    protected void blur(int[] pix, int w, int h, int radius) {
        // Twelve times the variance of the target Gaussian, the form the box-width formula uses.
        double variance = 12.0 * radius * radius;
        int lower = (int) Math.sqrt(variance / 3 + 1);
        if (lower % 2 == 0) {
            lower--;
        }
        // The number of boxes that keep the narrower width; with radius 2 the variance term is 48,
        // lower is 3 after being made odd, and round(-24 / -16) = 2 gives widths 3, 3 and 5, so
        // box radii 1, 1 and 2.
        long lowerBoxes = Math.round((variance - 3 * lower * lower - 12 * lower - 9) / (-4.0 * lower - 4));
        for (int i = 0; i < 3; i++) {
            super.blur(pix, w, h, ((i < lowerBoxes ? lower : lower + 2) - 1) / 2);
        }
    }
}
