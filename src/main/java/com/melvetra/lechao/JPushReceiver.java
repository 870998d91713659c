/*
 * Broadcast receiver that logs JPush broadcasts read from the intent's extras. When a notification
 * is tapped while the app's process is not in the foreground, it launches MainActivity in a new
 * task carrying the same extras. onReceive compares the action with four JPush action strings in
 * turn. Only the notification-opened branch calls _isApplicationRunning, which scans the running
 * processes for this package at foreground importance. The other branches only read fields from
 * the bundle and log them.
 */
package com.melvetra.lechao;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private String TAG = "JPushReceiver";

    /**
     * notification的ID,目前设置为1
     */
    private static Integer notifyId = 1;

    /**
     * Returns true only when a process named after the application package reports
     * IMPORTANCE_FOREGROUND and lists at least one package. A background or absent process gives
     * false.
     */
    private boolean _isApplicationRunning(Context context) {
        boolean isRunning = false;
        ActivityManager mActivityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mAppProcesses = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : mAppProcesses) {
            if (info.processName.equals(context.getApplicationContext().getPackageName())) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : info.pkgList) {
                        isRunning = true;
                        break;
                    }
                }
            }
        }

        return isRunning;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.e(TAG, "onReceive getAction" + intent.getAction());
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Log.e(TAG, "extras:" + extras);
        // The action checks are separate ifs rather than else-ifs. Because the four action strings
        // differ, at most one branch runs per broadcast.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);
        }
        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 点击通知");
            boolean isAppRunning = _isApplicationRunning(context);
            //程序处于后台时，启动
            if (!isAppRunning) {
                Log.e(TAG, "++++++++++++++++++++++++++isRunning back");
                //回顾首页， MainActivity
                Intent mIntent = new Intent(context, MainActivity.class);
                // The JPush extras are copied onto the launch intent, so MainActivity can read the
                // tapped notification's fields.
                mIntent.putExtras(bundle);
                // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called from a
                // receiver's Context, not from an Activity.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
            }
        }

        if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息:" + bundle.getString("cn.jpush.android.MESSAGE"));
            String message = bundle.getString("cn.jpush.android.MESSAGE");//为自定义内内容 不多解释
            String content = bundle.getString("cn.jpush.android.ALERT");
            bundle.getString("cn.jpush.android.EXTRA");
            // Bundle.getInt gives 0 when the key is absent, so a message without a notification ID
            // logs 0.
            int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            String msdId = bundle.getString("cn.jpush.android.MSG_ID");
            Log.e(TAG, "自定义消息++++++++++++++++++++message:" + message + "  content:" + content
                    + "  notificationId:" + notificationId + " msdId:" + msdId);
        }
        if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {//接收到推送下来的通知
            // The same key is read again into notificationId below, so both logged IDs match.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            String message = bundle.getString("cn.jpush.android.MESSAGE");//为自定义内内容 不多解释
            String content = bundle.getString("cn.jpush.android.ALERT");
            bundle.getString("cn.jpush.android.EXTRA");
            int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            String msdId = bundle.getString("cn.jpush.android.MSG_ID");
            Log.e(TAG, "推送下来的通知+++++++++++++++++++message:" + message + "  content:" + content
                    + "  notificationId:" + notificationId + "  msdId:" + msdId);
        }
    }
}
