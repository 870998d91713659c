/*
 * Shows a dialog anchored to the bottom of the window that hosts a React Native app loaded from a
 * bundled asset. The constructor builds a ReactInstanceManager for "test.bundle", starts the
 * "HelloWorld" component in a ReactRootView, inflates the layout and places the root view inside
 * its LinearLayout. Each stop unmounts the app and destroys the manager. A later start mounts the
 * app again when the root view has no manager attached. The back-button callback does nothing.
 */
package com.bellenix.react_native_photobrowsery.dialog;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.bellenix.react_native_photobrowsery.R;

public class MyDialog extends Dialog implements DefaultHardwareBackBtnHandler {

    private  ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    private LinearLayout ll;

    public MyDialog(Context context, Application application) {
        super(context, R.style.Theme_Light_Dialog);
        mReactRootView = new ReactRootView(getContext());

        // Developer support is off, so the JS is read from the named asset in the APK rather than
        // from a packager server.
        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(application)
                .setBundleAssetName("test.bundle") //加载本地的bundle文件
                .setJSMainModuleName("test")
                .addPackage(new MainReactPackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();


        // "HelloWorld" must match the component name the bundle registers, and null passes no
        // initial props.
        mReactRootView.startReactApplication(mReactInstanceManager, "HelloWorld", null);

        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.myreactactivity, null);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        // Zeroing the decor view's padding removes the theme's inset around the content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        // The content view must be set before initView, because findViewById only searches the
        // installed content.
        setContentView(dialogView);
        initView();
    }

    private void initView() {
        // The inflated layout must contain a LinearLayout with id ll, or addView fails on a null
        // reference.
        ll = findViewById(R.id.ll);
        ll.addView(mReactRootView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shown again after a dismiss: the released React app starts anew.
        if (mReactRootView.getReactInstanceManager() == null) {
            mReactRootView.startReactApplication(mReactInstanceManager, "HelloWorld", null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each dismiss releases the React instance, with its JS thread and bridge.
        mReactRootView.unmountReactApplication();
        mReactInstanceManager.destroy();
    }

    @Override
    public void invokeDefaultOnBackPressed() {

    }
}
