/*
 * Checks DatabaseHelper against a Robolectric database, with a new helper for each test. Each test
 * writes days through the helper, calls open() or reloadData() so that entries holds the stored
 * and derived days, and then reads types and day numbers through getDayType and getEntry. Offsets
 * count days from one fixed base day, so each expected value is a trace of the model's arithmetic.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** The rules of the data model: day types, day numbers, cycle figures, ending a period, stored days. */
@RunWith(RobolectricTestRunner.class)
public class DataModelTest {

    private DatabaseHelper db;

    @Before
    public void setUp() {
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    private static GregorianCalendar day(int offset) {
        GregorianCalendar date = new GregorianCalendar(2026, Calendar.MARCH, 1);
        date.add(Calendar.DATE, offset);
        return date;
    }

    private int type(int offset) {
        return db.getDayType(day(offset));
    }

    private DatabaseHelper.CycleEntry entry(int offset) {
        GregorianCalendar date = day(offset);
        return db.getEntry(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void startMakesPeriodDaysAndPredictsTheNextCycle() {
        db.setOption("use_average_calculator", 0);
        db.setOption("cycle_length", 30);
        db.markPeriodStart(day(0));
        // markPeriodStart only writes rows; the types come from the in-memory entries, which
        // open() rebuilds.
        db.open();
        int[] period = {1, 2, 2, 2, 2, 0};
        for (int i = 0; i < period.length; i++) {
            assertEquals("day " + i, period[i], type(i));
        }
        assertEquals(3, entry(2).dayOfPeriod);
        assertEquals(1, db.periodEntries.size());
        // predicted period days 30 to 34 after the start, ovulation 14 days before it, fertile before that
        for (int i = 30; i < 35; i++) {
            assertEquals("day " + i, 3, type(i));
        }
        assertEquals(0, type(35));
        // Day 16 is 14 days, the ovulation length, before the predicted start at day 30. Because
        // it lies in a predicted cycle it gets 7 rather than 5.
        assertEquals(7, type(16));
        assertEquals(17, entry(16).dayOfCycle);
        // Days 11 to 15 are 19 to 15 days before the next start, the five days above the ovulation
        // length, hence type 6.
        assertEquals(6, type(11));
        assertEquals(6, type(15));
        assertEquals(0, type(10));
        assertEquals(0, type(17));
        // with the average switch on (the default), the average of a single start is the default
        db.setOption("use_average_calculator", 1);
        db.reloadData();
        // With a cycle of 28, day 28 is predicted, while day 33 is 5 days into the second cycle
        // and so past the period length of 5.
        assertEquals(3, type(28));
        assertEquals(0, type(33));
    }

    @Test
    public void cycleFiguresComeFromTheGapsBetweenStarts() {
        db.markPeriodStart(day(0));
        db.markPeriodStart(day(30));
        db.markPeriodStart(day(56));
        db.open();
        assertEquals(28, db.averageCycle);
        assertEquals(26, db.shortestCycle);
        assertEquals(30, db.longestCycle);
        assertEquals(2, db.cyclesCount.intValue());
        assertEquals(28, db.getOption("avg_cycle_length", 0));
        assertEquals(30, db.getOption("maximum_cycle_length", 0));
        assertEquals(dayKey(56), DatabaseHelper.dateKey(db.periodEntries.get(0).date));
        // a past cycle: ovulation 14 days before the next stored start
        assertEquals(5, type(16));
        // Day 12 is 18 days before the stored start at day 30, inside the fertile range of 15 to
        // 19 days.
        assertEquals(4, type(12));
        assertEquals(2, entry(31).type);
        assertEquals(2, entry(31).dayOfPeriod);
    }

    private static String dayKey(int offset) {
        return DatabaseHelper.dateKey(day(offset));
    }

    @Test
    public void endingAPeriod() {
        db.markPeriodStart(day(0));
        db.markPeriodEnd(day(2));
        db.open();
        assertEquals(1, type(0));
        assertEquals(2, type(2));
        assertEquals(0, type(3));
        // Ending on day 2 clears days 3 and 4, then rewrites days 0 to 2 with the new length of 3;
        // day 0 keeps type 1.
        assertEquals(3, entry(1).periodLength);
        // on its first day the whole period goes
        db.markPeriodEnd(day(0));
        db.open();
        assertEquals(0, type(0));
        assertEquals(0, type(1));
        assertEquals(0, db.periodEntries.size());
    }

    @Test
    public void notesAndEventsMakeStoredDays() {
        assertNull(db.getCycleData(2026, 3, 5));
        // Day 4 has no row, so getEntry returns a new blank entry with event type 0, and saveCycle
        // inserts a row for it.
        DatabaseHelper.CycleEntry blank = entry(4);
        blank.note = "note";
        db.saveCycle(blank);
        blank.events.add(1);
        db.saveCycleEvents(blank);
        db.open();
        DatabaseHelper.CycleEntry stored = db.getCycleData(2026, 3, 5);
        assertEquals("note", stored.note);
        assertEquals(1, stored.events.get(0).intValue());
        // The day holds no period but is kept because of its note; with no period starts, no
        // derived days are added.
        assertEquals(1, db.entries.size());
        // an intensity saved from an entry read before the period was marked keeps the period day
        DatabaseHelper.CycleEntry stale = entry(10);
        db.markPeriodStart(day(10));
        stale.intensity = 3;
        // saveCycleEvents only updates intensity on an existing row, so the stale entry's event
        // type 0 does not overwrite the 1 that markPeriodStart wrote.
        db.saveCycleEvents(stale);
        assertEquals(1, db.getCycleData(2026, 3, 11).eventType);
        assertEquals(3, db.getCycleData(2026, 3, 11).intensity);
    }
}
