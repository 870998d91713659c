/*
 * Exposes three methods to JS under the module name "PhotoBrowser". Two of them open
 * PhotoBrowserActivity over a list of image URLs, and the third reports the status bar height in
 * dp. Both browse methods copy the JS arrays into Java arrays and pass them as intent extras,
 * together with the start position and page name. The banner variant also always sets REFS_ARRAY
 * and IS_BANNER. The React context is kept in a static field set by the constructor, which px2dip
 * reads as well, so px2dip works only after a module has been constructed.
 */
package com.bellenix.react_native_photobrowsery.modules;

import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.bellenix.react_native_photobrowsery.activity.PhotoBrowserActivity;

public class PhotoBrowserModule extends ReactContextBaseJavaModule {

    /**
     * Static, so it is shared across instances and holds the context of the most recently
     * constructed module.
     */
    public static ReactApplicationContext mContext;

    public PhotoBrowserModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return "PhotoBrowser";
    }

    @ReactMethod
    public void browserWithUrlBanner(ReadableArray imageViewRef, ReadableArray urlImages, int index, String rnPageName) {
        // Without a current activity (in a transition or the background) there is none to open from.
        if (mContext.getCurrentActivity() == null) {
            return;
        }
        // A null or empty URL list only logs an error, and no activity is opened.
        if (urlImages != null && urlImages.size() > 0) {
            String[] imageUrls = new String[urlImages.size()];
            for (int i = 0; i < urlImages.size(); i++) {
                imageUrls[i] = urlImages.getString(i);
            }

            Intent intent = new Intent(mContext.getCurrentActivity(), PhotoBrowserActivity.class);
            intent.putExtra("URL_ARRAY", imageUrls);
            // The index is passed through unchecked, so the receiving activity sees whatever
            // position JS sent.
            intent.putExtra("POSITION", index);

            if (imageViewRef != null && imageViewRef.size() > 0) {
                double[] references = new double[imageViewRef.size()];
                for (int i = 0; i < imageViewRef.size(); i++) {
                    references[i] = imageViewRef.getDouble(i);
                }
                intent.putExtra("REFS_ARRAY", references);
            } else {
                // The banner variant always supplies REFS_ARRAY, using an empty array when JS sent
                // no references, whereas browserWithUrlImages leaves the extra out entirely.
                intent.putExtra("REFS_ARRAY", new double[0]);
            }

            intent.putExtra("RN_PAGE_NAME", rnPageName);
            intent.putExtra("IS_BANNER", "YES");

            // NEW_TASK is added to the launch flags before startActivity is called.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            mContext.getCurrentActivity().startActivity(intent);
            // Passing 0 for both animations suppresses the default activity transition.
            mContext.getCurrentActivity().overridePendingTransition(0, 0);
        } else {
            Log.e("PhotoBrowserModule", "Please set imageView url.");
        }
    }

    @ReactMethod
    public void browserWithUrlImages(ReadableArray imageViewRef, ReadableArray urlImages, int index, String rnPageName) {
        if (mContext.getCurrentActivity() == null) {
            return;
        }
        if (urlImages != null && urlImages.size() > 0) {
            String[] imageUrls = new String[urlImages.size()];
            for (int i = 0; i < urlImages.size(); i++) {
                imageUrls[i] = urlImages.getString(i);
            }

            Intent intent = new Intent(mContext.getCurrentActivity(), PhotoBrowserActivity.class);
            intent.putExtra("URL_ARRAY", imageUrls);
            intent.putExtra("POSITION", index);

            if (imageViewRef != null && imageViewRef.size() > 0) {
                double[] references = new double[imageViewRef.size()];
                for (int i = 0; i < imageViewRef.size(); i++) {
                    references[i] = imageViewRef.getDouble(i);
                }
                intent.putExtra("REFS_ARRAY", references);
            }

            intent.putExtra("RN_PAGE_NAME", rnPageName);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            mContext.getCurrentActivity().startActivity(intent);
            mContext.getCurrentActivity().overridePendingTransition(0, 0);
        } else {
            Log.e("PhotoBrowserModule", "Please set imageView url.");
        }
    }

    @ReactMethod
    public void getStatusHeight(Callback callback) {
        int statusHeight = 0;
        // The platform dimension is looked up by name, and an id of 0 means it was not found, so
        // the reported height stays 0.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        // For example, 72 px at density 3.0 gives 72 / 3 + 0.5 = 24.5, which truncates to 24 dp.
        int height = px2dip(statusHeight);
       callback.invoke(height);
    }

    public static int px2dip(float pxValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer; 64 px at
        // density 2.625 gives about 24.38 + 0.5, which becomes 24.
        return (int) (pxValue / scale + 0.5f);
    }
}
