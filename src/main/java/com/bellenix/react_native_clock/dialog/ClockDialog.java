/*
 * Base for the clock pickers. It builds an untitled dialog from a layout, shows it as an overlay
 * window and wires up its confirm and cancel buttons. On a click it dismisses itself, then hands
 * control to the subclass's onConfirmClick or onCancleClick. The static helpers are shared by the
 * subclasses: calendar turns stored millis into a Calendar, setTime copies a Calendar into a
 * 24-hour TimePicker, and millis turns picked fields back into clamped millis.
 */
package com.bellenix.react_native_clock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bellenix.react_native_clock.R;

import java.util.Calendar;

/**
 * The pickers' shared part: an untitled overlay window with confirm and cancel buttons in
 * the given colour, labelled with the given text or the default strings.
 */
abstract class ClockDialog extends Dialog implements View.OnClickListener {

    ClockDialog(Context context, int layout, int color, String confirmBtn, String cancleBtn) {
        super(context);
        // The no-title feature must be requested before setContentView, because a window rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        // TYPE_APPLICATION_OVERLAY exists only from API 26 (O), so older releases get
        // TYPE_SYSTEM_ALERT for the same overlay window.
        getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        setButton(R.id.clock_confirm, confirmBtn, R.string.clock_confirm, color);
        setButton(R.id.clock_cancle, cancleBtn, R.string.clock_cancle, color);
    }

    private void setButton(int id, String text, int defaultText, int color) {
        TextView button = findViewById(id);
        // A null label falls back to the default string resource, so callers pass null to keep the
        // built-in text.
        button.setText(text != null ? text : getContext().getString(defaultText));
        button.setTextColor(color);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes first, so a confirm handler that opens another dialog, as
        // SelectDateDialog does, shows it after this one is gone. The pickers keep their values
        // and can still be read afterwards.
        dismiss();
        // Only the two buttons get this listener, so any id other than confirm means cancel.
        if (v.getId() == R.id.clock_confirm) {
            onConfirmClick();
        } else {
            onCancleClick();
        }
    }

    abstract void onConfirmClick();

    abstract void onCancleClick();

    /**
     * A calendar at millis, or at now when millis is 0.
     */
    static Calendar calendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        // 0 means no value. getInstance already holds the current time, so that time is kept.
        if (millis != 0) {
            calendar.setTimeInMillis(millis);
        }
        return calendar;
    }

    static void setTime(TimePicker time, Calendar calendar) {
        time.setIs24HourView(true);
        time.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        time.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    /**
     * Local millis of that day (month 0-based) at hour:minute, kept within min..max.
     */
    static long millis(int year, int month, int day, int hour, int minute, long min, long max) {
        Calendar calendar = Calendar.getInstance();
        // Seconds and milliseconds are zeroed so the result is a whole minute. If max falls at
        // 18:30 of the chosen day and 19:00 is picked, the millis of 18:30 are returned.
        calendar.set(year, month, day, hour, minute, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return Math.max(min, Math.min(max, calendar.getTimeInMillis()));
    }
}
