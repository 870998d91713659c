/*
 * Calls JPushReceiver.onReceive directly with hand-built push intents: inFront decides whether the
 * app's one process reports foreground or background importance, and each check pops the
 * application shadow's queue of started activities.
 */
package com.melvetra.lechao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every action carries the same three extras, so the tests differ only in the action suffix.
     */
    private static Intent push(String action) {
        Intent intent = new Intent("cn.jpush.android.intent." + action);
        intent.putExtra("cn.jpush.android.EXTRA", "{\"page\":\"home\"}");
        intent.putExtra("cn.jpush.android.MESSAGE", "hello");
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        return intent;
    }

    private void inFront(boolean front) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[]{app.getPackageName()});
        info.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        // The process list is replaced on each call, so only the latest inFront applies.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
    }

    @Test
    public void openedNotificationStartsMainActivityOnlyWhenInBackground() {
        inFront(false);
        new JPushReceiver().onReceive(app, push("NOTIFICATION_OPENED"));
        // getNextStartedActivity removes what it returns, so the later null check sees only starts
        // made after this one.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("{\"page\":\"home\"}", started.getStringExtra("cn.jpush.android.EXTRA"));
        // Masked to the one flag, so other flags the receiver adds do not fail the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        inFront(true);
        new JPushReceiver().onReceive(app, push("NOTIFICATION_OPENED"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void otherActionsAreReadAndStartNothing() {
        // The three actions run back to back and the queue is checked once, so a start from any of
        // them fails the test.
        for (String action : new String[]{"REGISTRATION", "MESSAGE_RECEIVED", "NOTIFICATION_RECEIVED"}) {
            new JPushReceiver().onReceive(app, push(action));
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
