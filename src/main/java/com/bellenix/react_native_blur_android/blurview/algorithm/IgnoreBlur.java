/*
 * Pass-through IBlur: the radius is ignored and the input bitmap itself comes back.
 */
package com.bellenix.react_native_blur_android.blurview.algorithm;

import android.graphics.Bitmap;

/**
 * 该类只返回原始位图。
 */
public class IgnoreBlur implements IBlur {
    @Override
    public Bitmap blur(int radius, Bitmap bitmap) {
        return bitmap;
    }
}
