/*
 * Stack blur done by a native library that is loaded when the class is first initialised; the Java
 * side only passes the pixel array, its size, the radius and the thread count. If the library
 * cannot be loaded, the error surfaces the first time the class is used.
 */
package com.bellenix.react_native_blur_android.blurview.algorithm.ndk;

import com.bellenix.react_native_blur_android.blurview.algorithm.PixelBlur;

/**
 * Stack blur in native code (src/main/c/blur.c, libblur): the rows, then the columns, split over
 * the given number of threads.
 */
public class NdkStackBlur extends PixelBlur {

    static {
        System.loadLibrary("blur");
    }

    private final int mThreads;

    /**
     * Private, so createMultithreaded is the only way to get an instance.
     */
    private NdkStackBlur(int threads) {
        mThreads = threads;
    }

    /**
     * One thread per core.
     */
    public static NdkStackBlur createMultithreaded() {
        // The processor count is read once, when the instance is made.
        return new NdkStackBlur(Runtime.getRuntime().availableProcessors());
    }

    @Override
    protected void blur(int[] pix, int w, int h, int radius) {
        stackBlur(pix, w, h, radius, mThreads);
    }

    private static native void stackBlur(int[] pix, int w, int h, int radius, int threads);
}
