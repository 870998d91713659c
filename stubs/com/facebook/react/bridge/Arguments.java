/* Stand-in for React Native (not runnable on a JVM): only what this project calls. See README. */
package com.facebook.react.bridge;

public class Arguments {
    /**
     * Returns a JavaOnlyMap, not React Native's native-backed map.
     */
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
