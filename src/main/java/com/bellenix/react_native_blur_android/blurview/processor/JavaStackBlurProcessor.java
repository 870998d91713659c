/*
 * Enum singleton that adapts StackBlur to BlurProcessor: its one StackBlur is created at enum load
 * and gets every call, with radius and bitmap reordered.
 */
package com.bellenix.react_native_blur_android.blurview.processor;

import android.graphics.Bitmap;

import com.bellenix.react_native_blur_android.blurview.algorithm.IBlur;
import com.bellenix.react_native_blur_android.blurview.algorithm.java.StackBlur;

public enum  JavaStackBlurProcessor implements BlurProcessor {

    INSTANCE;

    private IBlur mStackBlur = new StackBlur();

    @Override
    public Bitmap process(Bitmap src, int radius) {
        return mStackBlur.blur(radius, src);
    }

}
