/*
 * Enum singleton that adapts to BlurProcessor the NdkStackBlur returned by createMultithreaded;
 * that one instance, built at enum load, serves every process call.
 */
package com.bellenix.react_native_blur_android.blurview.processor;

import android.graphics.Bitmap;

import com.bellenix.react_native_blur_android.blurview.algorithm.IBlur;
import com.bellenix.react_native_blur_android.blurview.algorithm.ndk.NdkStackBlur;

public enum  NdkStackBlurProcessor implements BlurProcessor {

    INSTANCE;

    private IBlur mNdkStackBlur = NdkStackBlur.createMultithreaded();

    @Override
    public Bitmap process(Bitmap src, int radius) {
        return mNdkStackBlur.blur(radius, src);
    }

}
