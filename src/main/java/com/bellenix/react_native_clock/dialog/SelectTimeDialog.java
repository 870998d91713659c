/*
 * Shows a 24-hour time picker for a fixed day and keeps it inside minDate..maxDate. Each change is
 * turned into millis for that day and clamped by ClockDialog.millis. When clamping moved the time,
 * the picker is set to the clamped hour and minute. Confirm reports the hour with its half-of-day
 * type and whether the shown time came from a default or a user change.
 */
package com.bellenix.react_native_clock.dialog;

import android.content.Context;
import android.widget.TimePicker;

import com.bellenix.react_native_clock.R;

import java.util.Calendar;

/**
 * A time picker for one day (today when year, month and day are 0), kept within the part of
 * minDate..maxDate that falls on that day.
 */
public class SelectTimeDialog extends ClockDialog implements TimePicker.OnTimeChangedListener {

    public interface OnSelectTimeListener {
        /**
         * type is 0 before noon and 1 from noon; hour is 0-23.
         */
        void onSelectTime(int type, int hour, int min, boolean isScroll);

        void onCancle();
    }

    private OnSelectTimeListener mListener;
    private TimePicker mTimePicker;
    private long mMinDate, mMaxDate;
    private int mYear, mMonth, mDay;
    private boolean mIsScroll;

    public SelectTimeDialog(Context context, OnSelectTimeListener listener, int color, String confirmBtn,
                            String cancleBtn, long minDate, long maxDate, long defaultDate, int year, int month, int day) {
        super(context, R.layout.clock_dialog_time, color, confirmBtn, cancleBtn);
        mListener = listener;
        mMinDate = minDate;
        mMaxDate = maxDate;
        Calendar today = Calendar.getInstance();
        // Only year is tested, so year 0 replaces month and day with today's as well, whatever
        // values were passed.
        mYear = year == 0 ? today.get(Calendar.YEAR) : year;
        mMonth = year == 0 ? today.get(Calendar.MONTH) : month;
        mDay = year == 0 ? today.get(Calendar.DATE) : day;
        mTimePicker = findViewById(R.id.clock_time);
        // This is set before the listener is attached, so the initial time is shown as given.
        setTime(mTimePicker, calendar(defaultDate));
        mIsScroll = defaultDate != 0; // shows now only without a default
        mTimePicker.setOnTimeChangedListener(this);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Any change, from the user or from setTime below, marks the time as chosen.
        mIsScroll = true;
        Calendar kept = calendar(millis(mYear, mMonth, mDay, hourOfDay, minute, mMinDate, mMaxDate));
        // With maxDate at 18:30 of this day, turning to 19:00 yields 18:30 and resets the picker.
        // A time already in range is left alone, which stops the reset from repeating.
        if (kept.get(Calendar.HOUR_OF_DAY) != hourOfDay || kept.get(Calendar.MINUTE) != minute) {
            setTime(view, kept);
        }
    }

    @Override
    void onConfirmClick() {
        int hour = mTimePicker.getCurrentHour();
        // type is 0 for hours 0-11 and 1 for 12-23, so 13:05 gives (1, 13, 5).
        mListener.onSelectTime(hour < 12 ? 0 : 1, hour, mTimePicker.getCurrentMinute(), mIsScroll);
    }

    @Override
    void onCancleClick() {
        mListener.onCancle();
    }
}
