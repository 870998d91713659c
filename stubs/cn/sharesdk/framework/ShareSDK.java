/* Stand-in for ShareSDK (a sharing and sign-in service, not served): only what this project calls. See README. */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {
    public static void initSDK(Context context) {
        // Only logs here; the library's initSDK initializes the SDK for the app before any
        // platform is used.
        Log.i("ShareSDK", "initSDK: stand-in, no service to reach");
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(context, name);
    }
}
