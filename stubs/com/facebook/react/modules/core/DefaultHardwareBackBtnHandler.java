/* Stand-in for React Native (not runnable on a JVM): only what this project calls. See README. */
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
