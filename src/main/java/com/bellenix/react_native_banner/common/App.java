/*
 * Starts the Fresco image pipeline when the application is created, before any image loading.
 */
package com.bellenix.react_native_banner.common;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
