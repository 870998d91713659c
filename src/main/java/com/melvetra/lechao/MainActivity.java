/*
 * The single React Native activity: it names the JavaScript root component and broadcasts its
 * resume and stop as plain action-only intents.
 */
package com.melvetra.lechao;

import android.content.Intent;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

    /**
     * Returns the name of the main component registered from JavaScript.
     */
    @Override
    protected String getMainComponentName() {
        return "lechao";
    }

    /**
     * The banner and clock receivers start autoplay on "onResume" and stop it, or close the
     * pickers, on "onStop".
     */
    @Override
    protected void onResume() {
        super.onResume();
        sendBroadcast(new Intent("onResume"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sent after super.onStop, once the activity is no longer visible.
        sendBroadcast(new Intent("onStop"));
    }
}
