/*
 * Drives the app's screens under Robolectric against the same local database the screens read, and
 * checks what each screen shows and stores. Tests seed days through DatabaseHelper, build an
 * activity with setup, act on its views, then read back both the view text and the database rows.
 * Dates are built relative to the current day through today, so expected texts follow the clock
 * rather than fixed dates. Started screens are read from the shadow activity's queue, one intent
 * per call, in the order they were started.
 */
package com.briritec.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briritec.liveperiodtracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import app.ads.DatabaseHelper;

/** Consent, home, day editor, note editor, log, moods and symptoms screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Opened on the test application context, so it reaches the data the screens under test read
     * and write. JUnit builds a fresh test instance, and with it this helper, for each test
     * method.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Midnight of the day that is offset days from now. The shifted date is rebuilt from year,
     * month and day only, dropping the clock time, so today(-2) compares and formats as a plain
     * calendar day. Month and year ends are handled by Calendar.add.
     */
    private static GregorianCalendar today(int offset) {
        GregorianCalendar date = new GregorianCalendar();
        date.add(Calendar.DATE, offset);
        return new GregorianCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Extras that name one day for the day and note screens. Month is sent 1-based, so a
     * Calendar.MONTH of 0 goes out as 1, matching how the tests query the database.
     */
    private static Intent dayIntent(Class<?> screen, GregorianCalendar date) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("year", date.get(Calendar.YEAR))
                .putExtra("month", date.get(Calendar.MONTH) + 1).putExtra("day", date.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Takes the oldest unread started intent off the shadow queue and returns its target class
     * name. Each call consumes one intent, so calls must follow the order of the clicks.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Three launches of the consent screen. The first shows the policy and waits for the button. A
     * later one skips the policy and moves on by itself once its background task ends. One
     * destroyed before that task ends starts nothing.
     */
    @Test
    public void consentOnFirstStartThenHomeByItself() throws Exception {
        PrivacyActivity first = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals(View.VISIBLE, first.privacyLayout.getVisibility());
        // The policy text carries link spans, and the first must point at the privacy_url string
        // resource.
        URLSpan[] links = ((Spanned) first.privacyText.getText()).getSpans(0, first.privacyText.length(), URLSpan.class);
        assertEquals(first.getString(R.string.privacy_url), links[0].getURL());
        // Nothing may start before the user accepts.
        assertNull(shadowOf(first).getNextStartedActivity());
        first.startButton.performClick();
        assertEquals(MainActivity.class.getName(), started(first));
        assertTrue(first.isFinishing());

        // Consent given in the first launch persists, so this launch hides the policy layout.
        PrivacyActivity later = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals(View.GONE, later.privacyLayout.getVisibility());
        // Polls up to 100 times, 100 ms apart, idling the main looper each time so the task's
        // posted result can run. That is about 10 s at most before the assertion below.
        for (int i = 0; i < 100 && !later.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(MainActivity.class.getName(), started(later));

        // Taken through pause, stop and destroy right after setup, before its background task
        // completes.
        ActivityController<PrivacyActivity> left = Robolectric.buildActivity(PrivacyActivity.class).setup();
        left.pause().stop().destroy();
        // Waits, with the same 10 s bound, for the task itself to finish, so the check below sees
        // whatever the task would do after the screen is gone.
        for (int i = 0; i < 100 && left.get().backgroundTask.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A destroyed screen must not move on to home.
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    /**
     * Cycle text and predictions for four start days, using the 28-day cycle these numbers imply.
     * A start 2 days ago is day 3 of the period, the next period is 28 - 2 = 26 days ahead, and
     * the fertile date is 15 days before that, 11 days ahead.
     */
    @Test
    public void homeSummaryOnPeriodDayAndBetweenPeriods() {
        db.markPeriodStart(today(-2));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Predicted dates are compared as day plus short month name in the default locale.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM");
        assertEquals("3\n day of\n period", home.cycleInfoText.getText().toString());
        assertEquals(format.format(today(26).getTime()), home.nextPeriodText.getText().toString());
        assertEquals(format.format(today(11).getTime()), home.nextFertileText.getText().toString());

        // Marks an end on the previous start day before setting an earlier start, so each case is
        // read from a single new start.
        db.markPeriodEnd(today(-2));
        db.markPeriodStart(today(-10));
        // Re-reads the database and redraws the summary without rebuilding the activity.
        home.refreshPeriodInfo();
        // Start 10 days ago: 28 - 10 = 18 days left, filled into the next_period_left format.
        assertEquals(String.format(home.getString(R.string.next_period_left), 18), home.cycleInfoText.getText().toString());
        assertEquals(format.format(today(18).getTime()), home.nextPeriodText.getText().toString());

        db.markPeriodEnd(today(-10));
        db.markPeriodStart(today(-31));
        home.refreshPeriodInfo();
        // Start 31 days ago: the predicted day was 28 days after it, now 3 days past, so the delay
        // format shows 3.
        assertEquals(String.format(home.getString(R.string.next_period_delay), 3), home.cycleInfoText.getText().toString());

        db.markPeriodEnd(today(-31));
        db.markPeriodStart(today(-28));
        home.refreshPeriodInfo();
        // A start exactly 28 days ago puts the predicted day on today.
        assertEquals(home.getString(R.string.string_exp_today), home.cycleInfoText.getText().toString());
    }

    /**
     * Each home button starts its own screen, and the note button passes today's day and 1-based
     * month.
     */
    @Test
    public void homeButtonsOpenScreensAndReturnRefreshes() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.calendarButton.performClick();
        assertEquals(CalenderAct.class.getName(), started(home));
        home.settingButton.performClick();
        assertEquals(SettingActivity.class.getName(), started(home));
        home.noteButton.performClick();
        Intent note = shadowOf(home).getNextStartedActivity();
        assertEquals(AddNotesActivity.class.getName(), note.getComponent().getClassName());
        assertEquals(today(0).get(Calendar.DAY_OF_MONTH), note.getIntExtra("day", 0));
        assertEquals(today(0).get(Calendar.MONTH) + 1, note.getIntExtra("month", 0));
        home.logButton.performClick();
        assertEquals(ListDetailsActivity.class.getName(), started(home));

        db.markPeriodStart(today(0));
        // After a new start today, a result delivered from the note screen must make home reload
        // and show day 1.
        shadowOf(home).receiveResult(note, Activity.RESULT_OK, null);
        assertEquals("1\n day of\n period", home.cycleInfoText.getText().toString());
    }

    /**
     * Day editor on today: it shows stored events, writes each change to the database at once,
     * keeps per-day state when paging, and steps days across month ends.
     */
    @Test
    public void dayEditorStoresTheDayAndMovesBetweenDays() {
        GregorianCalendar date = today(0);
        // Opened explicitly because getEntry and saveCycleEvents are called directly here.
        db.open();
        DatabaseHelper.CycleEntry kept = db.getEntry(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH));
        // Seeds event 2 for today, so the editor must show that checkbox ticked on load.
        kept.events.add(2);
        db.saveCycleEvents(kept);
        AddNotesActivity editor = Robolectric.buildActivity(AddNotesActivity.class,
                dayIntent(AddNotesActivity.class, date).putExtra("period_display", false)).setup().get();
        assertEquals("Today ", editor.dateText.getText().toString());
        assertEquals(View.VISIBLE, editor.periodLayout.getVisibility());
        assertTrue(((CheckBox) editor.findViewById(R.id.label_details_ev2)).isChecked());
        // Intensity choices stay disabled until the day is a period day.
        assertFalse(editor.intensityButton3.isEnabled());
        editor.periodStartCheck.performClick();
        // The click alone stores event type 1; no save button is involved.
        assertEquals(1, db.getCycleData(editor.year, editor.month, editor.day).eventType);
        assertTrue(editor.intensityButton3.isEnabled());
        editor.intensityButton3.performClick();
        ((CheckBox) editor.findViewById(R.id.label_details_ev9)).performClick();
        DatabaseHelper.CycleEntry stored = db.getCycleData(editor.year, editor.month, editor.day);
        assertEquals(1, stored.eventType);
        assertEquals(3, stored.intensity);
        // Events now hold the seeded 2 and the clicked 9, and nothing else.
        assertEquals(2, stored.events.size());
        assertTrue(stored.events.contains(2) && stored.events.contains(9));
        // Paging to tomorrow reloads the boxes from that day's data. Event 9 is cleared, the
        // period box is ticked and the first intensity button is selected.
        editor.findViewById(R.id.btnNext).performClick();
        assertFalse(((CheckBox) editor.findViewById(R.id.label_details_ev9)).isChecked());
        assertTrue(editor.periodStartCheck.isChecked() && editor.intensityButton1.isChecked());
        // Back on today, the stored event 9 and intensity 3 show again.
        editor.findViewById(R.id.btnPrev).performClick();
        assertTrue(((CheckBox) editor.findViewById(R.id.label_details_ev9)).isChecked());
        assertTrue(editor.intensityButton3.isChecked());
        // Ending on the start day sets the event type back to 0 and disables intensity again.
        editor.periodEndCheck.performClick();
        assertEquals(0, db.getCycleData(editor.year, editor.month, editor.day).eventType);
        assertFalse(editor.intensityButton3.isEnabled());

        // The notes row opens the note screen for the same day.
        editor.notesLayout.performClick();
        Intent note = shadowOf(editor).getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), note.getComponent().getClassName());
        assertEquals(date.get(Calendar.DAY_OF_MONTH), note.getIntExtra("day", 0));

        // Goes from today back one day, then forward two, landing on tomorrow. Month is checked as
        // well, since tomorrow can fall in the next month.
        editor.findViewById(R.id.btnPrev).performClick();
        assertEquals(today(-1).get(Calendar.DAY_OF_MONTH), editor.day);
        editor.findViewById(R.id.btnNext).performClick();
        editor.findViewById(R.id.btnNext).performClick();
        assertEquals(today(1).get(Calendar.DAY_OF_MONTH), editor.day);
        assertEquals(today(1).get(Calendar.MONTH) + 1, editor.month);
        editor.findViewById(R.id.btnNext).performClick();
        // Two days ahead, the label is no longer the Today text but the long date in the default
        // locale.
        assertEquals(java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG).format(today(2).getTime()),
                editor.dateText.getText().toString());
    }

    @Test
    public void noteEditorSavesAsTypedAndShowsItAgain() {
        Intent intent = dayIntent(NotesActivity.class, today(-1));
        NotesActivity notes = Robolectric.buildActivity(NotesActivity.class, intent).setup().get();
        TextView text = notes.findViewById(R.id.editNotes);
        text.setText("Cramps");
        text.append(" after run");
        // Each text change is stored, from both setText and append, with no save action. A new
        // screen for the same day reads the note back.
        assertEquals("Cramps after run", db.getCycleData(today(-1).get(Calendar.YEAR), today(-1).get(Calendar.MONTH) + 1,
                today(-1).get(Calendar.DAY_OF_MONTH)).note);
        NotesActivity again = Robolectric.buildActivity(NotesActivity.class, intent).setup().get();
        assertEquals("Cramps after run", ((TextView) again.findViewById(R.id.editNotes)).getText().toString());
    }

    /**
     * Log with one five-day period starting 40 days ago and one noted day 20 days ago. Five period
     * rows plus one note row give 6 rows, newest first.
     */
    @Test
    public void logListsStoredDaysNewestFirst() {
        db.markPeriodStart(today(-40));
        db.open();
        DatabaseHelper.CycleEntry noted = db.getEntry(today(-20).get(Calendar.YEAR), today(-20).get(Calendar.MONTH) + 1,
                today(-20).get(Calendar.DAY_OF_MONTH));
        // Events 1 and 3 appear in the row as Intercourse and Headache, in the title and end date
        // views.
        noted.events.add(1);
        noted.events.add(3);
        db.saveCycleEvents(noted);
        ListDetailsActivity log = Robolectric.buildActivity(ListDetailsActivity.class).setup().get();
        assertEquals(6, log.adapter.getItemCount());
        // 5 is the period length shown, the same default the period editor test starts from.
        assertEquals("5", log.pLengthText.getText().toString());
        View newest = row(log, 0);
        assertEquals("• Intercourse", ((TextView) newest.findViewById(R.id.title)).getText().toString());
        assertEquals("• Headache", ((TextView) newest.findViewById(R.id.endDate)).getText().toString());
        // Row 1 is the last period day, labelled day 5.
        assertTrue(((TextView) row(log, 1).findViewById(R.id.startDate)).getText().toString()
                .endsWith(String.format(log.getString(R.string.label_period_day), 5)));
        // Row 5 is the oldest, day 1. Its text begins with the whole range: the start date, the TO
        // separator, then the start plus 4 days.
        String first = ((TextView) row(log, 5).findViewById(R.id.startDate)).getText().toString();
        assertTrue(first.endsWith(String.format(log.getString(R.string.label_period_day), 1)));
        // Dates use the short date format for this context.
        java.text.DateFormat format = android.text.format.DateFormat.getDateFormat(log);
        assertTrue(first.startsWith(format.format(today(-40).getTime()) + "  TO  " + format.format(today(-36).getTime())));
    }

    /**
     * Builds and binds a row directly through the adapter with view type 0, so any position can be
     * read whether or not the list laid it out.
     */
    private static View row(ListDetailsActivity log, int position) {
        RecyclerView.ViewHolder holder = log.adapter.createViewHolder(log.recyclerView, 0);
        log.adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Grid sizes and first labels: 67 moods in 4 columns, 3 head symptoms in a horizontal row, and
     * 16 body symptoms.
     */
    @Test
    public void moodsAndSymptomsGrids() {
        MoodsActivity moods = Robolectric.buildActivity(MoodsActivity.class).setup().get();
        assertEquals(67, moods.recyclerView.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) moods.recyclerView.getLayoutManager()).getSpanCount());
        // getChildAt(0) needs a laid-out child; setup makes the activity visible, so the list has
        // laid out its first item.
        assertEquals("Angry", ((TextView) moods.recyclerView.getChildAt(0).findViewById(R.id.icon_name)).getText().toString());

        SymptomsActivity symptoms = Robolectric.buildActivity(SymptomsActivity.class).setup().get();
        assertEquals(3, symptoms.headRecyclerView.getAdapter().getItemCount());
        assertEquals(LinearLayoutManager.HORIZONTAL,
                ((LinearLayoutManager) symptoms.headRecyclerView.getLayoutManager()).getOrientation());
        assertEquals(16, symptoms.bodyRecyclerView.getAdapter().getItemCount());
        assertEquals("neck ache", ((TextView) symptoms.bodyRecyclerView.getChildAt(0).findViewById(R.id.icon_name)).getText().toString());
        // Building the symptoms screen must not make it close itself.
        assertFalse(symptoms.isFinishing());
    }
}
