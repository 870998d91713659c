/*
 * Contract for blurring a bitmap by a radius and returning the result.
 */
package com.bellenix.react_native_blur_android.blurview.algorithm;

import android.graphics.Bitmap;

public interface IBlur {
    int MS_THRESHOLD_FOR_SMOOTH = 16;

    Bitmap blur(int radius, Bitmap bitmap);
}
