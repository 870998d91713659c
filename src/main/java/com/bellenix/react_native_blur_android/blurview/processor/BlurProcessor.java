/*
 * Bitmap-and-radius entry point whose argument order is the reverse of IBlur.blur.
 */
package com.bellenix.react_native_blur_android.blurview.processor;

import android.graphics.Bitmap;

/**
 * 实施模糊逻辑。
 */
public interface BlurProcessor {

    Bitmap process(Bitmap src, int radius);

}
