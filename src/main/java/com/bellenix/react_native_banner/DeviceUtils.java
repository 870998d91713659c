/*
 * Display-size helper; Banner uses it to size the pager's side margins when neighbouring pages
 * show.
 */
package com.bellenix.react_native_banner;

import android.content.Context;

public class DeviceUtils {

    /**
     * The window's width in pixels.
     */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
