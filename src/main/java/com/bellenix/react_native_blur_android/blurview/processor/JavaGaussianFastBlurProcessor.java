/*
 * Enum singleton that adapts GaussianFastBlur to BlurProcessor: one instance, made once at enum
 * load, is shared by all callers and receives radius first.
 */
package com.bellenix.react_native_blur_android.blurview.processor;

import android.graphics.Bitmap;

import com.bellenix.react_native_blur_android.blurview.algorithm.IBlur;
import com.bellenix.react_native_blur_android.blurview.algorithm.java.GaussianFastBlur;

public enum JavaGaussianFastBlurProcessor implements BlurProcessor {

    INSTANCE;

    private IBlur mGaussianFastBlur = new GaussianFastBlur();

    @Override
    public Bitmap process(Bitmap src, int radius) {
        return mGaussianFastBlur.blur(radius, src);
    }

}
