/* Stand-in for React Native (not runnable on a JVM): only what this project calls. See README. */
package com.facebook.react;

import android.app.Activity;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the ReactApplicationContext and the packages' modules and view managers when a root
 * view starts it, as React Native does; it loads and runs no JavaScript.
 */
public class ReactInstanceManager {
    private final ReactInstanceManagerBuilder mBuilder;
    private LifecycleState mLifecycleState;
    private ReactApplicationContext mReactContext;
    private final List<NativeModule> mNativeModules = new ArrayList<>();
    private final List<ViewManager> mViewManagers = new ArrayList<>();

    ReactInstanceManager(ReactInstanceManagerBuilder builder) {
        mBuilder = builder;
        mLifecycleState = builder.mInitialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    void attachRootView(ReactRootView rootView, String moduleName) {
        if (mReactContext == null) {
            // Built synchronously on the first attach in this stub, whereas React Native creates
            // the context in the background.
            mReactContext = new ReactApplicationContext(mBuilder.mApplication);
            if (rootView.getContext() instanceof Activity) {
                mReactContext.onHostResume((Activity) rootView.getContext());
            }
            for (ReactPackage reactPackage : mBuilder.mPackages) {
                mNativeModules.addAll(reactPackage.createNativeModules(mReactContext));
                mViewManagers.addAll(reactPackage.createViewManagers(mReactContext));
            }
        }
        Log.i("ReactNative", "Running application " + moduleName + " (" + mBuilder.mJSMainModuleName
                + ", bundle " + mBuilder.mBundleAssetName + ", state " + mLifecycleState + ")");
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mReactContext;
    }

    public List<NativeModule> getNativeModules() {
        return mNativeModules;
    }

    public List<ViewManager> getViewManagers() {
        return mViewManagers;
    }

    /**
     * The back-button handler is ignored in this stub, while React Native keeps it for back
     * presses that JavaScript leaves unhandled.
     */
    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mLifecycleState = LifecycleState.RESUMED;
        if (mReactContext != null) {
            mReactContext.onHostResume(activity);
        }
    }

    /**
     * Only the state changes here, whereas React Native also tells the current context to pause.
     */
    public void onHostPause(Activity activity) {
        mLifecycleState = LifecycleState.BEFORE_RESUME;
    }

    /** Drops the context and its modules; a root view started afterwards gets new ones. */
    public void destroy() {
        mLifecycleState = LifecycleState.BEFORE_CREATE;
        mReactContext = null;
        mNativeModules.clear();
        mViewManagers.clear();
    }

    public void onHostDestroy(Activity activity) {
        mLifecycleState = LifecycleState.BEFORE_CREATE;
        if (mReactContext != null && mReactContext.getCurrentActivity() == activity) {
            mReactContext.onHostResume(null);
        }
    }
}
