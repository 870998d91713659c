/* Stand-in for React Native (not runnable on a JVM): only what this project calls. See README. */
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
