/*
 * Builds the log screen. onCreate rebuilds db.entries directly from a joined query over the data,
 * notes and symptoms tables, calls refreshEntries, and lists the entries newest first in a
 * RecyclerView through EntryAdapter. It also fills the summary views for today: the day of period
 * and the start and end dates when today is a period day, or otherwise the countdown to the next
 * period, based on the first entry in periodEntries and the chosen cycle length. All of this is
 * built in onCreate, and onDestroy closes the helper.
 */
package com.briritec.periodtracker;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdActivity;
import app.ads.DatabaseHelper;
import app.ads.DatabaseHelper.CycleEntry;
import app.ads.EntryAdapter;

import com.briritec.liveperiodtracker.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;


public class ListDetailsActivity extends AdActivity {

    public DatabaseHelper db;
    public ImageView backButton;
    public TextView pLengthText, cLengthText, startDateText, endDateText, daysText;
    public int month, year, day;
    public CycleEntry dayEntry;
    public int daysUntilNext, cycleLength, avgCycleLength, ovulationLength, daysToOvulation;
    public boolean useAverage;
    public int periodDay, daysLeftInPeriod;
    public SimpleDateFormat dateFormat;
    public GregorianCalendar cal;

    public CycleEntry cycleEntry;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public Toolbar toolbar;
    public EntryAdapter adapter;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        db = new DatabaseHelper(this);
        db.open();
        // The vector is cleared before it is refilled, so entries from an earlier load are not
        // listed twice.
        db.entries.removeAllElements();
        SQLiteDatabase dbRead = db.database;
        // The left outer joins keep every data row even without a note or symptom. A date with
        // several symptoms yields several rows with the same eventdate, which the loop folds into
        // one entry. Ordering by eventdate keeps those rows adjacent and makes dayCount run in
        // date order.
        Cursor c = dbRead.rawQuery("select data.eventdate, eventtype, intensity, content, symptom, plength from data left outer join notes on data.eventdate=notes.eventdate " +
                "left outer join symptoms on data.eventdate=symptoms.eventdate order by data.eventdate", null);

        CycleEntry entry = null;
        String lastEventdate = "";
        ArrayList<Integer> eventSymptoms = new ArrayList<Integer>();
        // Counts dates present in the data since the last event-type-1 row, not calendar days; a
        // start row followed by rows on the next two stored dates gives 1, 2, 3.
        int dayCount = 1;
        while (c.moveToNext()) {
            if (!lastEventdate.equals(c.getString(0))) {
                // complete last entry
                if (entry != null) {
                    // dayCount still holds the value set when this entry was started, because it
                    // changes only after the next date begins.
                    entry.dayOfPeriod = dayCount;
                    entry.events = eventSymptoms;
                    // Days with no event type, no note and no symptoms are left out of the list.
                    if (entry.eventType != 0 || !entry.note.isEmpty() || entry.events.size() > 0) {
                        db.entries.add(entry);
                    }
                }

                // start new
                lastEventdate = c.getString(0);
                int eventType = c.getInt(1);
                // eventdate is read as four year digits, two month digits and two day digits; the
                // month has 1 subtracted because GregorianCalendar months start at 0.
                int year = Integer.parseInt(lastEventdate.substring(0, 4), 10);
                int month = Integer.parseInt(lastEventdate.substring(4, 6), 10);
                int day = Integer.parseInt(lastEventdate.substring(6, 8), 10);
                GregorianCalendar cal = new GregorianCalendar(year, month - 1, day);
                int intensity = c.getInt(2);
                String content = c.getString(3);
                if (content == null) content = "";
                entry = new CycleEntry();
                entry.eventType = eventType;
                entry.date.setTime(cal.getTime());
                // An intensity of 0 or below is stored as 1.
                entry.intensity = (intensity > 0 ? intensity : 1);
                entry.note = content;
                eventSymptoms = new ArrayList<Integer>();
                if (c.getInt(4) != 0) eventSymptoms.add(c.getInt(4)); // ignore n/a

                // event type 1 starts a period
                if (eventType == 1) {
                    dayCount = 1;
                } else {
                    dayCount++;
                }

                // The period length comes from the first row of the date, like the type and note.
                entry.periodLength = c.getInt(5);

            } else {
                // A further row for the same date only adds its symptom to that date's list.
                eventSymptoms.add(c.getInt(4));
            }
        }
        c.close();

        // The loop completes an entry only when the next date starts, so the last date is
        // completed here with the same filter.
        if (entry != null) {
            entry.events = eventSymptoms;
            entry.dayOfPeriod = dayCount;
            if (entry.eventType != 0 || !entry.note.isEmpty() || entry.events.size() > 0) {
                db.entries.add(entry);
            }
        }
        System.gc();
        // Called after db.entries is rebuilt, before getEntry and periodEntries are read below.
        db.refreshEntries();

        ArrayList<CycleEntry> logEntries = new ArrayList<CycleEntry>();
        cal = new GregorianCalendar();
        cal.setTime(Calendar.getInstance().getTime());

        // newest entries first
        for (int i = 0; i < db.entries.size(); i++) {
            cycleEntry = db.entries.get(i);
            // Inserting each entry at index 0 reverses the ascending eventdate order.
            logEntries.add(0, cycleEntry);
        }


