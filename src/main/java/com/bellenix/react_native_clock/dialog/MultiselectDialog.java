/*
 * Shows two date-and-time rows built from the same layout ids, one for the start and one for the
 * end. Each row is seeded from its default millis (now when 0), and its date picker is bounded by
 * minDate and maxDate. On confirm each row is read back through ClockDialog.millis, which also
 * clamps the time to those bounds, and the listener receives the pair in ascending order.
 */
package com.bellenix.react_native_clock.dialog;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.bellenix.react_native_clock.R;

import java.util.Calendar;

/**
 * Picks a start and an end date and time within minDate..maxDate.
 */
public class MultiselectDialog extends ClockDialog {

    public interface OnSelectDateListenerWithMulti {
        void onSelectDateWithMulti(long startDate, long endDate);

        void onMultiSelectDateCancle();
    }

    private OnSelectDateListenerWithMulti mListener;
    private View mStart, mEnd;
    private long mMinDate, mMaxDate;

    public MultiselectDialog(Context context, OnSelectDateListenerWithMulti listener, int color, String confirmBtn,
                             String cancleBtn, long minDate, long maxDate, long defaultStartDate, long defaultEndDate) {
        super(context, R.layout.clock_dialog_multi, color, confirmBtn, cancleBtn);
        mListener = listener;
        mMinDate = minDate;
        mMaxDate = maxDate;
        mStart = findViewById(R.id.clock_start);
        mEnd = findViewById(R.id.clock_end);
        setDateTime(mStart, defaultStartDate);
        setDateTime(mEnd, defaultEndDate);
    }

    private void setDateTime(View row, long millis) {
        // Both rows use the same child ids, so lookups go through the row view rather than the
        // dialog.
        DatePicker date = row.findViewById(R.id.clock_date);
        date.setMinDate(mMinDate);
        date.setMaxDate(mMaxDate);
        Calendar calendar = calendar(millis);
        date.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        setTime(row.findViewById(R.id.clock_time), calendar);
    }

    private long getMillis(View row) {
        DatePicker date = row.findViewById(R.id.clock_date);
        TimePicker time = row.findViewById(R.id.clock_time);
        // The date picker only bounds the day; the hour and minute are clamped here. A time past
        // maxDate on its last day becomes maxDate.
        return millis(date.getYear(), date.getMonth(), date.getDayOfMonth(), time.getCurrentHour(), time.getCurrentMinute(),
                mMinDate, mMaxDate);
    }

    @Override
    void onConfirmClick() {
        long start = getMillis(mStart), end = getMillis(mEnd);
        // The two rows are independent, so a start later than the end is swapped: start 10:00 and
        // end 08:00 reach the listener as (08:00, 10:00).
        mListener.onSelectDateWithMulti(Math.min(start, end), Math.max(start, end));
    }

    @Override
    void onCancleClick() {
        mListener.onMultiSelectDateCancle();
    }
}
