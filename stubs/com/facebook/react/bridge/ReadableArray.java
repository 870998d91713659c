/* Stand-in for React Native (not runnable on a JVM): only what this project calls. See README. */
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    double getDouble(int index);

    String getString(int index);
}
