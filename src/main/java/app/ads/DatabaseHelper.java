package app.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

/**
 * The app's data: stored days (data, notes and symptoms tables, eventdate as yyyyMMdd), settings
 * (options table) and what is derived from the stored period starts. A new helper has the database
 * open; open() also loads the stored days.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "periodtracker.db";
    public static final String BACKUP_NAME = "periodtracker_backup.db";

    public Integer defaultPeriodLength = 5;
    public Integer defaultCycleLength = 28;
    public Integer defaultOvulationLength = 14;
    public Integer defaultMaxCycleLength = 28;

    public final Context context;
    public SQLiteDatabase database;
    /** Stored days in date order; after reloadData also the derived days (predicted, fertile, ovulation). */
    public Vector<CycleEntry> entries = new Vector<CycleEntry>();
    /** Period starts, newest first. */
    public List<CycleEntry> periodEntries = new ArrayList<CycleEntry>();
    public int averageCycle, shortestCycle, longestCycle;
    public Integer cyclesCount = 0;

    /**
     * One day. eventType is what is stored (1 first day of a period, 2 a later period day, 0 none);
     * type is derived (1 period start, 2 period day, 3 predicted period day, 4 or 6 fertile, 5 or 7
     * ovulation, 0 none; 6 and 7 lie in a cycle whose next start is predicted).
     */
    public static class CycleEntry {
        public int eventType;
        public DayCountCalendar date = new DayCountCalendar();
        public int type;
        public int intensity = 1;
        public int periodLength;
        public int dayOfCycle;
        public int dayOfPeriod;
        public String note = "";
        public List<Integer> events = new ArrayList<Integer>();

        public CycleEntry() {
        }

        public CycleEntry(int eventType, GregorianCalendar date, int type, int intensity, int periodLength) {
            this.eventType = eventType;
            this.date.setTime(date.getTime());
            this.type = type;
            this.intensity = intensity;
            this.periodLength = periodLength;
        }
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table data (eventdate text primary key, eventtype integer, intensity integer, plength integer)");
        db.execSQL("create table notes (eventdate text primary key, content text)");
        db.execSQL("create table symptoms (eventdate text, symptom integer)");
        db.execSQL("create table options (name text primary key, value text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        reloadData();
    }

    // settings

    public int getOption(String name, int defaultValue) {
        Cursor c = database.rawQuery("select value from options where name = ?", new String[]{name});
        int value = c.moveToFirst() ? Integer.parseInt(c.getString(0)) : defaultValue;
        c.close();
        return value;
    }

    public boolean getBooleanOption(String name, boolean defaultValue) {
        return getOption(name, defaultValue ? 1 : 0) == 1;
    }

    public void setOption(String name, int value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", Integer.toString(value));
        database.replace("options", null, values);
    }

    // stored days

    public static String dateKey(Calendar date) {
        return String.format(Locale.US, "%04d%02d%02d", date.get(Calendar.YEAR),
                date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
    }

    /** The stored day, month 1-12, or null when the day has no row. */
    public CycleEntry getCycleData(int year, int month, int day) {
        GregorianCalendar date = new GregorianCalendar(year, month - 1, day);
        String[] key = {dateKey(date)};
        Cursor c = database.rawQuery("select eventtype, intensity, plength from data where eventdate = ?", key);
        CycleEntry entry = c.moveToFirst() ? new CycleEntry(c.getInt(0), date, 0, c.getInt(1), c.getInt(2)) : null;
        c.close();
        if (entry == null) {
            return null;
        }
        c = database.rawQuery("select content from notes where eventdate = ?", key);
        if (c.moveToFirst() && c.getString(0) != null) {
            entry.note = c.getString(0);
        }
        c.close();
        c = database.rawQuery("select symptom from symptoms where eventdate = ?", key);
        while (c.moveToNext()) {
            entry.events.add(c.getInt(0));
        }
        c.close();
        return entry;
    }

    /** Stores the day's row (a new row takes the entry's event type) with its intensity, and its event ids. */
    public void saveCycleEvents(CycleEntry entry) {
        String[] key = {dateKey(entry.date)};
        ContentValues values = new ContentValues();
        values.put("intensity", entry.intensity);
        if (database.update("data", values, "eventdate = ?", key) == 0) {
            insertDay(entry);
        }
        database.delete("symptoms", "eventdate = ?", key);
        for (Integer event : entry.events) {
            values = new ContentValues();
            values.put("eventdate", key[0]);
            values.put("symptom", event);
            database.insert("symptoms", null, values);
        }
    }

    /** Stores the day's note; the day gets a row so that it shows in the log. */
    public void saveCycle(CycleEntry entry) {
        String key = dateKey(entry.date);
        if (eventTypeOf(entry.date) < 0) {
            insertDay(entry);
        }
        ContentValues values = new ContentValues();
        values.put("eventdate", key);
        values.put("content", entry.note);
        database.replace("notes", null, values);
    }

    private void insertDay(CycleEntry entry) {
        ContentValues values = new ContentValues();
        values.put("eventdate", dateKey(entry.date));
        values.put("eventtype", entry.eventType);
        values.put("intensity", entry.intensity);
        values.put("plength", entry.periodLength);
        database.insert("data", null, values);
    }

    /** The stored event type of the day, or -1 when it has no row. */
    private int eventTypeOf(Calendar date) {
        Cursor c = database.rawQuery("select eventtype from data where eventdate = ?", new String[]{dateKey(date)});
        int type = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        return type;
    }

    private void setEventType(Calendar date, int eventType, int periodLength) {
        ContentValues values = new ContentValues();
        values.put("eventtype", eventType);
        values.put("plength", periodLength);
        if (database.update("data", values, "eventdate = ?", new String[]{dateKey(date)}) == 0) {
            values.put("eventdate", dateKey(date));
            values.put("intensity", 1);
            database.insert("data", null, values);
        }
    }

    /** The period starts on the date and lasts period_length days. */
    public void markPeriodStart(Calendar date) {
        int length = getOption("period_length", defaultPeriodLength);
        GregorianCalendar day = new GregorianCalendar();
        day.setTime(date.getTime());
        for (int i = 0; i < length; i++) {
            setEventType(day, i == 0 ? 1 : 2, length);
            day.add(Calendar.DATE, 1);
        }
    }

    /** The period holding the date ends on it; on its first day the whole period goes. */
    public void markPeriodEnd(Calendar date) {
        GregorianCalendar day = new GregorianCalendar();
        day.setTime(date.getTime());
        int type = eventTypeOf(day);
        if (type == 1) {
            setEventType(day, 0, 0);
        }
        day.add(Calendar.DATE, 1);
        while (eventTypeOf(day) == 2) {
            setEventType(day, 0, 0);
            day.add(Calendar.DATE, 1);
        }
        if (type == 2) {
            // the days left take the new length
            List<GregorianCalendar> days = new ArrayList<GregorianCalendar>();
            day.setTime(date.getTime());
            while ((type = eventTypeOf(day)) == 2 || type == 1) {
                days.add((GregorianCalendar) day.clone());
                if (type == 1) break;
                day.add(Calendar.DATE, -1);
            }
            for (int i = 0; i < days.size(); i++) {
                setEventType(days.get(i), i == days.size() - 1 && type == 1 ? 1 : 2, days.size());
            }
        }
    }

    /** Reads the stored days into entries, derives their types and adds the derived days. */
    public void reloadData() {
        entries.removeAllElements();
        Cursor c = database.rawQuery("select eventdate from data order by eventdate", null);
        while (c.moveToNext()) {
            String date = c.getString(0);
            CycleEntry entry = getCycleData(Integer.parseInt(date.substring(0, 4)),
                    Integer.parseInt(date.substring(4, 6)), Integer.parseInt(date.substring(6, 8)));
            if (!isBlank(entry)) {
                entries.add(entry);
            }
        }
        c.close();
        refreshEntries();
        addDerivedDays();
    }

    // a day with no event type, note or event; the log leaves such days out too
    private static boolean isBlank(CycleEntry entry) {
        return entry.eventType == 0 && entry.note.isEmpty() && entry.events.isEmpty();
    }

    /**
     * Derives from the stored days in entries: the period starts, the cycle figures (written to
     * avg_cycle_length and maximum_cycle_length) and each day's type and day numbers.
     */
    public void refreshEntries() {
        for (Iterator<CycleEntry> it = entries.iterator(); it.hasNext(); ) {
            if (isBlank(it.next())) {
                it.remove();
            }
        }
        Collections.sort(entries, new Comparator<CycleEntry>() {
            @Override
            public int compare(CycleEntry a, CycleEntry b) {
                return a.date.compareTo(b.date);
            }
        });
        periodEntries = new ArrayList<CycleEntry>();
        for (CycleEntry entry : entries) {
            if (entry.eventType == 1) {
                periodEntries.add(0, entry);
            }
        }
        cyclesCount = Math.max(0, periodEntries.size() - 1);
        averageCycle = shortestCycle = defaultCycleLength;
        longestCycle = defaultMaxCycleLength;
        if (cyclesCount > 0) {
            int sum = 0;
            shortestCycle = Integer.MAX_VALUE;
            longestCycle = 0;
            for (int i = 0; i < cyclesCount; i++) {
                int gap = periodEntries.get(i + 1).date.daysBetween(periodEntries.get(i).date);
                sum += gap;
                shortestCycle = Math.min(shortestCycle, gap);
                longestCycle = Math.max(longestCycle, gap);
            }
            averageCycle = Math.round((float) sum / cyclesCount);
        }
        setOption("avg_cycle_length", averageCycle);
        setOption("maximum_cycle_length", longestCycle);
        for (CycleEntry entry : entries) {
            applyType(entry);
        }
    }

    private void applyType(CycleEntry entry) {
        int cycle = getBooleanOption("use_average_calculator", true) ? averageCycle
                : getOption("cycle_length", defaultCycleLength);
        int period = getOption("period_length", defaultPeriodLength);
        int ovulation = getOption("ovalution_length", defaultOvulationLength);
        entry.type = entry.eventType;
        entry.dayOfCycle = entry.dayOfPeriod = 0;
        CycleEntry start = null, next = null;
        for (CycleEntry s : periodEntries) {
            if (!s.date.after(entry.date)) {
                start = s;
                break;
            }
            next = s;
        }
        if (start == null) {
            return;
        }
        int days = start.date.daysBetween(entry.date);
        if (entry.eventType == 1 || entry.eventType == 2) {
            entry.dayOfCycle = entry.dayOfPeriod = days + 1;
            return;
        }
        int untilNext;
        if (next == null) {
            // after the latest start the cycles are predicted
            int cycles = days / cycle;
            days = days % cycle;
            if (cycles > 0 && days < period) {
                entry.type = 3;
                entry.dayOfCycle = entry.dayOfPeriod = days + 1;
                return;
            }
            untilNext = cycle - days;
        } else {
            untilNext = entry.date.daysBetween(next.date);
        }
        entry.dayOfCycle = days + 1;
        if (untilNext == ovulation) {
            entry.type = next == null ? 7 : 5;
        } else if (untilNext > ovulation && untilNext <= ovulation + 5) {
            entry.type = next == null ? 6 : 4;
        }
    }

    // the days with a derived type that have no stored entry, up to twelve predicted cycles ahead
    private void addDerivedDays() {
        if (periodEntries.isEmpty()) {
            return;
        }
        Set<String> stored = new HashSet<String>();
        for (CycleEntry entry : entries) {
            stored.add(dateKey(entry.date));
        }
        int cycle = getBooleanOption("use_average_calculator", true) ? averageCycle
                : getOption("cycle_length", defaultCycleLength);
        GregorianCalendar day = new GregorianCalendar();
        day.setTime(periodEntries.get(periodEntries.size() - 1).date.getTime());
        GregorianCalendar end = new GregorianCalendar();
        end.setTime(periodEntries.get(0).date.getTime());
        end.add(Calendar.DATE, 12 * cycle);
        int period = getOption("period_length", defaultPeriodLength);
        for (; !day.after(end); day.add(Calendar.DATE, 1)) {
            if (!stored.contains(dateKey(day))) {
                CycleEntry entry = new CycleEntry(0, day, 0, 1, period);
                applyType(entry);
                if (entry.type != 0) {
                    entries.add(entry);
                }
            }
        }
    }

    /** The day's entry, month 1-12; a blank entry for a day with nothing. */
    public CycleEntry getEntry(int year, int month, int day) {
        GregorianCalendar date = new GregorianCalendar(year, month - 1, day);
        String key = dateKey(date);
        for (CycleEntry entry : entries) {
            if (dateKey(entry.date).equals(key)) {
                return entry;
            }
        }
        return new CycleEntry(0, date, 0, 1, getOption("period_length", defaultPeriodLength));
    }

    public int getDayType(Calendar date) {
        return getEntry(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH)).type;
    }

    /**
     * true copies the database to the backup file on external storage, false copies it back.
     * false when there is nothing to copy or the copy fails.
     */
    public boolean transferData(boolean backup) {
        File databaseFile = context.getDatabasePath(DATABASE_NAME);
        File backupFile = new File(Environment.getExternalStorageDirectory(), BACKUP_NAME);
        File from = backup ? databaseFile : backupFile;
        File to = backup ? backupFile : databaseFile;
        if (!from.exists()) {
            return false;
        }
        close();
        try {
            to.getParentFile().mkdirs();
            InputStream in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            database = getWritableDatabase();
        }
    }
}
