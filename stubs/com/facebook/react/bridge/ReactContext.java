/* Stand-in for React Native (not runnable on a JVM): only what this project calls. See README. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * getJSModule gives a proxy of the JS module's interface that hands each call (an event) to
 * the host of React Native, which sets it with setJSCallHandler; with no host, calls are logged.
 */
public class ReactContext extends ContextWrapper {

    public interface JSCallHandler {
        void onJSCall(Class<?> jsModule, String method, Object[] args);
    }

    private static JSCallHandler sJSCallHandler;
    private WeakReference<Activity> mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public static void setJSCallHandler(JSCallHandler handler) {
        sJSCallHandler = handler;
    }

    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(),
                new Class<?>[]{jsInterface}, (proxy, method, args) -> {
                    if (sJSCallHandler != null) {
                        sJSCallHandler.onJSCall(jsInterface, method.getName(), args);
                    } else {
                        Log.i("ReactNative", jsInterface.getSimpleName() + "." + method.getName()
                                + Arrays.toString(args));
                    }
                    return null;
                }));
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    /**
     * Only records the activity, whereas React Native also updates the lifecycle state and
     * notifies its lifecycle event listeners.
     */
    public void onHostResume(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }
}
