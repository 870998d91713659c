/*
 * Enum singleton that adapts IgnoreBlur to BlurProcessor: process swaps its arguments into blur
 * order and returns src itself for any radius.
 */
package com.bellenix.react_native_blur_android.blurview.processor;

import android.graphics.Bitmap;

import com.bellenix.react_native_blur_android.blurview.algorithm.IBlur;
import com.bellenix.react_native_blur_android.blurview.algorithm.IgnoreBlur;

/**
 * 这个类只返回原始的。
 */
public enum IgnoreBlurProcessor implements BlurProcessor {

    INSTANCE;

    private IBlur mIgnoreBlur = new IgnoreBlur();

    @Override
    public Bitmap process(Bitmap src, int radius) {
        return mIgnoreBlur.blur(radius, src);
    }

}
