/*
 * Shows a bounded date picker that starts at defaultDate when that is non-zero, otherwise at the
 * given year, month and day. Confirming either reports the date directly or, with
 * setTimeAndCalendar, opens a SelectTimeDialog for the picked day with this dialog as its
 * listener. That dialog's onSelectTime then reports the date and time both as fields and as
 * clamped millis, and its cancel is reported as a date cancel. Months are 0-based inside and
 * 1-based in every field callback.
 */
package com.bellenix.react_native_clock.dialog;

import android.content.Context;
import android.widget.DatePicker;

import com.bellenix.react_native_clock.R;

import java.util.Calendar;

/**
 * A date picker kept within minDate..maxDate. With setTimeAndCalendar, confirming goes on to a
 * time picker for the chosen day.
 */
public class SelectDateDialog extends ClockDialog implements SelectTimeDialog.OnSelectTimeListener {

    public interface OnSelectDateListener {
        /**
         * month is 1-based.
         */
        void onSelectDate(int year, int month, int day);

        void onSelectDateAndTime(int year, int month, int day, int type, int hour, int min);

        void onSelectDateAndTimeWithMillis(long millis);

        void onSelectDateCancle();
    }

    /**
     * The time picker opened after the date, kept here so that ClockReceiver can dismiss it.
     */
    public static SelectTimeDialog selectTimeDialog;
    private OnSelectDateListener mListener;
    private DatePicker mDatePicker;
    /**
     * Chooses between reporting the date on confirm and chaining on to the time picker.
     */
    private boolean mSetTimeAndCalendar;
    private int mColor;
    /**
     * These are kept only to build the time picker with the same colour, labels and bounds.
     */
    private String mConfirmBtn, mCancleBtn;
    private long mMinDate, mMaxDate, mDefaultDate;

    public SelectDateDialog(Context context, OnSelectDateListener listener, int year, int month, int day,
                            boolean setTimeAndCalendar, int color, String confirmBtn, String cancleBtn,
                            long minDate, long maxDate, long defaultDate) {
        super(context, R.layout.clock_dialog_date, color, confirmBtn, cancleBtn);
        mListener = listener;
        mSetTimeAndCalendar = setTimeAndCalendar;
        mColor = color;
        mConfirmBtn = confirmBtn;
        mCancleBtn = cancleBtn;
        mMinDate = minDate;
        mMaxDate = maxDate;
        mDefaultDate = defaultDate;
        mDatePicker = findViewById(R.id.clock_date);
        mDatePicker.setMinDate(minDate);
        mDatePicker.setMaxDate(maxDate);
        // A non-zero defaultDate overrides the year, month and day arguments. Its Calendar month
        // is 0-based, like the month argument that updateDate expects.
        if (defaultDate != 0) {
            Calendar calendar = calendar(defaultDate);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
        }
        mDatePicker.updateDate(year, month, day);
    }

    @Override
    void onConfirmClick() {
        if (!mSetTimeAndCalendar) {
            mListener.onSelectDate(mDatePicker.getYear(), mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth());
            return;
        }
        // The picked day is passed with its 0-based month. defaultDate lets the time picker start
        // at that default's time of day (now when 0).
        selectTimeDialog = new SelectTimeDialog(getContext(), this, mColor, mConfirmBtn, mCancleBtn, mMinDate,
                mMaxDate, mDefaultDate, mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        selectTimeDialog.show();
    }

    @Override
    void onCancleClick() {
        mListener.onSelectDateCancle();
    }

    @Override
    public void onSelectTime(int type, int hour, int min, boolean isScroll) {
        // The date picker still holds the chosen day after this dialog is dismissed, so the day is
        // read here rather than stored on confirm.
        int year = mDatePicker.getYear(), month = mDatePicker.getMonth(), day = mDatePicker.getDayOfMonth();
        mListener.onSelectDateAndTime(year, month + 1, day, type, hour, min);
        // Both callbacks fire, first with fields and then with millis. Only the millis are clamped
        // to minDate..maxDate, so they can differ from the fields when the picked time lies
        // outside the bounds.
        mListener.onSelectDateAndTimeWithMillis(millis(year, month, day, hour, min, mMinDate, mMaxDate));
    }

    @Override
    public void onCancle() {
        // Cancelling the time step counts as cancelling the whole selection.
        mListener.onSelectDateCancle();
    }
}
