/*
 * Loads banner images through Fresco: every page is a SimpleDraweeView, and whatever path object
 * is given is turned into text and parsed as a URI.
 */
package com.bellenix.react_native_banner.loader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 用 Fresco 加载图片
 */
public class FrescoImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setImageURI(Uri.parse(String.valueOf(path)));
    }

    @Override
    public ImageView createImageView(Context context) {
        return new SimpleDraweeView(context);
    }
}
