/*
 * Abstract ImageView-based implementation of the loader contract, whose displayImage does nothing
 * and whose createImageView returns null unless overridden.
 */
package com.bellenix.react_native_banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载类
 */

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
    }

    @Override
    public ImageView createImageView(Context context) {
        return null;
    }
}
