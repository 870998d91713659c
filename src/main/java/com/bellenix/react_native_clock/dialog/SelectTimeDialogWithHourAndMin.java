/*
 * Shows two number pickers: hours bounded by minHour..maxHour, and minutes whose range depends on
 * the hour shown. Together they never leave minHour:minMin..maxHour:maxMin. Each hour change
 * recomputes the minute range, and confirm reports the two values as they stand.
 */
package com.bellenix.react_native_clock.dialog;

import android.content.Context;
import android.widget.NumberPicker;

import com.bellenix.react_native_clock.R;

/**
 * An hour and a minute picker kept between minHour:minMin and maxHour:maxMin.
 */
public class SelectTimeDialogWithHourAndMin extends ClockDialog implements NumberPicker.OnValueChangeListener {

    public interface OnSelectTimeListenerWithHourAndMin {
        void onSelectTimeWithHourAndMin(int hour, int min, boolean isScroll);

        void onCancleWithHourAndMin();
    }

    private OnSelectTimeListenerWithHourAndMin mListener;
    private NumberPicker mHourPicker, mMinPicker;
    private int mMinHour, mMinMin, mMaxHour, mMaxMin;

    public SelectTimeDialogWithHourAndMin(Context context, OnSelectTimeListenerWithHourAndMin listener, int color,
                                          String confirmBtn, String cancleBtn, int minHour, int minMin, int maxHour,
                                          int maxMin, int defaultHour, int defaultMin) {
        super(context, R.layout.clock_dialog_hour_min, color, confirmBtn, cancleBtn);
        mListener = listener;
        mMinHour = minHour;
        mMinMin = minMin;
        mMaxHour = maxHour;
        mMaxMin = maxMin;
        mHourPicker = findViewById(R.id.clock_hour);
        mMinPicker = findViewById(R.id.clock_min);
        mHourPicker.setMinValue(minHour);
        mHourPicker.setMaxValue(maxHour);
        mHourPicker.setValue(defaultHour);
        // The minute range for the default hour is set before the default minute, so that minute
        // is placed within the range.
        updateMinRange();
        mMinPicker.setValue(defaultMin);
        // The listeners are attached last, after the defaults are in place.
        mHourPicker.setOnValueChangedListener(this);
        mMinPicker.setOnValueChangedListener(this);
    }

    /**
     * The minutes are bounded by minMin at minHour and by maxMin at maxHour.
     */
    private void updateMinRange() {
        // With bounds 9:30..17:15, hour 9 allows minutes 30-59, hour 17 allows 0-15, and any hour
        // in between allows 0-59.
        int hour = mHourPicker.getValue();
        // NumberPicker moves a current value that falls outside a new range onto the nearer end.
        // Switching to hour 9 with minute 10 therefore shows minute 30.
        mMinPicker.setMinValue(hour == mMinHour ? mMinMin : 0);
        mMinPicker.setMaxValue(hour == mMaxHour ? mMaxMin : 59);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // A minute change needs no work, because only the hour decides the minute range.
        if (picker == mHourPicker) {
            updateMinRange();
        }
    }

    @Override
    void onConfirmClick() {
        mListener.onSelectTimeWithHourAndMin(mHourPicker.getValue(), mMinPicker.getValue(), true); // shows the given default, not now
    }

    @Override
    void onCancleClick() {
        mListener.onCancleWithHourAndMin();
    }
}
