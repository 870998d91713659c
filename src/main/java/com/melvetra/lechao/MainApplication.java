/*
 * Creates the application's ReactNativeHost, which is asked for the package list when the React
 * instance is built. Every module and view manager that JavaScript can use comes from these
 * packages.
 */
package com.melvetra.lechao;

import com.bellenix.react_native_banner.BannerPackage;
import com.bellenix.react_native_banner.common.App;
import com.bellenix.react_native_blur_android.BlurViewPackage;
import com.bellenix.react_native_clock.ClockPackage;
import com.bellenix.react_native_photobrowsery.PhotoBrowserPackage;
import com.bellenix.react_native_screenshot_sharing.ScreenshotSharingPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends App implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // Developer support, such as loading the bundle from the packager, is on only in debug
            // builds.
            return BuildConfig.DEBUG;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // MainReactPackage provides the core React Native modules; the others add the banner,
            // blur view, clock, photo browser and screenshot sharing. BannerTest finds
            // BannerManager through this list.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new BannerPackage(),
                    new BlurViewPackage(),
                    new ClockPackage(),
                    new PhotoBrowserPackage(),
                    new ScreenshotSharingPackage()
            );
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
