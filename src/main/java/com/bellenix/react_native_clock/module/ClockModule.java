/*
 * Exposes five JS-callable picker entry points. Each saves a confirm and a cancel callback, reads
 * optional button labels, checks the overlay permission and then shows a dialog as an overlay
 * window. The dialogs report back through the listener methods implemented here, which turn the
 * picked value into a string (epoch milliseconds or HH:mm) and invoke the matching saved callback.
 * Callback fields are overwritten on each call, so only the most recently opened picker of each
 * kind is answered. Dialog instances live in static fields so that the static ClockReceiver can
 * dismiss them when it receives an onStop broadcast.
 */
package com.bellenix.react_native_clock.module;

import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.bellenix.react_native_clock.dialog.MultiselectDialog;
import com.bellenix.react_native_clock.dialog.SelectDateDialog;
import com.bellenix.react_native_clock.dialog.SelectTimeDialog;
import com.bellenix.react_native_clock.dialog.SelectTimeDialogWithHourAndMin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Shows picker dialogs as overlay windows and answers JS through the callbacks stored for
 * each picker kind.
 */
public class ClockModule extends ReactContextBaseJavaModule implements SelectTimeDialog.OnSelectTimeListener,
        SelectTimeDialogWithHourAndMin.OnSelectTimeListenerWithHourAndMin ,SelectDateDialog.OnSelectDateListener,
        MultiselectDialog.OnSelectDateListenerWithMulti{

    /**
     * Confirm callbacks, one per picker kind. Each is replaced whenever its picker opens again,
     * and a React Native callback may be invoked only once.
     */
    private Callback clockCallback,calendarCallback,timeAndCalendarCallback,datepickConfirmCallback,
            intervalCalendarAndClock;
    /**
     * Cancel callbacks paired with the confirm ones above; every cancel handler checks its
     * callback for null before invoking it.
     */
    private Callback clockCancleCallback,calendarCancleCallback,timeAndCalendarCancleCallback,
            datepickCancleCallback,intervalCalendarAndClockCancleCallback;
    /**
     * These fields are static so ClockReceiver, which holds no module instance, can reach the last
     * dialog of each kind. Each new show replaces the reference.
     */
    private static SelectDateDialog mSelectDateDialog;
    private static SelectTimeDialog selectTimeDialogWithColor;
    private static SelectTimeDialogWithHourAndMin datepick;
    /**
     * React application context, not an Activity; dialogs and the settings screen are all opened
     * from it.
     */
    private Context mContext;

    public ClockModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return "ClockModule";
    }
    /**
     * Hour-and-minute picker: color, the min, max and default hour and minute, and the labels all
     * go straight to SelectTimeDialogWithHourAndMin. A confirm reaches datepickConfirmCallback as
     * an HH:mm string through onSelectTimeWithHourAndMin, and a cancel reaches
     * datepickCancleCallback with no arguments.
     */
    @ReactMethod
    public void setClockWithHourAndMin(int color,int minHour,int minMin,int maxHour,int maxMin,int defaultHour,int defaultMin,ReadableMap map, Callback datepickConfirmCallback, Callback datepickCancleCallback){
        this.datepickConfirmCallback = datepickConfirmCallback;
        this.datepickCancleCallback = datepickCancleCallback;
        // A label stays null when map is null or lacks the key, and the dialog then receives null.
        String confirmBtn = null;
        String cancleBtn = null;
        if(map != null){
            if(map.hasKey("confirm_btn")){
                confirmBtn = map.getString("confirm_btn");
            }
            if(map.hasKey("cancle_btn")){
                cancleBtn = map.getString("cancle_btn");
            }
        }
        // API 23 and up have a runtime overlay grant. Without it, the user is sent to the system
        // overlay settings screen and nothing is shown, so neither callback fires until JS calls
        // again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mContext)) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // FLAG_ACTIVITY_NEW_TASK is required because mContext is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                datepick = new SelectTimeDialogWithHourAndMin(mContext, this,color,confirmBtn,cancleBtn,minHour,minMin,maxHour,maxMin,defaultHour,defaultMin);
                // An overlay type lets the dialog show from a non-Activity context. It depends
                // on the overlay grant checked above.
                datepick.getWindow().setType(OVERLAY_TYPE);
                datepick.getWindow().setGravity(Gravity.CENTER);
                datepick.show();
            }
        } else {
            // Below API 23, only a checkOp result of MODE_IGNORED blocks the dialog. Any other
            // result, including -1 from a failed lookup, shows it.
            if (checkOp(mContext, 24) == AppOpsManager.MODE_IGNORED) {
                // The toast is the only feedback here; the stored callbacks are left uninvoked.
                Toast.makeText(mContext, "请到应用的权限管理开启悬浮窗权限", Toast.LENGTH_SHORT).show();
            } else {
                datepick = new SelectTimeDialogWithHourAndMin(mContext, this,color,confirmBtn,cancleBtn,minHour,minMin,maxHour,maxMin,defaultHour,defaultMin);
                // Below API 23 the system alert type is set directly; OVERLAY_TYPE would resolve
                // to the same value at these levels, since they are all below Android 8.
                datepick.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                datepick.getWindow().setGravity(Gravity.CENTER);
                datepick.show();
            }
        }
    }
    /**
     * Time picker built on SelectTimeDialog. The JS numbers minDate, maxDate and defaultDate
     * arrive as doubles, and the long casts drop any fraction. A pick goes through onSelectTime to
     * clockCallback, and a cancel goes through onCancle to clockCancleCallback.
     */
    @ReactMethod
    public void setClockWithColor(int color,double minDate,double maxDate,double defaultDate,ReadableMap map, Callback clockCallback, Callback clockCancleCallback){
        this.clockCallback = clockCallback;
        this.clockCancleCallback = clockCancleCallback;
        String confirmBtn = null;
        String cancleBtn = null;
        if(map != null){
            if(map.hasKey("confirm_btn")){
                confirmBtn = map.getString("confirm_btn");
            }
            if(map.hasKey("cancle_btn")){
                cancleBtn = map.getString("cancle_btn");
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mContext)) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                selectTimeDialogWithColor = new SelectTimeDialog(mContext, this,color,confirmBtn,cancleBtn,(long)minDate,(long)maxDate,(long)defaultDate,0,0,0);
                selectTimeDialogWithColor.getWindow().setType(OVERLAY_TYPE);
                selectTimeDialogWithColor.getWindow().setGravity(Gravity.CENTER);
                selectTimeDialogWithColor.show();
            }
        } else {
            if (checkOp(mContext, 24) == AppOpsManager.MODE_IGNORED) {
                Toast.makeText(mContext, "请到应用的权限管理开启悬浮窗权限", Toast.LENGTH_SHORT).show();
            } else {
                selectTimeDialogWithColor = new SelectTimeDialog(mContext, this,color,confirmBtn,cancleBtn,(long)minDate,(long)maxDate,(long)defaultDate,0,0,0);
                selectTimeDialogWithColor.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                selectTimeDialogWithColor.getWindow().setGravity(Gravity.CENTER);
                selectTimeDialogWithColor.show();
            }
        }
    }

    /**
     * Date-only picker: it saves its callbacks and delegates to showSelectDateDialog with
     * setTimeAndCalendar false, and a pick comes back through onSelectDate.
     */
    @ReactMethod
    public void setCalendarWithColor(int color, double minDate, double maxDate, double defaultDate, ReadableMap map, Callback calendarCallback, Callback calendarCancleCallback){
        this.calendarCallback = calendarCallback;
        this.calendarCancleCallback = calendarCancleCallback;
        // Both calendar kinds cancel through onSelectDateCancle, so the other kind's older cancel goes.
        this.timeAndCalendarCancleCallback = null;
        String confirmBtn = null;
        String cancleBtn = null;
        if(map != null){
            if(map.hasKey("confirm_btn")){
                confirmBtn = map.getString("confirm_btn");
            }
            if(map.hasKey("cancle_btn")){
                cancleBtn = map.getString("cancle_btn");
            }
        }
        showSelectDateDialog(false, color,confirmBtn,cancleBtn,(long)minDate,(long)maxDate,(long)defaultDate);
    }
    /**
     * Date-and-time picker on the same SelectDateDialog, with setTimeAndCalendar true; the result
     * arrives through onSelectDateAndTimeWithMillis as milliseconds.
     */
    @ReactMethod
    public void setCalendarAndClockWithColor(int color,double minDate,double maxDate,double defaultDate,ReadableMap map,Callback timeAndCalendarCallback, Callback timeAndCalendarCancleCallback){
        this.timeAndCalendarCallback = timeAndCalendarCallback;
        this.timeAndCalendarCancleCallback = timeAndCalendarCancleCallback;
        // This mirrors the clearing in setCalendarWithColor, so the shared onSelectDateCancle
        // fires only this picker's cancel.
        this.calendarCancleCallback = null;
        String confirmBtn = null;
        String cancleBtn = null;
        if( map != null){
            if(map.hasKey("confirm_btn")){
                confirmBtn = map.getString("confirm_btn");
            }
            if(map.hasKey("cancle_btn")){
                cancleBtn = map.getString("cancle_btn");
            }
        }
        showSelectDateDialog(true, color,confirmBtn,cancleBtn,(long)minDate,(long)maxDate,(long)defaultDate);
    }

    /**
     * Range picker: MultiselectDialog receives the limits plus a default start and end, each
     * truncated to long. A confirm arrives through onSelectDateWithMulti and a cancel through
     * onMultiSelectDateCancle.
     */
    @ReactMethod
    public void setIntervalCalendarAndClockWithColor(int color,double minDate,double maxDate,double defaultStartDate,double defaultEndDate,ReadableMap map,Callback intervalCalendarAndClock, Callback intervalCalendarAndClockCancleCallback){
        this.intervalCalendarAndClock = intervalCalendarAndClock;
        this.intervalCalendarAndClockCancleCallback = intervalCalendarAndClockCancleCallback;
        String confirmBtn = null;
        String cancleBtn = null;
        if( map != null){
            if(map.hasKey("confirm_btn")){
                confirmBtn = map.getString("confirm_btn");
            }
            if(map.hasKey("cancle_btn")){
                cancleBtn = map.getString("cancle_btn");
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mContext)) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                // Unlike the other pickers, this window is sized to the full screen in pixels and
                // anchored to the bottom.
                multiselectDialog = new MultiselectDialog(mContext,this,color,confirmBtn,cancleBtn,(long)minDate,(long)maxDate,(long)defaultStartDate,(long)defaultEndDate);
                Window dialogWindow = multiselectDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = getScreenWidth(mContext);
                lp.height = getScreenHeight(mContext);
                dialogWindow.setAttributes(lp);
                dialogWindow.setType(OVERLAY_TYPE);
                dialogWindow.setGravity(Gravity.BOTTOM);
                multiselectDialog.show();
            }
        } else {
            if (checkOp(mContext, 24) == AppOpsManager.MODE_IGNORED) {
                Toast.makeText(mContext, "请到应用的权限管理开启悬浮窗权限", Toast.LENGTH_SHORT).show();
            } else {
                multiselectDialog = new MultiselectDialog(mContext,this,color,confirmBtn,cancleBtn,(long)minDate,(long)maxDate,(long)defaultStartDate,(long)defaultEndDate);
                Window dialogWindow = multiselectDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = getScreenWidth(mContext);
                lp.height = getScreenHeight(mContext);
                dialogWindow.setAttributes(lp);
                dialogWindow.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialogWindow.setGravity(Gravity.BOTTOM);
                multiselectDialog.show();
            }
        }
    }
    /**
     * Width in pixels of the default display, read through DisplayMetrics; the multiselect dialog
     * window is stretched to it.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Height in pixels of the default display, obtained the same way as the width; it becomes the
     * multiselect window's height.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }
    /**
     * This field is static for the same reason as the other dialog fields: ClockReceiver dismisses
     * it.
     */
    private static MultiselectDialog multiselectDialog;
    /** From Android 8 on, apps may show overlays only as TYPE_APPLICATION_OVERLAY. */
    private static final int OVERLAY_TYPE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    /**
     * Shared by both calendar modes, it hands SelectDateDialog today's year, month and day with
     * the caller's settings and runs the same overlay permission check as the other pickers.
     */
    private void showSelectDateDialog(boolean setTimeAndCalendar,int dateColor,String confirmBtn,String cancleBtn,long minDate,long maxDate,long defaultDate){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January is 0 here, and it is passed on unadjusted.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mContext)) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                mSelectDateDialog = new SelectDateDialog(mContext, this, year, month, day,setTimeAndCalendar,dateColor,confirmBtn,cancleBtn,minDate,maxDate,defaultDate);
                mSelectDateDialog.getWindow().setType(OVERLAY_TYPE);
                mSelectDateDialog.getWindow().setGravity(Gravity.CENTER);
                mSelectDateDialog.show();
            }
        } else {
            if (checkOp(mContext, 24) == AppOpsManager.MODE_IGNORED) {
                Toast.makeText(mContext, "请到应用的权限管理开启悬浮窗权限", Toast.LENGTH_SHORT).show();
            } else {
                mSelectDateDialog = new SelectDateDialog(mContext, this, year, month, day,setTimeAndCalendar,dateColor,confirmBtn,cancleBtn,minDate,maxDate,defaultDate);
                mSelectDateDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                mSelectDateDialog.getWindow().setGravity(Gravity.CENTER);
                mSelectDateDialog.show();
            }
        }
    }

    /**
     * Turns the picked time into epoch milliseconds on today's date in the default time zone, with
     * seconds at zero. When isScroll is false, the current hour and minute replace the wheel
     * values. The numbers are concatenated unpadded: hour 9 and minute 5 end the string in " 9:5",
     * which HH:mm still parses as 09:05, since parsing ignores pattern letter counts.
     */
    @Override
    public void onSelectTime(int type, int hour, int min,boolean isScroll) {
        Calendar calendar = Calendar.getInstance();
        if(!isScroll){
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            min = calendar.get(Calendar.MINUTE);
        }
        int year = calendar.get(Calendar.YEAR);
        // Adding 1 is needed because Calendar.MONTH is zero-based while the MM pattern reads 1 as
        // January.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = sdf.parse(year+"-"+month+"-"+day+" "+hour+":"+min);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The result reaches JS as the decimal string of Date.getTime().
        clockCallback.invoke(""+date.getTime());
    }
    /**
     * Cancel from the SelectTimeDialog opened by setClockWithColor.
     */
    @Override
    public void onCancle() {
        if(clockCancleCallback != null) {
            clockCancleCallback.invoke();
        }
    }
    /**
     * Formats the time as zero-padded HH:mm, so hour 9 and minute 5 give 09:05 and 14 and 30 give
     * 14:30. When isScroll is false, the current time replaces the picked one.
     */
    @Override
    public void onSelectTimeWithHourAndMin(int hour,int min,boolean isScroll){
        Calendar calendar = Calendar.getInstance();
        StringBuilder sb = new StringBuilder();
        if(!isScroll){
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            min = calendar.get(Calendar.MINUTE);
        }
        // Only values below 10 get a leading zero; two-digit hours and minutes pass through
        // unchanged.
        if(hour<10){
            sb.append("0").append(hour).append(":");
        }else{
            sb.append(hour).append(":");
        }
        if(min<10){
            sb.append("0").append(min);
        }else{
            sb.append(min);
        }
        datepickConfirmCallback.invoke(sb.toString());
    }
    /**
     * Cancel from the hour-and-minute picker opened by setClockWithHourAndMin.
     */
    @Override
    public void onCancleWithHourAndMin(){
        if(datepickCancleCallback != null){
            datepickCancleCallback.invoke();
        }
    }
    /**
     * Converts the picked day to epoch milliseconds at local midnight and sends it as a string to
     * calendarCallback. The month goes into the string as received, and the MM pattern reads 1 as
     * January.
     */
    @Override
    public void onSelectDate(int year, int month, int day) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(year+"-"+month +"-"+day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendarCallback.invoke(""+date.getTime());
    }

    @Override
    public void onSelectDateAndTime(int year, int month, int day, int type, int hour, int min) {

    }

    /**
     * Forwards the dialog's millisecond value unchanged, as a decimal string, to the date-and-time
     * confirm callback.
     */
    @Override
    public void onSelectDateAndTimeWithMillis(long millis) {
        timeAndCalendarCallback.invoke(""+millis);
    }

    /**
     * Shared cancel path of both calendar modes. Each calendar entry point nulls the other mode's
     * cancel callback, so after either call at most one of the two is set.
     */
    @Override
    public void onSelectDateCancle() {
        if(calendarCancleCallback != null) {
            calendarCancleCallback.invoke();
        }
        if(timeAndCalendarCancleCallback != null) {
            timeAndCalendarCancleCallback.invoke();
        }
    }

    /**
     * Looks up AppOpsManager.checkOp(int, int, String) by reflection and returns its mode for the
     * given op, the calling uid and this app's package. It returns -1 below API 19, or when the
     * method is missing, inaccessible, rejects the arguments or throws.
     */
    private static int checkOp(Context context, int op) {
        // AppOpsManager first appears at API 19 (KITKAT), so older devices skip straight to -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            Class c = object.getClass();
            try {
                Class[] cArg = new Class[3];
                cArg[0] = int.class;
                cArg[1] = int.class;
                cArg[2] = String.class;
                Method lMethod = c.getDeclaredMethod("checkOp", cArg);
                // Binder.getCallingUid gives this process's own uid when not serving an incoming
                // binder call; invoke returns the int mode boxed, which the cast unboxes.
                return (Integer) lMethod.invoke(object, op, Binder.getCallingUid(), context.getPackageName());
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }
    /**
     * Passes start and end to JS as two decimal strings in a single invocation of
     * intervalCalendarAndClock.
     */
    @Override
    public void onSelectDateWithMulti(long defaultStartDate, long defaultEndDate) {
        intervalCalendarAndClock.invoke(""+defaultStartDate,""+defaultEndDate);
    }

    /**
     * Cancel for the range picker, null-checked like the other cancel handlers.
     */
    @Override
    public void onMultiSelectDateCancle() {
        if(intervalCalendarAndClockCancleCallback != null) {
            intervalCalendarAndClockCancleCallback.invoke();
        }
    }

    /**
     * Broadcast receiver that closes the open pickers. It reads only static fields, since a static
     * nested class has no module instance, and the null checks skip dialog kinds never opened.
     */
    public static class ClockReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("ClockReceiver", "onReceive");
            // Only the onStop action dismisses anything; other actions are just logged.
            if("onStop".equals(intent.getAction())){
                if(mSelectDateDialog != null){
                    mSelectDateDialog.dismiss();
                }
                if(selectTimeDialogWithColor != null){
                    selectTimeDialogWithColor.dismiss();
                }
                // A static time dialog held by SelectDateDialog itself is closed here as well.
                if(SelectDateDialog.selectTimeDialog != null){
                    SelectDateDialog.selectTimeDialog.dismiss();
                }
                if(multiselectDialog != null){
                    multiselectDialog.dismiss();
                }
                if(datepick != null){
                    datepick.dismiss();
                }
            }
        }
    }
}
