/*
 * Drives the app from a script in place of the React Native runtime: run hands each line to
 * callModule, createView, tap or a broadcast, then runMainLooper advances time. callModule and
 * createView find their target by name through the ReactInstanceManager and turn JSON into call
 * arguments with plain and argument. tap and draw both work on screen(), which is the showing
 * dialog or else top. Two fields carry over between lines: top, which runMainLooper swaps for each
 * newly started activity, and nextTag, which numbers created views.
 */
package com.melvetra.lechao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The host example: plays React Native's part under Robolectric. It starts MainActivity as the
 * launcher does, then runs the JS calls of the file named by -Djs, one a line:
 * "Module.method [json args]" ("fn" becomes a Callback), "ViewName {json props}",
 * "broadcast action {json extras}", "grant overlay" (the overlay settings switch) or "tap TEXT"
 * (a finger on the view showing TEXT, in the showing dialog, else the top activity); $PWD stands
 * for the working folder. After each line it runs the main looper for a second of 16 ms frames,
 * drawing the screen each frame. It prints every callback, JS event and started activity,
 * and with -Dpng writes what the screen shows at the end.
 * Run: mvn -q test -Dtest=HostExample -Djs=src/test/java/com/melvetra/lechao/HostExample.calls -Dpng=out.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {
    /**
     * The activity used for broadcasts, view creation and the screen; it starts as MainActivity
     * and is replaced by each activity runMainLooper builds.
     */
    private Activity top;
    /**
     * Tag for the next created view, counting up from 1 so no two views share one.
     */
    private int nextTag = 1;

    @Test
    public void run() throws Exception {
        ReactContext.setJSCallHandler((jsModule, method, args) ->
                System.out.println("JS event " + jsModule.getSimpleName() + "." + method + " " + Arrays.toString(args)));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        top = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ReactInstanceManager manager = ((ReactApplication) top.getApplication()).getReactNativeHost().getReactInstanceManager();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("js")))) {
            line = line.trim().replace("$PWD", System.getProperty("user.dir"));
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Split at the first space only, so JSON containing spaces stays whole in parts[1];
            // grant overlay is matched on the whole line first, since its first word would
            // otherwise reach createView.
            String[] parts = line.split(" ", 2);
            if (line.equals("grant overlay")) {
                ShadowSettings.setCanDrawOverlays(true);
            } else if (parts[0].equals("tap")) {
                tap(parts[1]);
            } else if (parts[0].equals("broadcast")) {
                String[] action = parts[1].split(" ", 2);
                Intent intent = new Intent(action[0]);
                // Extras are optional and default to an empty object; every value is put as a
                // string, so {"count": 3} gives the extra "3".
                JSONObject extras = new JSONObject(action.length > 1 ? action[1] : "{}");
                for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    intent.putExtra(key, String.valueOf(extras.get(key)));
                }
                top.sendBroadcast(intent);
            } else if (parts[0].contains(".")) {
                callModule(manager, parts[0].split("\\.")[0], parts[0].split("\\.")[1], new JSONArray(parts[1]));
            } else {
                createView(manager, parts[0], (Map<?, ?>) plain(new JSONObject(parts[1])));
            }
            runMainLooper();
        }
        String png = System.getProperty("png");
        if (png != null) {
            Bitmap bitmap = draw();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote " + png);
        }
    }

    private void callModule(ReactInstanceManager manager, String name, String methodName, JSONArray json) throws Exception {
        // Modules are matched by getName, then methods by name and @ReactMethod; only the first
        // pair found is invoked, so overloads are not told apart.
        for (NativeModule module : manager.getNativeModules()) {
            if (!module.getName().equals(name)) {
                continue;
            }
            for (Method method : module.getClass().getMethods()) {
                if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] args = new Object[types.length];
                    // Arguments go by position: the JSON array needs at least one element per
                    // parameter, as JSONArray.get throws past its end, and extra elements are
                    // ignored.
                    for (int i = 0; i < types.length; i++) {
                        // The label names method and position, so a printed line such as "Foo.bar
                        // callback 1 [ok]" tells which Callback parameter fired.
                        args[i] = argument(types[i], plain(json.get(i)), name + "." + methodName + " callback " + i);
                    }
                    method.invoke(module, args);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("No method " + name + "." + methodName);
    }

    private static Object argument(Class<?> type, Object value, String label) {
        // Chosen by the parameter's declared type, not the JSON value: a Callback parameter gets a
        // printing callback whatever the script put in that place.
        if (type == Callback.class) {
            return (Callback) args -> System.out.println(label + " " + Arrays.toString(args));
        } else if (type == int.class) {
            // JSON numbers are narrowed to the primitive the method declares, so 2.7 passed to an
            // int parameter arrives as 2.
            return ((Number) value).intValue();
        } else if (type == double.class) {
            return ((Number) value).doubleValue();
        } else if (value instanceof List) {
            return new JavaOnlyArray((List<?>) value);
        } else if (value instanceof Map) {
            // JavaOnlyMap.of takes keys and values alternately, so {"a": 1, "b": "x"} is flattened
            // to a, 1, b, x in the map's iteration order.
            List<Object> keysAndValues = new ArrayList<>();
            ((Map<?, ?>) value).forEach((k, v) -> keysAndValues.addAll(Arrays.asList(k, v)));
            return JavaOnlyMap.of(keysAndValues.toArray());
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private void createView(ReactInstanceManager manager, String name, Map<?, ?> props) {
        for (ViewManager viewManager : manager.getViewManagers()) {
            if (viewManager.getName().equals(name)) {
                View view = viewManager.createView(nextTag++, new ThemedReactContext(manager.getCurrentReactContext(), top));
                // argument turns the props map into the JavaOnlyMap that updateProperties takes;
                // an empty props object gives an empty map.
                viewManager.updateProperties(view, (JavaOnlyMap) argument(Map.class, props, name));
                // Views stack down the screen, 200 px high each, below the React root view.
                ViewGroup content = top.findViewById(android.R.id.content);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 200);
                // Margins count from the children already there: with only the root view present
                // the first view gets 0, the next 200, then 400.
                params.topMargin = 200 * (content.getChildCount() - 1);
                content.addView(view, params);
                return;
            }
        }
        throw new IllegalArgumentException("No view manager " + name);
    }

    /** JSON as JS hands it over: lists, maps, numbers, strings and booleans. */
    private static Object plain(Object json) throws Exception {
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(plain(((JSONArray) json).get(i)));
            }
            return list;
        } else if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).get(key)));
            }
            return map;
        }
        return json == JSONObject.NULL ? null : json;
    }

    /** The showing dialog's window, else the top activity's. */
    private View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked: once it is dismissed, the activity's window is used
        // even if an older dialog still shows.
        return (dialog != null && dialog.isShowing() ? dialog.getWindow() : top.getWindow()).getDecorView();
    }

    private Bitmap draw() {
        View screen = screen();
        // The bitmap takes the decor view's current size, so the screen must already be laid out,
        // since createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A second as a display runs it: 16 ms frames, each drawn, with real time for background threads. */
    private void frames() throws InterruptedException {
        // 62 frames of 16 ms give 992 ms of main-looper time; the 4 ms sleep per frame, 248 ms in
        // all, lets background threads run in real time between frames.
        for (int frame = 0; frame < 62; frame++) {
            Thread.sleep(4);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            draw();
        }
    }

    private static View find(View view, String text) {
        // Depth first in child order, and the first match wins; only a TextView that is shown and
        // whose whole text equals the argument counts, Buttons included as TextViews.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's down and up on the middle of the view that shows text. */
    private void tap(String text) {
        View screen = screen(), view = find(screen, text);
        if (view == null) {
            throw new IllegalArgumentException("Nothing shows " + text);
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates, which the decor view's touch events use; for example a
        // 100 by 40 view at (20, 300) is tapped at (70, 320).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up land at the same point with no looper time run between them, so the view
        // sees a click rather than a long press.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the app's handlers and animations for a second, and starts each activity it asked for. */
    private void runMainLooper() throws InterruptedException {
        // Activities start only in this loop: each queued intent with a component gets a full
        // setup, becomes top and runs its own second of frames, and whatever it queues is picked
        // up by the same loop.
        frames();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("started activity " + started);
            if (started.getComponent() != null) {
                try {
                    top = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                            .asSubclass(Activity.class), started).setup().get();
                    frames();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
