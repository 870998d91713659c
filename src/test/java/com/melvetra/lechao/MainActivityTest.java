/*
 * Starts MainActivity from the manifest's launch intent and checks what the application wires up:
 * a ReactRootView as the content, a React context pointing at this activity, the exact list of
 * modules and view managers, and one broadcast per lifecycle step.
 */
package com.melvetra.lechao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Actions of every broadcast the application has sent so far, in sending order; the list keeps
     * growing over the test.
     */
    private List<String> broadcastActions() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void startsAsLauncherWithEveryLibraryAndBroadcastsLifecycle() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melvetra.lechao");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // setup takes the activity through create, start and resume until it is visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ReactRootView);
        ReactInstanceManager manager = ((ReactApplication) activity.getApplication())
                .getReactNativeHost().getReactInstanceManager();
        assertSame(activity, manager.getCurrentReactContext().getCurrentActivity());
        List<String> names = new ArrayList<>();
        manager.getNativeModules().forEach(module -> names.add(module.getName()));
        manager.getViewManagers().forEach(viewManager -> names.add(viewManager.getName()));
        // Order counts: native modules come first, then view managers, each in the order the
        // manager lists them.
        assertEquals(List.of("ClockModule", "PhotoBrowser", "ScreenshotSharingModule", "RCTBanner", "BlurView"), names);
        assertEquals(List.of("onResume"), broadcastActions());

        controller.pause().stop();
        // Pausing adds no broadcast; only stopping adds onStop after the earlier onResume.
        assertEquals(List.of("onResume", "onStop"), broadcastActions());
    }
}
