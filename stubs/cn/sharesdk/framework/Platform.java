/* Stand-in for ShareSDK (a sharing and sign-in service, not served): only what this project calls. See README. */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * A platform answers from its PlatformDb only: with no account there, showUser answers onError;
 * a share is logged (tag "ShareSDK") instead of sent.
 */
public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String mName;
    private final PlatformDb mDb;
    private PlatformActionListener mListener;
    private boolean mSSODisabled;

    Platform(Context context, String name) {
        mName = name;
        mDb = new PlatformDb(context, name);
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void SSOSetting(boolean disable) {
        mSSODisabled = disable;
    }

    /**
     * The account argument is ignored: the answer comes from the local PlatformDb, not from the
     * platform's service as in the library.
     */
    public void showUser(String account) {
        answer(ACTION_USER_INFOR);
    }

    /**
     * removeCookie is ignored here; the library also clears cookies when it is true.
     */
    public void removeAccount(boolean removeCookie) {
        mDb.clear();
    }

    public void share(ShareParams params) {
        Log.i("ShareSDK", mName + (mSSODisabled ? " (no SSO)" : "") + " would share " + params);
    }

    private void answer(int action) {
        if (mListener == null) {
            return;
        }
        if (mDb.getUserId() == null) {
            mListener.onError(this, action, new IllegalStateException(mName + ": no account"));
        } else {
            mListener.onComplete(this, action, mDb.toMap());
        }
    }

    public static class ShareParams {
        private final HashMap<String, Object> mParams;

        public ShareParams(HashMap<String, Object> params) {
            mParams = params;
        }

        public void setText(String text) {
            mParams.put("text", text);
        }

        public void setUrl(String url) {
            mParams.put("url", url);
        }

        @Override
        public String toString() {
            return mParams.toString();
        }
    }
}
