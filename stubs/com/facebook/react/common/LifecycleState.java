/* Stand-in for React Native (not runnable on a JVM): only what this project calls. See README. */
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED,
}
