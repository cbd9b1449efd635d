/*
 * Runs the home screen: it shows today's cycle status and the next period and fertile dates, and
 * opens the calendar, settings, notes and log screens. refreshPeriodInfo reads today's entry and
 * the cycle options from DatabaseHelper and fills the three text views. It runs in onCreate and
 * again whenever a screen started with request code 2 returns, which covers the calendar, settings
 * and notes buttons but not the log button. Back shows a dialog listing other apps, with exit,
 * cancel and rate buttons, instead of leaving directly.
 */
package com.briritec.periodtracker;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import c.c.b.b.h.a.mb2;
import c.c.b.b.a.u.c_2;
import app.ads.AdActivity;
import app.ads.CancelClickListener;
import app.ads.CrossPromoItemClickListener;
import app.ads.DatabaseHelper;
import app.ads.DatabaseHelper.CycleEntry;
import app.ads.ExitClickListener;
import app.ads.RateClickListener;
import app.grid.GridAdapter;

import com.briritec.liveperiodtracker.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;


public class MainActivity extends AdActivity {

    public TextView cycleInfoText, nextPeriodText, nextFertileText;
    public DatabaseHelper db;
    public int month, year, day;
    public CycleEntry dayEntry;
    public boolean newUser;

    /**
     * Filled by refreshPeriodInfo on each run.
     */
    public int daysUntilNext, cycleLength, avgCycleLength, ovulationLength, daysToOvulation;
    public boolean useAverage;
    public SimpleDateFormat dateFormat;
    public GregorianCalendar cal;

    /**
     * appNames and appIcons are handed to GridAdapter for the back-press dialog.
     */
    public String[] appNames = {"Ludo in Mobile", "Men Beard Hairstyle Editor", "Photo Video Maker with Music", "Gps Route\n Finder",
            "Video Cutter", "Mobile Drums", "Collage photo maker", "Caller Announcer", "Moving balls into hole"};
    public int[] appIcons = {R.drawable.caller, R.drawable.findcaller, R.drawable.indian, R.drawable.route, R.drawable.blurapp, R.drawable.calc, R.drawable.driving, R.drawable.snake, R.drawable.ringtone};

    // package names of the promoted apps
    public String[] appPackages = {"com.briritec.ludo", "com.briritec.beardmaneditor", "com.briritec.photovideomaker", "com.briritec.Gpsrouteaddressfinder", "com.briritec.videocutterzinn", "com.drummusic.mobiledrum", "com.briritec.collageforall", "com.briritec.callernametextannouncer", "com.briritec.movingballs"};


