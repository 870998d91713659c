/* Stand-in for React Native (not runnable on a JVM): only what this project calls. See README. */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An array held in Java, as JS hands one in (numbers as Double).
 */
public class JavaOnlyArray implements ReadableArray {
    private final List<Object> mBackingList;

    public JavaOnlyArray(List<?> values) {
        mBackingList = new ArrayList<>(values);
    }

    public static JavaOnlyArray of(Object... values) {
        return new JavaOnlyArray(Arrays.asList(values));
    }

    @Override
    public int size() {
        return mBackingList.size();
    }

    @Override
    public double getDouble(int index) {
        return ((Number) mBackingList.get(index)).doubleValue();
    }

    @Override
    public String getString(int index) {
        return (String) mBackingList.get(index);
    }

    @Override
    public String toString() {
        return mBackingList.toString();
    }
}
