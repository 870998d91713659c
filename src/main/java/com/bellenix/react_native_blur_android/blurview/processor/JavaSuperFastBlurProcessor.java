/*
 * Enum singleton that adapts SuperFastBlur to BlurProcessor: one shared instance, built when the
 * enum loads, handles each process call with the arguments put in blur order.
 */
package com.bellenix.react_native_blur_android.blurview.processor;

import android.graphics.Bitmap;

import com.bellenix.react_native_blur_android.blurview.algorithm.IBlur;
import com.bellenix.react_native_blur_android.blurview.algorithm.java.SuperFastBlur;

public enum  JavaSuperFastBlurProcessor implements BlurProcessor {

    INSTANCE;

    private IBlur mSuperFastBlur = new SuperFastBlur();

    @Override
    public Bitmap process(Bitmap src, int radius) {
        return mSuperFastBlur.blur(radius, src);
    }

}