    public ImageView calendarButton, settingButton, noteButton, logButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);

        calendarButton = (ImageView) findViewById(R.id.bt_go_calendar_layout);
        settingButton = (ImageView) findViewById(R.id.setting_layout);
        noteButton = (ImageView) findViewById(R.id.bt_go_note_layout);
        logButton = (ImageView) findViewById(R.id.bt_go_log_layout);
        nextPeriodText = (TextView) findViewById(R.id.next_period);
        nextFertileText = (TextView) findViewById(R.id.next_fertile);

        db = new DatabaseHelper(this);
        cycleInfoText = (TextView) findViewById(R.id.tv);


        c_2 initListener = new c_2() {
        };
        mb2.a().a(this, null, initListener);

        if (isNetworkAvailable(this)) {
            setupBanner(R.id.linearAds);
        }

        SharedPreferences pref = getSharedPreferences("my_preferences", MODE_PRIVATE);
        // A missing key counts as a new user.
        newUser = pref.contains("newuser_pref1") ? pref.getBoolean("newuser_pref1", true) : true;

        // Runs after the text views and db are set up above, because it writes to all of them.
        refreshPeriodInfo();



        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, CalenderAct.class);
                // Request code 2 makes onActivityResult refresh the summary when this screen
                // returns.
                startActivityForResult(intent, 2);
            }
        });
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                startActivityForResult(intent, 2);
            }
        });
        noteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, AddNotesActivity.class);
                // Passes today's date as set by the last refreshPeriodInfo, with a month from 1 to
                // 12.
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                intent.putExtra("day", day);
                startActivityForResult(intent, 2);
            }
        });
        logButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ListDetailsActivity.class);
                // Started without a request code, so returning from the log does not refresh the
                // summary.
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return from these screens refreshes the summary.
        if (requestCode == 2) {
            refreshPeriodInfo();
        }


    }

    public final void refreshPeriodInfo() {
        // The helper is reopened and its entries rebuilt on each call, since this runs again after
        // other screens return.
        db.open();
        db.refreshEntries();
        dateFormat = new SimpleDateFormat("dd MMM");

        cal = new GregorianCalendar();
        cal.setTime(Calendar.getInstance().getTime());
        Calendar cal1;
        cal1 = new GregorianCalendar();

        // Adding 1 turns the 0-based Calendar.MONTH into 1 to 12.
        day = cal1.get(Calendar.DAY_OF_MONTH);
        month = cal1.get(Calendar.MONTH) + 1;
        year = cal1.get(Calendar.YEAR);


        dayEntry = db.getEntry(year, month, day);

        cycleLength = db.getOption("cycle_length", db.defaultCycleLength);
        ovulationLength = db.getOption("ovalution_length", db.defaultOvulationLength);
        avgCycleLength = db.getOption("avg_cycle_length", db.defaultCycleLength);
        useAverage = db.getBooleanOption("use_average_calculator", true);
        // With no entry for today, the three texts keep whatever they showed before.
        if (dayEntry != null) {
            // event types 1 and 2 mark days inside a period
            if (dayEntry.eventType == 1 || dayEntry.eventType == 2) {
                // Without any period entry, only the day-of-period text is set in this branch.
                if (db.periodEntries.size() > 0) {
                    int usedCycleLength;
                    if (useAverage) {
                        usedCycleLength = avgCycleLength;
                    } else {
                        usedCycleLength = cycleLength;
                    }
                    // Example: a used cycle length of 28 and a daysBetween of 3 give daysUntilNext
                    // 25. With ovulationLength 14, daysToOvulation is 11, and the fertile date
                    // shown is today plus 10.
                    daysUntilNext = usedCycleLength - db.periodEntries.get(0).date.daysBetween(cal);
                    daysToOvulation = daysUntilNext - ovulationLength;
                    nextPeriodText.setText(dateFormat.format(addDays(cal.getTime(), daysUntilNext)));
                    nextFertileText.setText(dateFormat.format(addDays(cal.getTime(), daysToOvulation - 1)));
                }
                cycleInfoText.setText("" + dayEntry.dayOfPeriod + "\n day of\n period");

            } else {
                if (db.periodEntries.size() > 0) {
                    // Same countdown as in the period branch, choosing the average or the manual
                    // length.
                    daysUntilNext = (useAverage ? avgCycleLength : cycleLength) - db.periodEntries.get(0).date.daysBetween(cal);
                    if (daysUntilNext < 0) {
                        // A negative count is shown by its absolute value through the
                        // next_period_delay format; -2 fills it with 2.
                        cycleInfoText.setText(String.format(getResources().getString(R.string.next_period_delay), Math.abs(daysUntilNext)));
                    } else if (daysUntilNext == 0) {
                        cycleInfoText.setText(getResources().getString(R.string.string_exp_today));
                    } else
                        cycleInfoText.setText(String.format(getResources().getString(R.string.next_period_left), daysUntilNext));


                    daysToOvulation = daysUntilNext - ovulationLength;
                    nextPeriodText.setText(dateFormat.format(addDays(cal.getTime(), daysUntilNext)));

                    nextFertileText.setText(dateFormat.format(addDays(cal.getTime(), daysToOvulation - 1)));
                }
            }
        }
    }


    public Date addDays(Date date, int days) {
        // Works in a fresh Calendar, so the Date passed in is not changed.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, days); //minus number would decrement the days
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
    public void onBackPressed() {
        // super.onBackPressed is never called here, so back alone does not close the activity; a
        // new dialog is built on every press.
        final Dialog dialog = new Dialog(this);

        //Requesting no title for the dialog and then setting the xml
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cross_promo);


        //getting the widgets from xml
        GridView grid = (GridView) dialog.findViewById(R.id.grid);
        GridAdapter adapt = new GridAdapter(this, appNames, appIcons);

        //setting adapter to grid view
        grid.setOnItemClickListener(new CrossPromoItemClickListener(MainActivity.this));
        grid.setAdapter(adapt);

        Button btn = (Button) dialog.findViewById(R.id.exitBtn);

        //setting onclick listener for click event
        btn.setOnClickListener(new ExitClickListener(MainActivity.this, dialog));
        final Button btnCancel = (Button) dialog.findViewById(R.id.cancelBtn);

        //setting onclick listener for click event
        btnCancel.setOnClickListener(new CancelClickListener(MainActivity.this, dialog));

        // Each dialog button gets a listener holding both this activity and the dialog.
        final Button btnRate = (Button) dialog.findViewById(R.id.rateme);
        btnRate.setOnClickListener(new RateClickListener(MainActivity.this, dialog));

        //showing the dialog
        dialog.show();
    }
}
