/*
 * Enum singleton that adapts BoxBlur to BlurProcessor: a single BoxBlur, built when the enum
 * loads, serves every process call with the arguments reordered.
 */
package com.bellenix.react_native_blur_android.blurview.processor;

import android.graphics.Bitmap;

import com.bellenix.react_native_blur_android.blurview.algorithm.IBlur;
import com.bellenix.react_native_blur_android.blurview.algorithm.java.BoxBlur;

public enum  JavaBoxBlurProcessor implements BlurProcessor {

    INSTANCE;

    private IBlur mBoxBlur = new BoxBlur();

    @Override
    public Bitmap process(Bitmap src, int radius) {
        return mBoxBlur.blur(radius, src);
    }

}