        // The layout is set after the data load, so every findViewById call must stay below this
        // line.
        setContentView(R.layout.log1);


        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        if (isNetworkAvailable(this)) {
            setupBanner(R.id.linearAds);
        }


        Calendar now = new GregorianCalendar();

        day = now.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH starts at 0, and getEntry is called with a month from 1 to 12.
        month = now.get(Calendar.MONTH) + 1;
        year = now.get(Calendar.YEAR);


        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        pLengthText = (TextView) this.findViewById(R.id.pLength_text);
        cLengthText = (TextView) this.findViewById(R.id.cLength_text);
        startDateText = (TextView) this.findViewById(R.id.startDate);
        endDateText = (TextView) this.findViewById(R.id.endDate);


        recyclerView = (RecyclerView) findViewById(R.id.listview);
        emptyView = (TextView) findViewById(R.id.empty_view);
        daysText = (TextView) this.findViewById(R.id.pDaysText);

        // Formats a date as a two-digit day and a short month name.
        dateFormat = new SimpleDateFormat("dd MMM");


        dayEntry = db.getEntry(year, month, day);
        cycleLength = db.getOption("cycle_length", db.defaultCycleLength);
        ovulationLength = db.getOption("ovalution_length", db.defaultOvulationLength);
        avgCycleLength = db.getOption("avg_cycle_length", db.defaultCycleLength);
        useAverage = db.getBooleanOption("use_average_calculator", true);
        // With no entry for today, the day text and dates are left unset; only the cycle length
        // and the list are filled.
        if (dayEntry != null) {
            // event types 1 and 2 mark days inside a period
            if (dayEntry.eventType == 1 || dayEntry.eventType == 2) {
                daysText.setText(dayEntry.dayOfPeriod + "\n day of \n period");

                pLengthText.setText(Integer.toString(dayEntry.periodLength));

                // Example: periodLength 5 and dayOfPeriod 2 give daysLeftInPeriod 3 and periodDay
                // 2, so the start shows today minus 1 and the end shows today plus 3.
                daysLeftInPeriod = dayEntry.periodLength - dayEntry.dayOfPeriod;
                periodDay = dayEntry.periodLength - daysLeftInPeriod;
                dateFormat = new SimpleDateFormat("dd MMM");
                startDateText.setText(dateFormat.format(addDays(cal.getTime(), -(periodDay - 1))));
                endDateText.setText(dateFormat.format(addDays(cal.getTime(), daysLeftInPeriod)));

            } else {

                if (db.periodEntries.size() > 0) {
                    pLengthText.setText(Integer.toString(db.periodEntries.get(0).periodLength));
                    // The chosen cycle length minus the count from daysBetween. If daysBetween
                    // gives 30 and the length is 28, daysUntilNext is -2 and the text reads 2 days
                    // late.
                    daysUntilNext = (useAverage ? (avgCycleLength - db.periodEntries.get(0).date.daysBetween(cal)) : cycleLength - db.periodEntries.get(0).date.daysBetween(cal));
                    if (daysUntilNext < 0) {
                        daysText.setText("Next Period\n" + Math.abs(daysUntilNext) + "\n days late");
                    } else if (daysUntilNext == 0) {
                        daysText.setText("Period \n Expected \nToday");
                    } else
                        daysText.setText("Next Period\n" + daysUntilNext + "\n days left");


                    daysToOvulation = daysUntilNext - ovulationLength;
                    // The predicted period runs from today plus daysUntilNext for periodLength
                    // days; with daysUntilNext 5 and a length of 4, the end is today plus 8.
                    startDateText.setText(dateFormat.format(addDays(cal.getTime(), daysUntilNext)));

                    endDateText.setText(dateFormat.format(addDays(cal.getTime(), daysUntilNext + db.periodEntries.get(0).periodLength - 1)));

                }

                else {
                    // With no period entries, the period_length option is shown instead; the try
                    // keeps a failure there from stopping the screen setup.
                    try {
                        pLengthText.setText(Integer.toString(db.getOption("period_length", db.defaultPeriodLength)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }

        DividerItemDecoration dividerDecoration = new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL);
        Drawable dividerdrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.divider);
        dividerDecoration.setDrawable(dividerdrawable);


        recyclerView.addItemDecoration(dividerDecoration);


        // The cycle-length view shows maximum_cycle_length, with defaultCycleLength as the
        // fallback, not cycleLength.
        int maxCycleLength = db.getOption("maximum_cycle_length", db.defaultCycleLength);
        cLengthText.setText(Integer.toString(maxCycleLength));




        // The adapter holds logEntries, the reversed list, which is separate from db.entries.
        adapter = new EntryAdapter(this, logEntries, getPackageName(), getResources());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }


    /**
     * Calendar.add carries over into the month and year, so adding 3 days to the 30th of a 31-day
     * month gives the 2nd of the next month; negative counts step back.
     */
    public Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);

        return cal.getTime();
    }

    @Override
    public void onDestroy() {
        try {
            // Closing is wrapped so that a failure there still lets super.onDestroy run.
            if (db != null) db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled here; every other item goes to the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
