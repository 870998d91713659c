/*
 * Registers the blur view with React Native: the package adds no native modules and exactly one
 * view manager, a new BlurViewManager made each time the host asks for view managers.
 */
package com.bellenix.react_native_blur_android;

import com.bellenix.react_native_blur_android.reactview.BlurViewManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class BlurViewPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.<ViewManager>singletonList(new BlurViewManager());
    }
}
