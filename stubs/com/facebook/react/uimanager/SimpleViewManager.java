/* Stand-in for React Native (not runnable on a JVM): only what this project calls. See README. */
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
