/*
 * Gives the application the native-library folder and APK path before MainApplication's own
 * startup runs.
 */
package com.melvetra.lechao;

import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipOutputStream;

/**
 * Robolectric's host for MainApplication (found by its "Test" prefix): a device always sets the
 * native library folder and the APK path that Fresco's SoLoader reads, Robolectric leaves them
 * null, so they get the folder of the app's native libraries (java.library.path, set by the
 * build) and an empty zip before MainApplication's own onCreate.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        ApplicationInfo info = getApplicationInfo();
        info.nativeLibraryDir = System.getProperty("java.library.path");
        File apk = new File(getCacheDir(), "base.apk");
        try {
            // Opening and closing a ZipOutputStream writes a valid empty archive, replacing any
            // left in the cache folder.
            new ZipOutputStream(new FileOutputStream(apk)).close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        info.sourceDir = apk.getPath();
        // Called last, so MainApplication's startup already sees both paths.
        super.onCreate();
    }
}
