/* Stand-in for React Native (not runnable on a JVM): only what this project calls. See README. */
package com.facebook.react.uimanager;

import android.view.ViewGroup;

public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T> {
}
