/* Stand-in for ShareSDK (a sharing and sign-in service, not served): only what this project calls. See README. */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The platform's signed-in account, kept in the app's preferences. No account can be had here,
 * so it holds one only when a test puts it there (keys "userId", "userName", "userIcon",
 * "userGender").
 */
public class PlatformDb {
    private final SharedPreferences mPrefs;

    PlatformDb(Context context, String platform) {
        mPrefs = context.getSharedPreferences("sharesdk_" + platform, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public String getUserId() {
        return mPrefs.getString("userId", null);
    }

    public String getUserName() {
        return mPrefs.getString("userName", null);
    }

    public String getUserIcon() {
        return mPrefs.getString("userIcon", null);
    }

    public String getUserGender() {
        return mPrefs.getString("userGender", null);
    }

    public String exportData() {
        return new JSONObject(mPrefs.getAll()).toString();
    }

    HashMap<String, Object> toMap() {
        return new HashMap<String, Object>(mPrefs.getAll());
    }

    void clear() {
        mPrefs.edit().clear().apply();
    }
}
