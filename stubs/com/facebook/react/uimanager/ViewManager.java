/* Stand-in for React Native (not runnable on a JVM): only what this project calls. See README. */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Creates a view under its React tag (the view's id) and sets each prop through the setter that
 * carries @ReactProp with the prop's name, converting JS values to the setter's type
 * (a removed prop gives defaultInt to an int, null to an Integer).
 */
public abstract class ViewManager<T extends View> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(int reactTag, ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        view.setId(reactTag);
        return view;
    }

    /**
     * No onAfterUpdateTransaction call follows the props in this stub, unlike React Native's
     * updateProperties.
     */
    public void updateProperties(T view, ReadableMap props) {
        for (Map.Entry<String, Object> prop : props.toHashMap().entrySet()) {
            for (Method method : getClass().getMethods()) {
                ReactProp reactProp = method.getAnnotation(ReactProp.class);
                if (reactProp != null && reactProp.name().equals(prop.getKey())) {
                    try {
                        method.invoke(this, view, convert(prop.getValue(),
                                method.getParameterTypes()[1], reactProp));
                    } catch (Exception e) {
                        throw new RuntimeException("Error while updating property '"
                                + prop.getKey() + "' of a view managed by: " + getName(), e);
                    }
                }
            }
        }
    }

    private static Object convert(Object value, Class<?> type, ReactProp reactProp) {
        if (type == int.class) {
            return value == null ? reactProp.defaultInt() : ((Number) value).intValue();
        } else if (type == Integer.class) {
            return value == null ? null : ((Number) value).intValue();
        } else if (type == float.class) {
            // A removed float prop always becomes 0 and a removed boolean false here, where React
            // Native uses the prop's defaultFloat and defaultBoolean.
            return value == null ? 0f : ((Number) value).floatValue();
        } else if (type == boolean.class) {
            return value != null && (Boolean) value;
        } else if (value instanceof List) {
            return new JavaOnlyArray((List<?>) value);
        }
        return value;
    }
}
