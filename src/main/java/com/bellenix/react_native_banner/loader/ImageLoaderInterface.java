/*
 * Contract for a serializable loader that creates an image view of type T and displays an image
 * from a path of any object type.
 */
package com.bellenix.react_native_banner.loader;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * ImageLoader interface
 */
public interface ImageLoaderInterface<T extends ImageView> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    /**
     * create ImageView
     */
    T createImageView(Context context);
}
