/*
 * Registers the banner with React Native: the package adds no native modules and exactly one view
 * manager, a new BannerManager made each time the host asks for view managers.
 */
package com.bellenix.react_native_banner;

import com.bellenix.react_native_banner.manager.BannerManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class BannerPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.<ViewManager>singletonList(new BannerManager());
    }
}
