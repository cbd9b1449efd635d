/*
 * Shows and edits the stored record for one calendar day: period start and end, an intensity from
 * 1 to 4, and event check boxes numbered 1 to 21. onCreate reads the day from the launching
 * intent, opens the DatabaseHelper, loads or creates that day's CycleEntry and pushes it onto the
 * controls through showEntry. The activity is itself the click listener for the period boxes,
 * intensity buttons and prev/next buttons; each change is written to the store and followed by a
 * backup request. Prev and next move selectedDate by one day, and updateDateText reloads the entry
 * for the new day. store stays open until onDestroy closes it.
 */
package com.briritec.periodtracker;

import android.app.backup.BackupManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AdActivity;
import app.ads.DatabaseHelper;

import com.briritec.liveperiodtracker.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AddNotesActivity extends AdActivity implements View.OnClickListener {
    public DatabaseHelper store;
    /**
     * year, month and day hold the day being shown, with month 1-based as in the intent;
     * updateDateText rewrites them after prev/next.
     */
    public int year;
    public int month;
    public int day;
    public LinearLayout notesLayout;
    public Calendar today;
    public CheckBox periodEndCheck;
    /**
     * The same day as a calendar with a 0-based month; prev/next step this value and then derive
     * year, month and day from it.
     */
    public GregorianCalendar selectedDate;
    public ImageView backButton;
    public LinearLayout periodStartLayout;
    public LinearLayout periodEndLayout;
    /**
     * Not null after onCreate, because a missing database row is replaced by a fresh CycleEntry;
     * every onClick branch that saves writes through this object.
     */
    public DatabaseHelper.CycleEntry entry;
    public CheckBox periodStartCheck;
    public RadioButton intensityButton1;
    public RadioButton intensityButton2;
    public RadioButton intensityButton3;
    public RadioButton intensityButton4;
    /**
     * Drives whether the intensity buttons are enabled; set by showEntry from eventType and by the
     * start and end boxes.
     */
    public boolean periodActive = false ;
    public RelativeLayout periodLayout;
    /**
     * When true, which is also the value if the extra is absent, the period section is hidden.
     */
    public boolean periodDisplay;
    public TextView dateText ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_notes_layout1);
        dateText= findViewById(R.id.date_text);
        notesLayout = findViewById(R.id.notesLay) ;
        periodEndCheck = findViewById(R.id.pECb) ;
        periodStartLayout = findViewById(R.id.pslay) ;
        periodEndLayout = findViewById(R.id.pelay) ;
        periodStartCheck = findViewById(R.id.psCb) ;
        backButton = findViewById(R.id.back);
        periodLayout = findViewById(R.id.periodLay);
        if (isNetworkAvailable(this)){
            // Show Ad Banner
            setupBanner(R.id.linearAds);
        }
        Intent old = getIntent();
        // Missing extras fall back to these defaults; month arrives 1-based.
        year = old.getIntExtra("year", 1970);
        month = old.getIntExtra("month", 1);
        day = old.getIntExtra("day", 1);
        periodDisplay = old.getBooleanExtra("period_display",true);
        if(periodDisplay){
            periodLayout.setVisibility(View.GONE);
        }
        else{
            periodLayout.setVisibility(View.VISIBLE);
        }
        // GregorianCalendar months are 0-based, so month 3 from the intent becomes index 2.
        selectedDate = new GregorianCalendar(year, month-1, day);
        selectedDate.setTime(selectedDate.getTime());
        store = new DatabaseHelper(this);
        store.open();
        entry = store.getCycleData(year, month, day);
        // With no stored row for the day, a new entry is built so later code can use entry without
        // null checks.
        if (entry == null)
            entry = new DatabaseHelper.CycleEntry(0, new GregorianCalendar(year, month - 1, day), 0, 1, store.cyclesCount.intValue());

        DateFormat format = DateFormat.getDateInstance(DateFormat.LONG);

        // today is captured once, and updateDateText compares against this same instance, so
        // relative labels stay tied to when the activity opened.
        today = Calendar.getInstance();
        // Relative labels apply only when month and year match today's; a day difference of one
        // picks tomorrow or yesterday. If today is the 10th, day 11 gives "tomorrow" and day 9
        // gives "Yesterday", while the 1st of the next month falls through to the long date
        // because the month differs.
        if (day == today.get(Calendar.DATE)&&(month == (today.get(Calendar.MONTH) + 1))&&(year == today.get(Calendar.YEAR))){
            dateText.setText("Today ");
        }else if (((day - today.get(Calendar.DATE)) == 1) && month == (today.get(Calendar.MONTH) + 1)&&(year == today.get(Calendar.YEAR))){
            dateText.setText("tomorrow ");
        }else if (((today.get(Calendar.DATE)- day) == 1) && month == (today.get(Calendar.MONTH) + 1)&&(year == today.get(Calendar.YEAR))){
            dateText.setText("Yesterday ");
        }else{
            dateText.setText(String.format("%s", format.format(entry.date.getTime())));
        }

        notesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the current fields, which follow prev/next moves because updateDateText
                // rewrites them.
                Intent nt = new Intent(AddNotesActivity.this, NotesActivity.class);
                nt.putExtra("year", year);
                nt.putExtra("month", month);
                nt.putExtra("day", day);
                startActivity(nt);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        periodStartCheck.setOnClickListener(this);
        periodEndCheck.setOnClickListener(this);


        intensityButton1 = findViewById(R.id.periodIntensity1);
        intensityButton2 =  findViewById(R.id.periodIntensity2);
        intensityButton3 = findViewById(R.id.periodIntensity3);
        intensityButton4 =  findViewById(R.id.periodIntensity4);
        // Runs only after the four intensity buttons are found, since showEntry checks and enables
        // them.
        showEntry();

        intensityButton1.setOnClickListener(this);
        intensityButton2.setOnClickListener(this);
        intensityButton3.setOnClickListener(this);
        intensityButton4.setOnClickListener(this);

        findViewById(R.id.btnPrev).setOnClickListener(this);
        findViewById(R.id.btnNext).setOnClickListener(this);

    }


    /**
     * store is null if onCreate did not reach its assignment. Otherwise this closes the table
     * opened by open().
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (store != null) {
            store.close();
        }
    }

    @Override
    public void onClick(View v) {
        Date newTime;
        switch (v.getId()) {
            case R.id.psCb:
                // Start: records the start, then turns intensity on.
                store.markPeriodStart(entry.date);
                periodActive = true;
                enableIntensity();
                requestBackup();
                break;
            case R.id.pECb:
                // End: unchecks the start box, records the end and turns intensity off; the end
                // box itself is cleared the next time showEntry runs.
                periodStartCheck.setChecked(false);
                store.markPeriodEnd(entry.date);
                periodActive = false;
                enableIntensity();
                requestBackup();
                break;
            case R.id.periodIntensity1:
                // Each intensity button stores its number in entry and saves the whole entry,
                // including its current events.
                entry.intensity = 1;
                store.saveCycleEvents(entry);
                requestBackup();
                break;
            case R.id.periodIntensity2:
                entry.intensity = 2;
                store.saveCycleEvents(entry);
                requestBackup();
                break;
            case R.id.periodIntensity3:
                entry.intensity = 3;
                store.saveCycleEvents(entry);
                requestBackup();
                break;
            case R.id.periodIntensity4:
                entry.intensity = 4;
                store.saveCycleEvents(entry);
                requestBackup();
                break;
            case R.id.btnPrev:
                // Calendar.add rolls over month and year, so stepping back from the 1st lands on
                // the last day of the previous month.
                Date time = selectedDate.getTime();
                Calendar cal = Calendar.getInstance();
                cal.setTime(time);
                cal.add(Calendar.DATE, -1);
                newTime = cal.getTime();
                selectedDate.setTime(newTime);
                updateDateText();
                break;
            case R.id.btnNext:
                Date time2 = selectedDate.getTime();
                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(time2);
                cal2.add(Calendar.DATE, 1);
                newTime = cal2.getTime();
                selectedDate.setTime(newTime);
                updateDateText();
                break;
            // Any other view sent here unchecks both period boxes, then rebuilds the events list
            // from scratch out of the checked boxes named label_details_ev1 through
            // label_details_ev21 and saves it.
            default:
                periodEndCheck.setChecked(false);
                periodStartCheck.setChecked(false);
                String pack = this.getPackageName();
                entry.events.clear();
                for (int i = 1; i < 22; i++) {
                    // getIdentifier returns 0 when no id has that name, so missing numbers are
                    // skipped.
                    int currViewId = getResources().getIdentifier(String.format("label_details_ev%d", i), "id", pack);
                    if (currViewId != 0) {
                        CheckBox currCB = findViewById(currViewId);
                        if (currCB.isChecked())
                            entry.events.add(i);
                    }
                }
                store.saveCycleEvents(entry);
                requestBackup();
        }
    }

    public final void updateDateText() {
        DateFormat format = DateFormat.getDateInstance(DateFormat.LONG);
        year = selectedDate.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based; adding one restores the 1-based month that getCycleData and
        // the intent extras use.
        month = selectedDate.get(Calendar.MONTH) + 1;
        day = selectedDate.get(Calendar.DATE);
        entry = store.getCycleData(year, month, day);
        if (entry == null)
            entry = new DatabaseHelper.CycleEntry(0, new GregorianCalendar(year, month - 1, day), 0, 1, store.cyclesCount.intValue());
        if (day == today.get(Calendar.DATE)&&(month == (today.get(Calendar.MONTH) + 1))&&(year == today.get(Calendar.YEAR))){
            dateText.setText("Today ");
        }else if (((day - today.get(Calendar.DATE)) == 1) && month == (today.get(Calendar.MONTH) + 1)&&(year == today.get(Calendar.YEAR))){
            dateText.setText("tomorrow ");
        }else if (((today.get(Calendar.DATE)- day) == 1) && month == (today.get(Calendar.MONTH) + 1)&&(year == today.get(Calendar.YEAR))){
            dateText.setText("Yesterday ");
        }else{
            dateText.setText(String.format("%s", format.format(entry.date.getTime())));
        }
        // Runs last so the controls reflect the newly loaded entry.
        showEntry();
    }

    /** Shows the entry's period boxes, intensity and event boxes on the controls. */
    public final void showEntry() {
        // eventType 1 disables the start box; types 1 and 2 both show it checked and make
        // intensity selectable.
        if (entry.eventType == 1) {
            periodStartCheck.setEnabled(false);
        } else {
            periodStartCheck.setEnabled(true);
        }
        // The end box is cleared whenever an entry is shown.
        periodEndCheck.setChecked(false);
        if ((entry.eventType == 1) || (entry.eventType == 2)) {
            periodStartCheck.setChecked(true);
            periodActive = true;
        } else {
            periodStartCheck.setChecked(false);
            periodActive = false;
        }

        switch (entry.intensity) {
            case 1:
                intensityButton1.setChecked(true);
                break;
            case 2:
                intensityButton2.setChecked(true);
                break;
            case 3:
                intensityButton3.setChecked(true);
                break;
            case 4:
                intensityButton4.setChecked(true);
                break;
            default:
                ((RadioGroup) intensityButton1.getParent()).clearCheck();
                break;
        }

        enableIntensity();

        String pack = getPackageName();
        // Uses the same id lookup as onClick; each existing box is checked exactly when its number
        // is in entry.events.
        for (int i = 1; i < 22; i++) {
            int currViewId = getResources().getIdentifier(String.format("label_details_ev%d", i), "id", pack);
            if (currViewId != 0) {
                ((CheckBox) findViewById(currViewId)).setChecked(entry.events.contains(i));
            }
        }
    }

    /** The intensity buttons can be picked only while the period is active. */
    public final void enableIntensity() {
        intensityButton1.setEnabled(periodActive);
        intensityButton2.setEnabled(periodActive);
        intensityButton3.setEnabled(periodActive);
        intensityButton4.setEnabled(periodActive);
    }

    public final void requestBackup() {
        // dataChanged tells the Android backup service that app data changed so it schedules a
        // backup; onClick calls this after each save.
        BackupManager bckMngr = new BackupManager(this);
        bckMngr.dataChanged();
    }
}
