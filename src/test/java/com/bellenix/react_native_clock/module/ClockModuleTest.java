/*
 * Drives ClockModule's picker dialogs through the app's React host. Each module call shows a
 * dialog; the tests find its views through the latest shown dialog, change pickers, and click
 * confirm or cancel. They then read the string that the ok or no callback appended to answers.
 * Expected times are built with at() on days of March and cut to whole minutes. Overlay drawing is
 * granted before every test; one test revokes it to see the module send the user to the overlay
 * settings instead, and another checks that stopping the activity dismisses every open picker.
 */
package com.bellenix.react_native_clock.module;

import static com.bellenix.react_native_clock.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.content.res.Resources;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.melvetra.lechao.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClockModuleTest {
    /**
     * Shared log of callback results, with "ok" or "no" followed by the callback arguments as a
     * list, e.g. "ok[18:05]" or "no[]".
     */
    private final List<String> answers = new ArrayList<>();
    private final Callback ok = args -> answers.add("ok" + List.of(args)),
            no = args -> answers.add("no" + List.of(args));
    /**
     * Date-picker bounds: 10 March 08:00 to 20 March 18:00 of the year that at() sets.
     */
    private static final long MIN = at(10, 8, 0), MAX = at(20, 18, 0);
    private ActivityController<MainActivity> controller;
    private ClockModule module;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        module = (ClockModule) ((ReactApplication) controller.get().getApplication()).getReactNativeHost()
                .getReactInstanceManager().getNativeModules().stream().filter(m -> m instanceof ClockModule)
                .findFirst().get();
        // Overlay drawing is granted by default, since the pickers are shown as application
        // overlay windows.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private static <T extends View> T view(int id) {
        // Searches the most recently shown dialog, whichever picker that is, so callers must open
        // the dialog they mean first.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private String click(int id) {
        view(id).performClick();
        // The click is expected to fire a callback at once, so the last entry in answers is its
        // result.
        return answers.get(answers.size() - 1);
    }

    private static long at(int day, int hour, int min) {
        Calendar c = Calendar.getInstance();
        // Day 0 keeps today's date and changes only the time. Month 2 is March, because Calendar
        // months start at 0.
        if (day != 0) c.set(2024, 2, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, min);
        // Integer division and then multiplication by 60000 drop seconds and milliseconds, e.g.
        // 12:30:41.500 becomes 12:30:00.000.
        return c.getTimeInMillis() / 60000 * 60000;
    }

    private static long now() {
        return System.currentTimeMillis() / 60000 * 60000;
    }

    private static void move(NumberPicker picker, int value) {
        int old = picker.getValue();
        picker.setValue(value);
        // setValue alone does not call the change listener, so the test calls it by hand to let
        // the module re-range the other picker.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    private static long showing() {
        // Filters the dialogs ever shown down to the ones still on screen.
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
    }

    private void openAll() {
        // Opens all five kinds of picker with wide limits and zero start values.
        module.setClockWithHourAndMin(0, 0, 0, 23, 59, 9, 0, null, ok, no);
        module.setClockWithColor(0, 0, at(0, 23, 59), 0, null, ok, no);
        module.setCalendarAndClockWithColor(0, MIN, MAX, 0, null, ok, no);
        // Confirming the combined picker's date step opens its time dialog, so five pickers end up
        // showing. When no dialog exists at all, as without the overlay grant, the click is
        // skipped.
        if (ShadowDialog.getLatestDialog() != null) view(clock_confirm).performClick();
        module.setCalendarWithColor(0, MIN, MAX, 0, null, ok, no);
        module.setIntervalCalendarAndClockWithColor(0, MIN, MAX, 0, 0, null, ok, no);
    }

    @Test
    public void hourAndMinPicker() {
        // Arguments: colour, minimum 08:30, maximum 18:15, start 09:00, the button labels under
        // "confirm_btn" and "cancle_btn", then the two callbacks.
        module.setClockWithHourAndMin(Color.RED, 8, 30, 18, 15, 9, 0,
                JavaOnlyMap.of("confirm_btn", "OK", "cancle_btn", "No"), ok, no);
        TextView confirm = view(clock_confirm), cancle = view(clock_cancle);
        assertEquals("OK No", confirm.getText() + " " + cancle.getText());
        assertEquals(Color.RED, confirm.getCurrentTextColor());
        NumberPicker hour = view(clock_hour), min = view(clock_min);
        // Packs the hour range into one number: 8 * 100 + 18 = 818.
        assertEquals(818, hour.getMinValue() * 100 + hour.getMaxValue());
        move(hour, 8);
        // At the lowest hour, 8, minutes may not start below 30, so the minute picker moves up to
        // 30.
        assertEquals(30, min.getValue());
        move(hour, 18);
        // At the highest hour, 18, minutes end at 15.
        assertEquals(15, min.getMaxValue());
        move(min, 5);
        // Confirm reports the chosen time as "HH:mm" text.
        assertEquals("ok[18:05]", click(clock_confirm));
        module.setClockWithHourAndMin(0, 13, 0, 22, 0, 15, 20, null, ok, no);
        // A start of 15:20 lies inside 13:00 to 22:00, so confirming it unchanged gives it back.
        assertEquals("ok[15:20]", click(clock_confirm));
        module.setClockWithHourAndMin(0, 0, 0, 23, 59, 9, 0, JavaOnlyMap.of(), ok, no);
        // With an empty labels map, the cancel button keeps its default text.
        assertEquals("取消", ((TextView) view(clock_cancle)).getText());
        assertEquals("no[]", click(clock_cancle));
    }

    @Test
    public void timePicker() {
        // Arguments: colour, minimum, maximum and start in milliseconds. Confirming without
        // changes answers the start time.
        module.setClockWithColor(0, at(0, 10, 0), at(0, 20, 0), at(0, 12, 30), null, ok, no);
        assertEquals("ok[" + at(0, 12, 30) + "]", click(clock_confirm));
        module.setClockWithColor(0, at(0, 10, 0), at(0, 20, 0), at(0, 12, 30), null, ok, no);
        TimePicker time = view(clock_time);
        time.setHour(22);
        // 22:00 is past the 20:00 maximum, so the picker holds 20:00, packed as 20 * 100 + 0 =
        // 2000.
        assertEquals(2000, time.getHour() * 100 + time.getMinute());
        time.setHour(15);
        time.setMinute(20);
        assertEquals("ok[" + at(0, 15, 20) + "]", click(clock_confirm));
        module.setClockWithColor(0, 0, at(0, 23, 59), 0, null, ok, no);
        // A zero start falls back to the current time. The answer may equal either before or a
        // fresh now(), in case a minute ends during the click.
        long before = now();
        String answer = click(clock_confirm);
        assertTrue(answer, answer.equals("ok[" + before + "]") || answer.equals("ok[" + now() + "]"));
        module.setClockWithColor(0, 0, at(0, 23, 59), 0, null, ok, no);
        assertEquals("no[]", click(clock_cancle));
    }

    @Test
    public void datePicker() {
        module.setCalendarWithColor(0, MIN, MAX, at(15, 13, 0), null, ok, no);
        DatePicker date = view(clock_date);
        assertEquals(15, date.getDayOfMonth());
        date.updateDate(2024, 3, 1);
        // 1 April lies past the maximum of 20 March, so the date is held at March (month 2) day
        // 20, packed as 2 * 100 + 20 = 220.
        assertEquals(220, date.getMonth() * 100 + date.getDayOfMonth());
        date.updateDate(2024, 2, 12);
        // A date-only pick reports midnight of the chosen day.
        assertEquals("ok[" + at(12, 0, 0) + "]", click(clock_confirm));
        module.setCalendarWithColor(0, MIN, MAX, 0, null, ok, no);
        assertEquals("no[]", click(clock_cancle));
        module.setCalendarAndClockWithColor(0, MIN, MAX, 0, null, ok, no);
        click(clock_cancle);
        // Cancelling the combined picker at its date step answers "no" just once, so exactly three
        // callbacks fired in this test.
        assertEquals(List.of("ok[" + at(12, 0, 0) + "]", "no[]", "no[]"), answers);
    }

    @Test
    public void dateThenTime() {
        module.setCalendarAndClockWithColor(0, MIN, MAX, at(15, 13, 0), null, ok, no);
        ((DatePicker) view(clock_date)).updateDate(2024, 2, 20);
        // Confirming the date step opens the time step, whose hour starts at 13, taken from the
        // start value.
        view(clock_confirm).performClick();
        TimePicker time = view(clock_time);
        assertEquals(13, time.getHour());
        time.setHour(19);
        // On 20 March the latest time is 18:00, so hour 19 is held at 18.
        assertEquals(18, time.getHour());
        time.setHour(9);
        // The answer joins the chosen day with the chosen time: 20 March 09:00.
        assertEquals("ok[" + at(20, 9, 0) + "]", click(clock_confirm));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void interval() {
        module.setIntervalCalendarAndClockWithColor(0, MIN, MAX, at(12, 10, 0), at(14, 10, 0), null, ok, no);
        shadowOf(Looper.getMainLooper()).idle();
        View start = view(clock_start), end = view(clock_end);
        // The platform's own "minute" id finds each TimePicker's minute field. Non-zero widths
        // show that both pickers still lay out on a 360dp-wide screen.
        int minute = Resources.getSystem().getIdentifier("minute", "id", "android");
        assertTrue(start.findViewById(minute).getWidth() > 0 && end.findViewById(minute).getWidth() > 0);
        DatePicker startDate = start.findViewById(clock_date), endDate = end.findViewById(clock_date);
        // Start day 12 and end day 14 pack into 12 * 100 + 14 = 1214.
        assertEquals(1214, startDate.getDayOfMonth() * 100 + endDate.getDayOfMonth());
        startDate.updateDate(2024, 2, 25);
        ((TimePicker) start.findViewById(clock_time)).setHour(20);
        endDate.updateDate(2024, 2, 11);
        // The start is pushed past the end. The expected answer puts 11 March 10:00 first and the
        // maximum second.
        assertEquals("ok[" + at(11, 10, 0) + ", " + MAX + "]", click(clock_confirm));
        module.setIntervalCalendarAndClockWithColor(0, MIN, MAX, 0, 0, null, ok, no);
        assertEquals("no[]", click(clock_cancle));
    }

    @Test
    public void withoutOverlayGrant() {
        // Without overlay permission, each of the five openings must start the overlay-permission
        // settings screen instead of showing a dialog.
        ShadowSettings.setCanDrawOverlays(false);
        openAll();
        for (int i = 0; i < 5; i++) {
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    shadowOf(controller.get().getApplication()).getNextStartedActivity().getAction());
        }
        // No dialog was shown at any point.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pickersShowAsAppOverlaysAndOnStopDismissesThem() {
        openAll();
        assertEquals(5, showing());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Every picker window uses the application-overlay type, which is why the overlay
            // grant matters.
            assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, dialog.getWindow().getAttributes().type);
        }
        controller.pause().stop();
        // Pausing and stopping the host activity must close all five pickers. Running the looper
        // lets any posted dismissals take effect before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, showing());
    }
}
