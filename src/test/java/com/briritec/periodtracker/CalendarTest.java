/*
 * Drives CalenderAct through Robolectric as a user would: clicks, long presses answered through
 * the latest AlertDialog, swipes built from raw touch events, and preferences set before the
 * activity is built. Data is written either with the activity's DatabaseHelper and pushed to the
 * grid with notifyDataChanged, or before the activity starts. Each test therefore checks both the
 * stored day types and what the cells show. Dates come from the current clock, so expected values
 * are computed from today.
 */
package com.briritec.periodtracker;

import static java.util.Calendar.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.DatabaseHelper;
import com.briritec.liveperiodtracker.R;
import k.a.a.a.g_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    static CalenderAct open() {
        return Robolectric.buildActivity(CalenderAct.class).setup().get();
    }

    /**
     * Maps a day of the shown month to its cell at index day + firstDayOffSet - 2. When the first
     * falls on DAY_OF_WEEK 1, day 1 is cell 0; on DAY_OF_WEEK 4 it is cell 3.
     */
    static CalendarCell cell(CalenderAct a, int day) {
        return a.findViewById(a.cellIds[day + a.firstDayOffSet - 2]);
    }

    static String title(Calendar c) {
        // Uses the default locale; the header text the activity shows is expected to match this
        // format.
        return new SimpleDateFormat("MMM yyyy").format(c.getTime());
    }

    static Calendar plus(int days) {
        Calendar c = new GregorianCalendar();
        c.add(DATE, days);
        return c;
    }

    static List<CharSequence> longPress(CalenderAct a, int id) {
        a.findViewById(id).performLongClick();
        // The long press is expected to open a dialog, whose item labels are returned in order for
        // the assertions and for choose.
        return Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
    }

    static void choose(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    static void swipe(Activity a, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // Action codes 0, 2 and 1 are DOWN, MOVE and UP at a fixed y of 300. Going from 600 to 100
        // moves leftward, which the tests expect to show the next month.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, 0, from, 300, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, 2, (from + to) / 2, 300, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, 1, to, 300, 0));
    }

    static g_2 hint(Activity a) {
        // Advancing the main looper by 250 ms lets a delayed hint appear before the content view's
        // direct children are searched; null means no g_2 child is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        ViewGroup root = a.findViewById(android.R.id.content);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof g_2) return (g_2) root.getChildAt(i);
        }
        return null;
    }

    static View find(View v, String text) {
        // Depth-first search for the first TextView whose text equals the string, used to find a
        // hint's text and its dismiss button.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void homeOpensMonthGridWithTodayAndDayTypes() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.bt_go_calendar_layout).performClick();
        // The home button must start the calendar, and the started intent is then used to build
        // it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CalenderAct.class.getName(), intent.getComponent().getClassName());
        CalenderAct a = Robolectric.buildActivity(CalenderAct.class, intent).setup().get();
        Calendar today = new GregorianCalendar();
        int visible = 0, current = 0;
        for (int id : a.cellIds) {
            CalendarCell c = a.findViewById(id);
            if (c.getVisibility() == View.VISIBLE) visible++;
            if (c.current) current++;
        }
        // Six rows of seven cells; only the days of the month are visible, and exactly one cell,
        // today's, is marked current.
        assertEquals(42, a.cellIds.length);
        assertEquals(today.getActualMaximum(DAY_OF_MONTH), visible);
        assertEquals(1, current);
        CalendarCell t = cell(a, today.get(DAY_OF_MONTH));
        assertTrue(t.current);
        assertEquals(a.currentCellId, t.getId());
        assertEquals(title(today), ((TextView) a.findViewById(R.id.top_title)).getText().toString());

        DatabaseHelper db = a.databaseHelper;
        db.markPeriodStart(today);
        DatabaseHelper.CycleEntry e = db.getCycleData(today.get(YEAR), today.get(MONTH) + 1, today.get(DAY_OF_MONTH));
        e.events.add(1);
        db.saveCycleEvents(e);
        e.note = "note";
        db.saveCycle(e);
        // t is the same cell object as before, so the refresh must update the existing cells in
        // place.
        CalenderAct.notifyDataChanged(a);
        // Event id 1 is expected to show as the intercourse mark, and the note as the note mark.
        assertTrue(t.notes && t.intercourse);
        assertEquals(1, t.dayOfCycle);
        // period start, period days, fertile, ovulation, predicted with default lengths 5/28/14
        int[] offs = {0, 1, 4, 9, 14, 28}, types = {1, 2, 2, 6, 7, 3};
        int[] colours = {R.color.cell_period, R.color.cell_period, R.color.cell_period,
                R.color.cell_fertile, R.color.cell_ovulation, R.color.cell_predicted};
        for (int k = 0; k < offs.length; k++) {
            Calendar d = plus(offs[k]);
            while (a.month != d.get(MONTH) + 1) a.goNext(null);
            CalendarCell c = cell(a, d.get(DAY_OF_MONTH));
            assertEquals("offset " + offs[k], types[k], c.type);
            assertEquals(a.getColor(colours[k]), ((ColorDrawable) c.getBackground()).getColor());
        }
    }

    // the column of each day follows the week start, for the grid, taps and long presses
    @Test
    public void weekStartMapsCellsToDays() {
        Context app = RuntimeEnvironment.getApplication();
        Calendar first = new GregorianCalendar();
        first.set(DAY_OF_MONTH, 1);
        new DatabaseHelper(app).markPeriodStart(first);
        int dow = first.get(DAY_OF_WEEK), dim = first.getActualMaximum(DAY_OF_MONTH);
        for (String start : new String[]{"0", "1"}) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("startofweek", start).commit();
            CalenderAct a = open();
            // Column of the first day: with start 0, DAY_OF_WEEK 1 gives column 0; with start 1,
            // DAY_OF_WEEK 1 gives (1 + 5) % 7 = 6 and DAY_OF_WEEK 2 gives 0.
            int col = start.equals("1") ? (dow + 5) % 7 : dow - 1;
            for (int i = 0; i < 42; i++) {
                CalendarCell c = a.findViewById(a.cellIds[i]);
                int day = i - col + 1;
                boolean in = day >= 1 && day <= dim;
                // Cells outside the month are expected to be INVISIBLE rather than GONE, so the
                // grid keeps its shape. The text is split because a cycle day can follow on a
                // second line.
                assertEquals("start " + start + " cell " + i, in ? View.VISIBLE : View.INVISIBLE, c.getVisibility());
                if (in) assertEquals(String.valueOf(day), c.getText().toString().split("\n")[0]);
            }
            // Tapping the third day and long pressing the fourth both update the info line,
            // showing that taps and long presses use the same column mapping.
            a.findViewById(a.cellIds[col + 2]).performClick();
            assertEquals("Period: day 3", a.displayInfoText.getText().toString());
            longPress(a, a.cellIds[col + 3]);
            assertEquals("Period: day 4", a.displayInfoText.getText().toString());
        }
    }

    // month change with the year roll-over
    @Test
    public void buttonsSwipeAndTodayChangeMonthOverTheYear() {
        CalenderAct a = open();
        ViewGroup bar = a.findViewById(R.id.date_layout);
        TextView top = a.findViewById(R.id.top_title);
        int m = a.month, y = a.year;
        // From month m this clicks 13 - m times, which always lands on January of the next year;
        // child 2 of the bar steps forward and child 0 steps back.
        for (int i = m; i <= 12; i++) bar.getChildAt(2).performClick();
        Calendar jan = new GregorianCalendar(y + 1, JANUARY, 1), dec = new GregorianCalendar(y, DECEMBER, 1);
        assertEquals(1, a.month);
        assertEquals(y + 1, a.year);
        // firstDayOffSet is expected to equal the DAY_OF_WEEK of the shown month's first day.
        assertEquals(jan.get(DAY_OF_WEEK), a.firstDayOffSet);
        assertEquals(title(jan), top.getText().toString());
        bar.getChildAt(0).performClick();
        assertEquals(12, a.month);
        assertEquals(y, a.year);
        assertEquals(dec.get(DAY_OF_WEEK), a.firstDayOffSet);
        assertEquals(title(dec), top.getText().toString());
        swipe(a, 600, 100);
        assertEquals(title(jan), top.getText().toString());
        swipe(a, 100, 600);
        assertEquals(title(dec), top.getText().toString());
        // Today must return to the current month and year and mark today's cell current again.
        a.findViewById(R.id.bt_today).performClick();
        assertEquals(m, a.month);
        assertEquals(y, a.year);
        assertEquals(title(new GregorianCalendar()), top.getText().toString());
        assertTrue(cell(a, a.currentDay).current);
    }

    @Test
    public void tapShowsHighlightInfoNoteOrAddNotePrompt() {
        CalenderAct a = open();
        DatabaseHelper db = a.databaseHelper;
        db.markPeriodStart(new GregorianCalendar(a.year, a.month - 1, 1));
        // getCycleData returns null for a day without a row; day 2 has a row because the period
        // marked from day 1 covers it.
        DatabaseHelper.CycleEntry e = db.getCycleData(a.year, a.month, 2);
        e.note = "cramps";
        db.saveCycle(e);
        CalenderAct.notifyDataChanged(a);
        cell(a, 1).performClick();
        assertTrue(cell(a, 1).current);
        assertEquals(View.VISIBLE, a.displayInfoLayout.getVisibility());
        assertEquals("Period starts", a.displayInfoText.getText().toString());
        cell(a, 2).performClick();
        assertTrue(cell(a, 2).current);
        assertFalse(cell(a, 1).current);
        assertEquals("Period: day 2", a.displayInfoText.getText().toString());
        assertEquals("cramps", a.noteText.getText().toString());
        // Day 7 lies past the five-day period and has no note, so the add-note prompt replaces the
        // info panel.
        cell(a, 7).performClick();
        assertEquals(View.VISIBLE, a.addNoteLayout.getVisibility());
        assertEquals(View.GONE, a.displayInfoLayout.getVisibility());
    }

    @Test
    public void longPressMenuStartsRemovesPeriodAndAddsNote() {
        CalenderAct a = open();
        int d = a.currentDay;
        assertEquals("Period Starts", longPress(a, a.currentCellId).get(0));
        choose(0);
        // Choosing the first item marks today and the four following days. getDayType reads the
        // helper's entries, so the activity must have reloaded them.
        for (int k = 0; k < 5; k++) assertEquals(k == 0 ? 1 : 2, a.databaseHelper.getDayType(plus(k)));
        assertEquals(1, cell(a, d).type);
        // The guard keeps day d + 6 inside the shown month. That day lies past the five marked
        // days, and its menu is expected to lack Period Starts.
        if (d < new GregorianCalendar().getActualMaximum(DAY_OF_MONTH) - 5) {
            assertFalse(longPress(a, cell(a, d + 6).getId()).contains("Period Starts"));
        }
        List<CharSequence> items = longPress(a, a.currentCellId);
        assertEquals(Arrays.asList("Period Ends", "Add Note", "Help", "Remove Period"), items);
        // Remove Period, the fourth item on a start day, must clear all five days.
        choose(3);
        for (int k = 0; k < 5; k++) assertEquals(0, a.databaseHelper.getDayType(plus(k)));
        assertEquals(0, cell(a, d).type);
        assertEquals("Add more", longPress(a, a.currentCellId).get(1));
        choose(1);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(AddNotesActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(d, i.getIntExtra("day", 0));
        assertEquals(a.month, i.getIntExtra("month", 0));
        // Choosing Add Note finishes the calendar, unlike Help in the last test.
        assertTrue(a.isFinishing());

        // A recreated activity still offers Period Starts for today, because the removal left no
        // period.
        CalenderAct restored = Robolectric.buildActivity(CalenderAct.class).setup().recreate().get();
        assertEquals("Period Starts", longPress(restored, restored.currentCellId).get(0));
    }

    @Test
    public void hintsShowOnceInOrderAndTodayResetsThem() {
        CalenderAct a = open();
        String dismiss = a.getString(R.string.sequence_dismiss);
        int[] texts = {R.string.help_msg1, R.string.help_msg2, R.string.help_msg3};
        for (int i = 0; i < 3; i++) {
            g_2 h = hint(a);
            assertNotNull("hint " + i, h);
            assertNotNull(find(h, a.getString(texts[i])));
            // While a hint shows, touchPassThrough is set, and the swipe during the second hint
            // must leave the month unchanged.
            assertTrue(a.touchPassThrough);
            if (i == 1) {
                int m = a.month;
                swipe(a, 600, 100);
                assertEquals(m, a.month);
            }
            find(h, dismiss).performClick();
            assertFalse(a.touchPassThrough);
        }
        assertNull(hint(a));
        // After the last hint, the hint_sequences preferences hold -1 under ARG_ID, and a newly
        // built activity shows no hint.
        assertEquals(-1, a.getSharedPreferences("hint_sequences", 0).getInt(CalenderAct.ARG_ID, 0));

        ActivityController<CalenderAct> c = Robolectric.buildActivity(CalenderAct.class).setup();
        a = c.get();
        assertNull(hint(a));
        a.findViewById(R.id.bt_today).performClick();
        // Today, followed by a pause and resume, is expected to bring the first hint back.
        c.pause().resume();
        assertNotNull(find(hint(a), a.getString(texts[0])));
    }

    @Test
    public void helpFromMenuShowsTextAndBackCloses() {
        CalenderAct a = open();
        assertEquals("Help", longPress(a, a.currentCellId).get(2));
        choose(2);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(a.year, i.getIntExtra("year", 0));
        assertEquals(a.month, i.getIntExtra("month", 0));
        assertEquals(a.currentDay, i.getIntExtra("day", 0));
        // Help leaves the calendar open, and the extras carry the current year, month and day.
        assertFalse(a.isFinishing());
        HelpActivity h = Robolectric.buildActivity(HelpActivity.class, i).setup().get();
        TextView text = h.findViewById(R.id.help_text);
        assertEquals(h.getString(R.string.help_text), text.getText().toString());
        assertTrue(text.isShown());
        h.findViewById(R.id.back).performClick();
        assertTrue(h.isFinishing());
    }
}
