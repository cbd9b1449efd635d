/*
 * Shows one month as a six-week grid of day cells coloured from stored cycle data, moves between
 * months by buttons or horizontal flings, and opens a per-day action menu on long press. onCreate
 * binds the 42 cells and the info panel, opens the DatabaseHelper and sets the shown month from
 * the saved bundle or from today; onResume then calls refreshCalendar to paint the grid from the
 * helper's loaded entries. Long presses and taps turn a cell back into a day with the same offset
 * arithmetic that refreshCalendar uses to lay days out, then call showDayInfo to fill the panel.
 * Menu items that write period marks go through notifyDataChanged, which reloads the helper's data
 * before redrawing.
 */
package com.briritec.periodtracker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import app.ads.AdActivity;
import app.ads.DatabaseHelper;
import app.ads.CalendarBridge;

import com.briritec.liveperiodtracker.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

import k.a.a.a.f_2;
import k.a.a.a.g_2;
import k.a.a.a.m;
import k.a.a.a.o;

import org.joda.time.LocalDate;
import org.joda.time.Months;

/**
 * Touch input reaches this activity in two ways: dispatchTouchEvent passes every event to
 * gestureDetector as well as to the views, and each day cell sends long presses to onLongClick.
 * The shown month lives in month and year, and every cell-to-day mapping depends on
 * firstDayOffSet, which refreshCalendar sets.
 */
public class CalenderAct extends AdActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Opened in onCreate and closed in onDestroy. Every other method reads entries, day types and
     * options through it, so it must be assigned before refreshCalendar or showDayInfo runs.
     */
    public DatabaseHelper databaseHelper;
    /**
     * Today's date as set by resetToToday or restored from the bundle. currentDay also splits the
     * current month's long-press menus into days up to today and later days, and it is the day the
     * add-note panel opens.
     */
    public int currentDay;
    public int currentMonth;
    public int currentYear;
    /**
     * The displayed month, 1 to 12, and its year. goNext and goPrev wrap month and carry the
     * change into year.
     */
    public int month;
    public int year;
    /**
     * Grid position of the 1st of the shown month, 1 to 7, set by refreshCalendar. A 0-based cell
     * index i shows day i - firstDayOffSet + 2, so with a value of 4 the 1st sits at index 3, the
     * fourth cell.
     */
    public int firstDayOffSet;
    /**
     * Key passed to the f_2 sequence built in onResume and to the g_2.a call in goCurrent.
     */
    public static final String ARG_ID="info_id";

    /**
     * Each cell is bound and given the long-click listener in onCreate. The rest of the code
     * reaches cells through cellIds and findViewById instead.
     */
    public CalendarCell dayCell01;
    public CalendarCell dayCell02;
    public CalendarCell dayCell03;
    public CalendarCell dayCell04;
    public CalendarCell dayCell05;
    public CalendarCell dayCell06;
    public CalendarCell dayCell07;
    public CalendarCell dayCell08;
    public CalendarCell dayCell09;
    public CalendarCell dayCell10;
    public CalendarCell dayCell11;
    public CalendarCell dayCell12;
    public CalendarCell dayCell13;
    public CalendarCell dayCell14;
    public CalendarCell dayCell15;
    public CalendarCell dayCell16;
    public CalendarCell dayCell17;
    public CalendarCell dayCell18;
    public CalendarCell dayCell19;
    public CalendarCell dayCell20;
    public CalendarCell dayCell21;
    public CalendarCell dayCell22;
    public CalendarCell dayCell23;
    public CalendarCell dayCell24;
    public CalendarCell dayCell25;
    public CalendarCell dayCell26;
    public CalendarCell dayCell27;
    public CalendarCell dayCell28;
    public CalendarCell dayCell29;
    public CalendarCell dayCell30;
    public CalendarCell dayCell31;
    public CalendarCell dayCell32;
    public CalendarCell dayCell33;
    public CalendarCell dayCell34;
    public CalendarCell dayCell35;
    public CalendarCell dayCell36;
    public CalendarCell dayCell37;
    public CalendarCell dayCell38;
    public CalendarCell dayCell39;
    public CalendarCell dayCell40;
    public CalendarCell dayCell41;
    public CalendarCell dayCell42;
    /**
     * Label on the today button, set to today's day number on every refreshCalendar call.
     */
    public TextView todayText;
    public ImageView backButton;
    /**
     * Panel views whose visibility showDayInfo switches: addNoteLayout when the day has neither
     * info nor a note, displayInfoLayout with displayInfoText for info, and noteTextLayout with
     * noteScrollLayout and noteText for notes.
     */
    public RelativeLayout addNoteLayout;
    public TextView noteText;
    public TextView displayInfoText;
    public LinearLayout noteTextLayout;
    public LinearLayout noteScrollLayout;
    public LinearLayout displayInfoLayout;
    /**
     * Ids in grid order, six rows of seven. refreshCalendar, onLongClick and handleCalendarButton
     * all turn an index in this array into a day of the month, so reordering it moves days into
     * other cells.
     */
    public final int[] cellIds = {
            R.id.cal01, R.id.cal02, R.id.cal03, R.id.cal04, R.id.cal05, R.id.cal06, R.id.cal07,
            R.id.cal08, R.id.cal09, R.id.cal10, R.id.cal11, R.id.cal12, R.id.cal13, R.id.cal14,
            R.id.cal15, R.id.cal16, R.id.cal17, R.id.cal18, R.id.cal19, R.id.cal20, R.id.cal21,
            R.id.cal22, R.id.cal23, R.id.cal24, R.id.cal25, R.id.cal26, R.id.cal27, R.id.cal28,
            R.id.cal29, R.id.cal30, R.id.cal31, R.id.cal32, R.id.cal33, R.id.cal34, R.id.cal35,
            R.id.cal36, R.id.cal37, R.id.cal38, R.id.cal39, R.id.cal40, R.id.cal41, R.id.cal42
    };
    public int calendarId = R.id.calendar;
    /**
     * Cycle settings read from the helper in onCreate and again on each showDayInfo call, where
     * they decide the fertile level shown for a day.
     */
    public int cycleLength;
    public int ovulationLength;
    public int avgCycleLength;
    public boolean useAverageCalculator;
    /**
     * While false, dispatchTouchEvent returns the gesture detector's result instead of the views'
     * result.
     */
    public boolean touchPassThrough = false;
    /**
     * Built in onCreate around a FlingGestureListener. dispatchTouchEvent dereferences it, so it
     * must exist before touches arrive.
     */
    public GestureDetector gestureDetector;
    /**
     * Id of the cell that showed today the last time refreshCalendar drew today's month; onResume
     * anchors the first hint to it. It stays at cal11 until such a draw happens.
     */
    public int currentCellId = R.id.cal11;

    /**
     * The order matters. reloadData refreshes the helper's cached entries before refreshCalendar
     * paints from them, and BackupManager.dataChanged then asks Android to schedule a backup.
     * Every menu item that calls markPeriodStart or markPeriodEnd ends here.
     */
    public static void notifyDataChanged(CalenderAct calenderAct) {
        calenderAct.databaseHelper.reloadData();
        calenderAct.refreshCalendar();
        new BackupManager(calenderAct).dataChanged();
    }

    /**
     * Moves forward one month, so month 12 becomes 1 and year goes up by one, then redraws the
     * cells and flips the ViewFlipper. The fling listener calls this with a null view.
     */
    public void goNext(View view) {
        this.month++;
        if (this.month > 12) {
            this.month = 1;
            this.year++;
        }
        this.calendarId = R.id.calendar;
        refreshCalendar();
        ViewFlipper viewFlipper = findViewById(R.id.mainwidget);
        // New content enters from one parent width to the right while the old leaves to the left,
        // over 250 ms.
        TranslateAnimation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        // Both animations are installed before showPrevious so that the flip uses them.
        inAnimation.setDuration(250);
        inAnimation.setInterpolator(new AccelerateInterpolator());
        viewFlipper.setInAnimation(inAnimation);
        TranslateAnimation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        outAnimation.setDuration(250);
        outAnimation.setInterpolator(new AccelerateInterpolator());
        viewFlipper.setOutAnimation(outAnimation);
        viewFlipper.showPrevious();
    }

    /**
     * Mirror of goNext. Month 1 wraps to 12 and year drops by one. The new view slides in from one
     * parent width to the left while the old one leaves to the right, and the flipper moves the
     * other way with showNext.
     */
    public void goPrev(View view) {
        this.month--;
        if (this.month < 1) {
            this.month = 12;
            this.year--;
        }
        this.calendarId = R.id.calendar;
        refreshCalendar();
        ViewFlipper viewFlipper = findViewById(R.id.mainwidget);
        TranslateAnimation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inAnimation.setDuration(250);
        inAnimation.setInterpolator(new AccelerateInterpolator());
        viewFlipper.setInAnimation(inAnimation);
        TranslateAnimation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        outAnimation.setDuration(250);
        outAnimation.setInterpolator(new AccelerateInterpolator());
        viewFlipper.setOutAnimation(outAnimation);
        viewFlipper.showNext();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 1 needs RESULT_OK and extras. Request 2 reloads, refreshes and schedules a
        // backup, and request 5 only reloads. All three end in the refresh below; any other code
        // returns without refreshing.
        if (requestCode != 1) {
            if (requestCode == 2) {
                this.databaseHelper.reloadData();
                refreshCalendar();
                new BackupManager(this).dataChanged();
            } else if (requestCode != 5) {
                return;
            } else {
                this.databaseHelper.reloadData();
            }
        } else if (resultCode != RESULT_OK) {
            return;
        } else {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            // The month extra holds a 0-based month as text, so "0" becomes month 1. A missing or
            // non-numeric month or year makes parseInt throw NumberFormatException.
            this.month = Integer.parseInt(extras.getString("month")) + 1;
            this.year = Integer.parseInt(extras.getString("year"));
        }
        refreshCalendar();
    }

    /**
     * Turns the pressed cell into a day, updates the panel for it, and builds a dialog whose items
     * depend on how far the shown month is from today's month and on the day's type from
     * getDayType. Each item either writes a period mark and redraws, starts AddNotesActivity and
     * finishes this activity, or starts HelpActivity while this one stays open.
     */
    @Override
    public boolean onLongClick(View view) {
        final int cellIndex;
        int id = view.getId();
        int index = 0;
        // Linear search of cellIds. A view that is not in the array leaves cellIndex at 42, one
        // past the last cell.
        while (true) {
            if (index >= 42) {
                cellIndex = 42;
                break;
            } else if (this.cellIds[index] == id) {
                cellIndex = index;
                break;
            } else {
                index++;
            }
        }
        final int cellOffset = cellIndex - this.firstDayOffSet;
        // Same mapping as refreshCalendar. With firstDayOffSet 4, cell index 3 gives 3 - 4 + 2 =
        // day 1.
        final int day = cellOffset + 2;
        showDayInfo(this.year, this.month, day);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        // GregorianCalendar months are 0-based, hence month - 1.
        final GregorianCalendar selectedDate = new GregorianCalendar(this.year, this.month - 1, day);
        GregorianCalendar monthStart = new GregorianCalendar(this.year, this.month - 1, 1);
        // Today's month and year come from a new calendar, not from currentMonth or currentYear.
        int todayMonth = gregorianCalendar.get(Calendar.MONTH);
        int todayYear = gregorianCalendar.get(Calendar.YEAR);
        // Both sides are moved to the 1st and turned into LocalDate, which drops the time of day,
        // so monthsBetween counts whole calendar months. A shown month just before today's gives
        // -1, older months give less than -1, and later months give a positive count.
        gregorianCalendar.set(todayYear, todayMonth, 1);
        LocalDate monthStartDate = new LocalDate(monthStart.getTime());
        int monthDiff = Months.monthsBetween(new LocalDate(gregorianCalendar.getTime()), monthStartDate).getMonths();
        if (monthDiff == 0) {
            // Only reached when the shown month is today's month. Types 1 and 2 get period-editing
            // menus, and other types depend on whether the day is on or before currentDay.
            int dayType = this.databaseHelper.getDayType(selectedDate);
            if (dayType == 1) {
                // Items 0 and 3 share one path that calls markPeriodEnd and then redraws. Add Note
                // starts AddNotesActivity and finishes this activity; Help starts HelpActivity and
                // leaves this one open.
                builder.setItems(new String[]{"Period Ends", "Add Note", "Help", "Remove Period"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0 || i == 3) {
                            CalenderAct.this.databaseHelper.markPeriodEnd(selectedDate);
                            CalenderAct.notifyDataChanged(CalenderAct.this);
                        } else if (i == 1) {
                            Intent intent = new Intent(CalenderAct.this, AddNotesActivity.class);
                            intent.putExtra("year", CalenderAct.this.year);
                            intent.putExtra("month", CalenderAct.this.month);
                            intent.putExtra("day", day);
                            CalenderAct.this.startActivity(intent);
                            CalenderAct.this.finish();
                        } else if (i == 2) {
                            Intent intent2 = new Intent(CalenderAct.this, HelpActivity.class);
                            intent2.putExtra("year", CalenderAct.this.year);
                            intent2.putExtra("month", CalenderAct.this.month);
                            intent2.putExtra("day", day);
                            CalenderAct.this.startActivity(intent2);
                        }
                    }
                });
            } else if (dayType == 2) {
                builder.setItems(new String[]{"Period Ends", "Add More", "Help", "Period Starts"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Items 0 and 3 write a mark and fall through to notifyDataChanged. The
                        // note item, the help item and any other index return first, so none of
                        // them reloads or redraws.
                        if (i == 0) {
                            CalenderAct.this.databaseHelper.markPeriodEnd(selectedDate);
                        } else if (i == 3) {
                            CalenderAct.this.databaseHelper.markPeriodStart(selectedDate);
                        } else if (i == 1) {
                            Intent intent = new Intent(CalenderAct.this, AddNotesActivity.class);
                            intent.putExtra("year", CalenderAct.this.year);
                            intent.putExtra("month", CalenderAct.this.month);
                            intent.putExtra("day", day);
                            CalenderAct.this.startActivity(intent);
                            CalenderAct.this.finish();
                            return;
                        } else if (i == 2) {
                            Intent intent2 = new Intent(CalenderAct.this, HelpActivity.class);
                            intent2.putExtra("year", CalenderAct.this.year);
                            intent2.putExtra("month", CalenderAct.this.month);
                            intent2.putExtra("day", day);
                            CalenderAct.this.startActivity(intent2);
                            return;
                        } else {
                            return;
                        }
                        CalenderAct.notifyDataChanged(CalenderAct.this);
                    }
                });
            } else {
                // Days up to today may start a period; later days of the current month get only
                // the notes and help menu.
                if (this.currentDay >= day) {
                    if (!(dayType == 1 || dayType == 2)) {
                        builder.setItems(new String[]{"Period Starts", "Add more", "Help"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (i == 0) {
                                    CalenderAct.this.databaseHelper.markPeriodStart(selectedDate);
                                    CalenderAct.notifyDataChanged(CalenderAct.this);
                                } else if (i == 1) {
                                    Intent intent = new Intent(CalenderAct.this, AddNotesActivity.class);
                                    intent.putExtra("year", CalenderAct.this.year);
                                    intent.putExtra("month", CalenderAct.this.month);
                                    intent.putExtra("day", day);
                                    // This menu sends period_display as false along with the date;
                                    // the other menus send the date alone.
                                    intent.putExtra("period_display", false);
                                    CalenderAct.this.startActivity(intent);
                                    CalenderAct.this.finish();
                                } else if (i == 2) {
                                    Intent intent2 = new Intent(CalenderAct.this, HelpActivity.class);
                                    intent2.putExtra("year", CalenderAct.this.year);
                                    intent2.putExtra("month", CalenderAct.this.month);
                                    intent2.putExtra("day", day);
                                    CalenderAct.this.startActivity(intent2);
                                }
                            }
                        });
                    }
                } else {
                    builder.setItems(new String[]{"Add More", "Help"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (i == 0) {
                                Intent intent = new Intent(CalenderAct.this, AddNotesActivity.class);
                                intent.putExtra("year", CalenderAct.this.year);
                                intent.putExtra("month", CalenderAct.this.month);
                                intent.putExtra("day", day);
                                CalenderAct.this.startActivity(intent);
                                CalenderAct.this.finish();
                            } else if (i == 1) {
                                Intent intent2 = new Intent(CalenderAct.this, HelpActivity.class);
                                intent2.putExtra("year", CalenderAct.this.year);
                                intent2.putExtra("month", CalenderAct.this.month);
                                intent2.putExtra("day", day);
                                CalenderAct.this.startActivity(intent2);
                            }
                        }
                    });
                }
            }
        } else if (monthDiff == -1) {
            int dayType = this.databaseHelper.getDayType(selectedDate);
            if (dayType != 1 && dayType != 2) {
                builder.setItems(new String[]{"Period Starts", "Add more", "Help"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0) {
                            CalenderAct.this.databaseHelper.markPeriodStart(selectedDate);
                            CalenderAct.notifyDataChanged(CalenderAct.this);
                        } else if (i == 1) {
                            Intent intent = new Intent(CalenderAct.this, AddNotesActivity.class);
                            intent.putExtra("year", CalenderAct.this.year);
                            intent.putExtra("month", CalenderAct.this.month);
                            intent.putExtra("day", day);
                            CalenderAct.this.startActivity(intent);
                            CalenderAct.this.finish();
                        } else if (i == 2) {
                            Intent intent2 = new Intent(CalenderAct.this, HelpActivity.class);
                            intent2.putExtra("year", CalenderAct.this.year);
                            intent2.putExtra("month", CalenderAct.this.month);
                            intent2.putExtra("day", day);
                            CalenderAct.this.startActivity(intent2);
                        }
                    }
                });
            } else if (dayType != 2 && dayType != 1) {
                if (!(dayType == 2 || dayType == 5)) {
                    builder.setItems(new String[]{"Period Ends", "Add More", "Help", "Period Starts"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (i == 0) {
                                CalenderAct.this.databaseHelper.markPeriodEnd(selectedDate);
                            } else if (i == 3) {
                                CalenderAct.this.databaseHelper.markPeriodStart(selectedDate);
                            } else if (i == 1) {
                                Intent intent = new Intent(CalenderAct.this, AddNotesActivity.class);
                                intent.putExtra("year", CalenderAct.this.year);
                                intent.putExtra("month", CalenderAct.this.month);
                                intent.putExtra("day", day);
                                CalenderAct.this.startActivity(intent);
                                CalenderAct.this.finish();
                                return;
                            } else if (i == 2) {
                                Intent intent2 = new Intent(CalenderAct.this, HelpActivity.class);
                                intent2.putExtra("year", CalenderAct.this.year);
                                intent2.putExtra("month", CalenderAct.this.month);
                                intent2.putExtra("day", day);
                                CalenderAct.this.startActivity(intent2);
                                return;
                            } else {
                                return;
                            }
                            CalenderAct.notifyDataChanged(CalenderAct.this);
                        }
                    });
                } else {
                    builder.setItems(new String[]{"PE", "Add Note", "Help", "PS"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (i == 0) {
                                Intent intent = new Intent(CalenderAct.this, AddNotesActivity.class);
                                intent.putExtra("year", CalenderAct.this.year);
                                intent.putExtra("month", CalenderAct.this.month);
                                intent.putExtra("day", day);
                                CalenderAct.this.startActivity(intent);
                                CalenderAct.this.finish();
                            } else if (i == 1) {
                                Intent intent2 = new Intent(CalenderAct.this, HelpActivity.class);
                                intent2.putExtra("year", CalenderAct.this.year);
                                intent2.putExtra("month", CalenderAct.this.month);
                                intent2.putExtra("day", day);
                                CalenderAct.this.startActivity(intent2);
                            }
                        }
                    });
                }
            } else {
                builder.setItems(new String[]{"Period Ends", "Add Note", "Help", "Remove Period"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0 || i == 3) {
                            CalenderAct.this.databaseHelper.markPeriodEnd(selectedDate);
                            CalenderAct.notifyDataChanged(CalenderAct.this);
                        } else if (i == 1) {
                            Intent intent = new Intent(CalenderAct.this, AddNotesActivity.class);
                            intent.putExtra("year", CalenderAct.this.year);
                            intent.putExtra("month", CalenderAct.this.month);
                            intent.putExtra("day", day);
                            CalenderAct.this.startActivity(intent);
                            CalenderAct.this.finish();
                        } else if (i == 2) {
                            Intent intent2 = new Intent(CalenderAct.this, HelpActivity.class);
                            intent2.putExtra("year", CalenderAct.this.year);
                            intent2.putExtra("month", CalenderAct.this.month);
                            intent2.putExtra("day", day);
                            CalenderAct.this.startActivity(intent2);
                        }
                    }
                });
            }
        } else if (monthDiff < -1) {
            // Two or more months back: untyped days may still start a period. Days of type 1 or 2
            // get notes, help and Remove Period, and Remove Period calls markPeriodEnd and
            // redraws.
            int dayType = this.databaseHelper.getDayType(selectedDate);
            if (dayType != 1 && dayType != 2) {
                builder.setItems(new String[]{"Period Starts", "Add more", "Help"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0) {
                            CalenderAct.this.databaseHelper.markPeriodStart(selectedDate);
                            CalenderAct.notifyDataChanged(CalenderAct.this);
                        } else if (i == 1) {
                            Intent intent = new Intent(CalenderAct.this, AddNotesActivity.class);
                            intent.putExtra("year", CalenderAct.this.year);
                            intent.putExtra("month", CalenderAct.this.month);
                            intent.putExtra("day", day);
                            CalenderAct.this.startActivity(intent);
                            CalenderAct.this.finish();
                        } else if (i == 2) {
                            Intent intent2 = new Intent(CalenderAct.this, HelpActivity.class);
                            intent2.putExtra("year", CalenderAct.this.year);
                            intent2.putExtra("month", CalenderAct.this.month);
                            intent2.putExtra("day", day);
                            CalenderAct.this.startActivity(intent2);
                        }
                    }
                });
            } else if (dayType != 2 && dayType != 1) {
                builder.setItems(new String[]{"Add Note", "Help"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0) {
                            Intent intent = new Intent(CalenderAct.this, AddNotesActivity.class);
                            intent.putExtra("year", CalenderAct.this.year);
                            intent.putExtra("month", CalenderAct.this.month);
                            intent.putExtra("day", day);
                            CalenderAct.this.startActivity(intent);
                            CalenderAct.this.finish();
                        } else if (i == 1) {
                            Intent intent2 = new Intent(CalenderAct.this, HelpActivity.class);
                            intent2.putExtra("year", CalenderAct.this.year);
                            intent2.putExtra("month", CalenderAct.this.month);
                            intent2.putExtra("day", day);
                            CalenderAct.this.startActivity(intent2);
                        }
                    }
                });
            } else {
                builder.setItems(new String[]{"Add Note", "Help", "Remove Period"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0) {
                            Intent intent = new Intent(CalenderAct.this, AddNotesActivity.class);
                            intent.putExtra("year", CalenderAct.this.year);
                            intent.putExtra("month", CalenderAct.this.month);
                            intent.putExtra("day", day);
                            CalenderAct.this.startActivity(intent);
                            CalenderAct.this.finish();
                        } else if (i == 1) {
                            Intent intent2 = new Intent(CalenderAct.this, HelpActivity.class);
                            intent2.putExtra("year", CalenderAct.this.year);
                            intent2.putExtra("month", CalenderAct.this.month);
                            intent2.putExtra("day", day);
                            CalenderAct.this.startActivity(intent2);
                        } else if (i == 2) {
                            CalenderAct.this.databaseHelper.markPeriodEnd(selectedDate);
                            CalenderAct.notifyDataChanged(CalenderAct.this);
                        }
                    }
                });
            }
        } else if (monthDiff > 0) {
            // Any later month offers only notes and help, so no period mark can be written there.
            builder.setItems(new String[]{"Add More", "Help"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (i == 0) {
                        Intent intent = new Intent(CalenderAct.this, AddNotesActivity.class);
                        intent.putExtra("year", CalenderAct.this.year);
                        intent.putExtra("month", CalenderAct.this.month);
                        intent.putExtra("day", day);
                        CalenderAct.this.startActivity(intent);
                        CalenderAct.this.finish();
                    } else if (i == 1) {
                        Intent intent2 = new Intent(CalenderAct.this, HelpActivity.class);
                        intent2.putExtra("year", CalenderAct.this.year);
                        intent2.putExtra("month", CalenderAct.this.month);
                        intent2.putExtra("day", day);
                        CalenderAct.this.startActivity(intent2);
                    }
                }
            });
        } else {
            builder.setItems(new String[]{"Add More", "Help"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (i == 0) {
                        Intent intent = new Intent(CalenderAct.this, AddNotesActivity.class);
                        intent.putExtra("year", CalenderAct.this.year);
                        intent.putExtra("month", CalenderAct.this.month);
                        intent.putExtra("day", day);
                        CalenderAct.this.startActivity(intent);
                        CalenderAct.this.finish();
                    } else if (i == 1) {
                        Intent intent2 = new Intent(CalenderAct.this, HelpActivity.class);
                        intent2.putExtra("year", CalenderAct.this.year);
                        intent2.putExtra("month", CalenderAct.this.month);
                        intent2.putExtra("day", day);
                        CalenderAct.this.startActivity(intent2);
                    }
                }
            });
        }
        // Returning true tells Android the long press was consumed, so no click is performed after
        // it.
        builder.create().show();
        return true;
    }

    /**
     * Redraws first, so currentCellId already points at today's cell when the first hint is
     * attached to it. Three hints are then added in order to an f_2 sequence keyed by ARG_ID: the
     * today cell, date_layout and bt_today. Each gets the sequence_dismiss text and its own
     * help_msg string.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshCalendar();

        m config = new m();
        config.a = 200L;
        f_2 sequence = new f_2(this, ARG_ID);
        sequence.g = new CalendarBridge(this);
        sequence.e = config;

        o tooltip = new o(this);
        tooltip.c.setCorner(30);
        int color = ContextCompat.getColor(this, R.color.button_black);
        tooltip.c.setTextColor(color);
        String cellHint = getResources().getString(R.string.help_msg1);
        tooltip.c.setText(cellHint);

        g_2.b_2 hint1 = new g_2.b_2(this);
        View currentDateCell = findViewById(currentCellId);
        hint1.a(currentDateCell);
        g_2.a(hint1.c, tooltip);
        g_2.b(hint1.c, 30);
        g_2.a(hint1.c, 50);
        String dismissText = getResources().getString(R.string.sequence_dismiss);
        g_2.a(hint1.c, dismissText);
        hint1.b = 0;
        sequence.a(hint1.a());

        g_2.b_2 hint2 = new g_2.b_2(this);
        hint2.b = 1;
        hint2.a = false;
        hint2.a(findViewById(R.id.date_layout));
        g_2.a(hint2.c, dismissText);
        String dateHint = getResources().getString(R.string.help_msg2);
        g_2.b(hint2.c, dateHint);
        sequence.a(hint2.a());

        g_2.b_2 hint3 = new g_2.b_2(this);
        hint3.a(findViewById(R.id.bt_today));
        g_2.a(hint3.c, dismissText);
        String todayHint = getResources().getString(R.string.help_msg3);
        g_2.b(hint3.c, todayHint);
        hint3.b = 0;
        sequence.a(hint3.a());
        // When sequence.c is set, the value of sequence.a.a() controls the next step. A value of
        // -1 returns with nothing started; a positive value polls that many entries off sequence.b
        // before the size check. sequence.a() is called only if sequence.b still holds entries.
        if (sequence.c) {
            if (sequence.a.a() == -1) {
                return;
            }
            sequence.f = sequence.a.a();
            if (sequence.f > 0) {
                for (int i = 0; i < sequence.f; i++) {
                    sequence.b.poll();
                }
            }
        }
        if (sequence.b.size() > 0) {
            sequence.a();
        }

    }

    /**
     * Repaints all 42 cells for month and year. It reads two preferences, writes the title,
     * computes firstDayOffSet, then walks the grid with a calendar that starts on the 1st and
     * advances one day per visible cell, matching that calendar against the helper's entries.
     */
    @SuppressLint({"DefaultLocale"})
    public final void refreshCalendar() {
        int[] ids = this.cellIds;
        boolean showCycle;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // startofweek is stored as a string. A non-numeric value or a value of another type keeps
        // 0, which gives the Sunday-first layout; only 1 changes the layout.
        Integer startOfWeek = 0;
        try {
            startOfWeek = Integer.parseInt(defaultSharedPreferences.getString("startofweek", startOfWeek.toString()));
        } catch (NumberFormatException e) {
        } catch (ClassCastException e) {
        }
        try {
            // show_cycle defaults to true, also when it is stored with another type. When false,
            // every cell's day-of-cycle number is set to 0.
            showCycle = defaultSharedPreferences.getBoolean("show_cycle", true);
        } catch (ClassCastException e) {
            showCycle = true;
        }
        GregorianCalendar gregorianCalendar = new GregorianCalendar(this.year, this.month - 1, 1);
        TextView textView = findViewById(R.id.top_title);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM yyyy");
        // The "%s" format uses only its first argument, so the title is just the formatted month
        // and year. The cycle averages reach only the content description on the next lines.
        textView.setText(String.format("%s", simpleDateFormat.format(gregorianCalendar.getTime()), this.databaseHelper.averageCycle, this.databaseHelper.shortestCycle, this.databaseHelper.longestCycle));
        Resources resources = getResources();
        textView.setContentDescription(String.format("%s - %s %d - %s %d - %s %d", simpleDateFormat.format(gregorianCalendar.getTime()), resources.getString(R.string.label_average_cycle), this.databaseHelper.averageCycle, resources.getString(R.string.label_shortest_cycle), this.databaseHelper.shortestCycle, resources.getString(R.string.label_longest_cycle), this.databaseHelper.longestCycle));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a month starting on Wednesday
        // gets 4 in the Sunday-first grid. With startofweek 1 the grid starts on Monday: the value
        // drops by one, and Sunday's 0 wraps to 7, the last column.
        this.firstDayOffSet = gregorianCalendar.get(Calendar.DAY_OF_WEEK);
        int actualMaximum = gregorianCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (startOfWeek == 1) {
            this.firstDayOffSet--;
            if (this.firstDayOffSet == 0) {
                this.firstDayOffSet = 7;
            }
        }
        // Today's date is read once per refresh. Its month is shifted to 1-12 so it can be
        // compared with month.
        GregorianCalendar today = new GregorianCalendar();
        int todayDay = today.get(Calendar.DAY_OF_MONTH);
        int todayMonth = today.get(Calendar.MONTH) + 1;
        int todayYear = today.get(Calendar.YEAR);
        this.todayText.setText(Integer.toString(todayDay));
        // cellNumber is 1-based, so dayIndex is 0 for the 1st. Cells before the 1st or past
        // actualMaximum are hidden; a 30-day month with offset 4 hides cells 1 to 3 and 34 to 42.
        for (int cellNumber = 1; cellNumber <= 42; cellNumber++) {
            CalendarCell calendarCell = (CalendarCell) findViewById(ids[cellNumber - 1]);
            int dayIndex = cellNumber - this.firstDayOffSet;
            int dayOfMonth = dayIndex + 1;
            if (dayIndex < 0 || dayIndex >= actualMaximum) {
                calendarCell.setVisibility(View.INVISIBLE);
            } else {
                calendarCell.setText(String.format("%d", dayOfMonth));
                calendarCell.setVisibility(View.VISIBLE);
                // Linear search using GregorianCalendar.equals against the walking calendar, which
                // compares both the time and the calendar settings. The first equal entry wins,
                // and no match leaves the cell with type 0.
                Iterator<DatabaseHelper.CycleEntry> iterator = this.databaseHelper.entries.iterator();
                DatabaseHelper.CycleEntry cycleEntry = null;
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    DatabaseHelper.CycleEntry entry = iterator.next();
                    if (entry.date.equals(gregorianCalendar)) {
                        cycleEntry = entry;
                        break;
                    }
                }
                boolean isToday = false;
                // Today's cell is flagged current and its id is kept in currentCellId for
                // onResume's first hint.
                if (dayOfMonth == todayDay && this.month == todayMonth && this.year == todayYear) {
                    isToday = true;
                    this.currentCellId = ids[cellNumber - 1];
                }
                calendarCell.setYear(this.year);
                calendarCell.setMonth(this.month);
                calendarCell.setDay(dayOfMonth);
                calendarCell.setCurrent(isToday);
                // Intercourse and note flags are cleared before the entry is applied, so flags
                // from a previously shown month do not stay on the same cell.
                calendarCell.setIntercourse(false);
                calendarCell.setNotes(false);
                if (cycleEntry != null) {
                    calendarCell.setType(cycleEntry.type);
                    calendarCell.setDayofcycle(showCycle ? cycleEntry.dayOfCycle : 0);
                    calendarCell.setIntensity(cycleEntry.intensity);
                    Iterator<Integer> noteTypeIterator = cycleEntry.events.iterator();
                    while (noteTypeIterator.hasNext()) {
                        // type 1 marks intercourse, every other type counts as a note
                        if (noteTypeIterator.next().intValue() == 1) {
                            calendarCell.setIntercourse(true);
                        } else {
                            calendarCell.setNotes(true);
                        }
                    }
                    // A non-empty free-text note also sets the notes flag when the entry has no
                    // note events.
                    if (!cycleEntry.note.isEmpty()) {
                        calendarCell.setNotes(true);
                    }
                    // With an entry, the note layout is shown with that entry's note. The
                    // showDayInfo call that follows then sets the panel again.
                    this.noteTextLayout.setVisibility(View.VISIBLE);
                    this.noteScrollLayout.setVisibility(View.GONE);
                    this.noteText.setText(cycleEntry.note);
                } else {
                    calendarCell.setType(0);
                    calendarCell.setDayofcycle(0);
                }
                // Called for each visible cell with today's day number and the shown year and
                // month, so the panel ends up describing that day of the shown month.
                showDayInfo(this.year, this.month, todayDay);
                calendarCell.updateAppearance();
                // Advanced only for visible cells, so the calendar always holds the date of the
                // next visible cell.
                gregorianCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    /**
     * Turns horizontal flings into month changes. onFling returns false in every path, so the
     * fling is reported as unhandled to whoever drives the detector.
     */
    public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

        private FlingGestureListener() {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // Gestures that drift more than 250 px vertically are ignored. A leftward move of
                // more than 120 px faster than 200 px/s, such as x 400 to 250, shows the next
                // month; the mirror rightward move shows the previous month.
                if (Math.abs(e1.getY() - e2.getY()) > 250.0f) {
                    return false;
                }
                if (e1.getX() - e2.getX() > 120.0f && Math.abs(velocityX) > 200.0f) {
                    CalenderAct.this.goNext(null);
                } else if (e2.getX() - e1.getX() > 120.0f && Math.abs(velocityX) > 200.0f) {
                    CalenderAct.this.goPrev(null);
                }
            } catch (Exception e) {
            }
            return false;
        }
    }

    /**
     * Rereads the four cycle options, picks an info string from the entry's type, and sets the
     * visibility of the four panel layouts. It is called from refreshCalendar, onLongClick and
     * handleCalendarButton.
     */
    @SuppressLint({"DefaultLocale"})
    public final void showDayInfo(int year, int month, int day) {
        String info;
        DatabaseHelper.CycleEntry entry = this.databaseHelper.getEntry(year, month, day);
        DatabaseHelper helper = this.databaseHelper;
        // Options are reread on each call, so changed settings apply at the next panel update.
        this.cycleLength = helper.getOption("cycle_length", helper.defaultCycleLength);
        this.ovulationLength = helper.getOption("ovalution_length", helper.defaultOvulationLength);
        this.avgCycleLength = helper.getOption("avg_cycle_length", helper.defaultCycleLength);
        this.useAverageCalculator = this.databaseHelper.getBooleanOption("use_average_calculator", true);
        // Threshold is cycle length minus ovulation length, using avg_cycle_length while
        // use_average_calculator is on, which is the default. With 28 and 14 it is 14, so types 4
        // and 6 get the high string from day of cycle 13 while day is at most cycleLength, and the
        // medium string otherwise.
        int fertileThreshold = (this.useAverageCalculator ? this.avgCycleLength : this.cycleLength) - this.ovulationLength;
        switch (entry.type) {
            case 1:
                info = getResources().getString(R.string.p_start_today);
                break;
            case 2:
                // Type 2 fills the p_string_day_count format with the entry's day of cycle.
                info = String.format(getResources().getString(R.string.p_string_day_count), entry.dayOfCycle);
                break;
            case 3:
                info = getResources().getString(R.string.string_p_predicted);
                break;
            case 4:
            case 6:
                if (entry.dayOfCycle >= fertileThreshold - 1 && day <= this.cycleLength) {
                    info = getResources().getString(R.string.string_fertile_high);
                    break;
                } else {
                    info = getResources().getString(R.string.string_fertile_Medium);
                    break;
                }
            case 5:
            case 7:
                info = getResources().getString(R.string.string_ovulation_high);
                break;
            default:
                // Any type without a case leaves info null, which sends control to the branches
                // that look only at the note.
                info = null;
                break;
        }
        // There are four panel states. No info and no note shows only the add-note prompt, and a
        // note alone shows the note. Info with a note shows both, and info alone shows the info
        // with the note text cleared.
        if (info == null || info.isEmpty()) {
            String note = entry.note;
            if (note == null || note.isEmpty()) {
                this.noteTextLayout.setVisibility(View.GONE);
                this.addNoteLayout.setVisibility(View.VISIBLE);
                this.displayInfoLayout.setVisibility(View.GONE);
                this.noteScrollLayout.setVisibility(View.GONE);
            } else {
                this.noteTextLayout.setVisibility(View.VISIBLE);
                this.addNoteLayout.setVisibility(View.GONE);
                this.displayInfoLayout.setVisibility(View.GONE);
                this.noteScrollLayout.setVisibility(View.VISIBLE);
                this.noteText.setText(entry.note);
                return;
            }
        } else {
            String note = entry.note;
            if (note != null && !note.isEmpty()) {
                this.noteTextLayout.setVisibility(View.VISIBLE);
                this.noteScrollLayout.setVisibility(View.VISIBLE);
                this.addNoteLayout.setVisibility(View.GONE);
                this.displayInfoLayout.setVisibility(View.VISIBLE);
                this.displayInfoText.setText(info);
                this.noteText.setText(entry.note);
                return;
            }
            this.noteTextLayout.setVisibility(View.VISIBLE);
            this.noteScrollLayout.setVisibility(View.GONE);
            this.addNoteLayout.setVisibility(View.GONE);
            this.displayInfoLayout.setVisibility(View.VISIBLE);
            this.displayInfoText.setText(info);
        }
        // Reached from the state with no info and no note and from the info-only state. The two
        // states that show a note return before this line.
        this.noteText.setText("");
    }

    /**
     * The views always get the event first. While touchPassThrough is false, the gesture
     * detector's return value decides whether the event counts as handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        boolean dispatchTouchEvent = super.dispatchTouchEvent(motionEvent);
        if (!this.touchPassThrough) {
            return this.gestureDetector.onTouchEvent(motionEvent);
        }
        return dispatchTouchEvent;
    }

    /**
     * Jumps back to today's month and redraws, then calls g_2.a with this activity and ARG_ID, the
     * key the onResume sequence was created with.
     */
    public void goCurrent(View view) {
        resetToToday();
        refreshCalendar();

        g_2.a(this, ARG_ID);

    }

    /**
     * Clears the current flag on all 42 cells, then marks the tapped cell and shows its day in the
     * panel, using the same index-to-day formula as onLongClick. A view that is not in cellIds
     * leaves every cell unmarked and shows no day.
     */
    public void handleCalendarButton(View view) {
        int id = view.getId();
        int[] ids = this.cellIds;
        for (int index = 0; index < 42; index++) {
            CalendarCell calendarCell = (CalendarCell) findViewById(ids[index]);
            calendarCell.setCurrent(false);
            calendarCell.invalidate();
        }
        for (int index = 0; index < 42; index++) {
            if (ids[index] == id) {
                int day = (index - this.firstDayOffSet) + 2;
                CalendarCell selectedCell = (CalendarCell) findViewById(ids[index]);
                selectedCell.setCurrent(true);
                selectedCell.invalidate();
                showDayInfo(this.year, this.month, day);
                return;
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Context applicationContext = getApplicationContext();
        setContentView(R.layout.activity_calender2);
        // The banner is set up only when isNetworkAvailable reports a connection at creation time.
        if (isNetworkAvailable(this)) {
            setupBanner(R.id.linearAds);
        }
        String noteMsg = getResources().getString(R.string.long_click_prompt);
        // A long toast with long_click_prompt appears on every creation, including a recreation
        // with a saved bundle.
        Toast.makeText(applicationContext, noteMsg, Toast.LENGTH_LONG).show();
        this.dayCell01 = (CalendarCell) findViewById(R.id.cal01);
        this.dayCell02 = (CalendarCell) findViewById(R.id.cal02);
        this.dayCell03 = (CalendarCell) findViewById(R.id.cal03);
        this.dayCell04 = (CalendarCell) findViewById(R.id.cal04);
        this.dayCell05 = (CalendarCell) findViewById(R.id.cal05);
        this.dayCell06 = (CalendarCell) findViewById(R.id.cal06);
        this.dayCell07 = (CalendarCell) findViewById(R.id.cal07);
        this.dayCell08 = (CalendarCell) findViewById(R.id.cal08);
        this.dayCell09 = (CalendarCell) findViewById(R.id.cal09);
        this.dayCell10 = (CalendarCell) findViewById(R.id.cal10);
        this.dayCell11 = (CalendarCell) findViewById(R.id.cal11);
        this.dayCell12 = (CalendarCell) findViewById(R.id.cal12);
        this.dayCell13 = (CalendarCell) findViewById(R.id.cal13);
        this.dayCell14 = (CalendarCell) findViewById(R.id.cal14);
        this.dayCell15 = (CalendarCell) findViewById(R.id.cal15);
        this.dayCell16 = (CalendarCell) findViewById(R.id.cal16);
        this.dayCell17 = (CalendarCell) findViewById(R.id.cal17);
        this.dayCell18 = (CalendarCell) findViewById(R.id.cal18);
        this.dayCell19 = (CalendarCell) findViewById(R.id.cal19);
        this.dayCell20 = (CalendarCell) findViewById(R.id.cal20);
        this.dayCell21 = (CalendarCell) findViewById(R.id.cal21);
        this.dayCell22 = (CalendarCell) findViewById(R.id.cal22);
        this.dayCell23 = (CalendarCell) findViewById(R.id.cal23);
        this.dayCell24 = (CalendarCell) findViewById(R.id.cal24);
        this.dayCell25 = (CalendarCell) findViewById(R.id.cal25);
        this.dayCell26 = (CalendarCell) findViewById(R.id.cal26);
        this.dayCell27 = (CalendarCell) findViewById(R.id.cal27);
        this.dayCell28 = (CalendarCell) findViewById(R.id.cal28);
        this.dayCell29 = (CalendarCell) findViewById(R.id.cal29);
        this.dayCell30 = (CalendarCell) findViewById(R.id.cal30);
        this.dayCell31 = (CalendarCell) findViewById(R.id.cal31);
        this.dayCell32 = (CalendarCell) findViewById(R.id.cal32);
        this.dayCell33 = (CalendarCell) findViewById(R.id.cal33);
        this.dayCell34 = (CalendarCell) findViewById(R.id.cal34);
        this.dayCell35 = (CalendarCell) findViewById(R.id.cal35);
        this.dayCell36 = (CalendarCell) findViewById(R.id.cal36);
        this.dayCell37 = (CalendarCell) findViewById(R.id.cal37);
        this.dayCell38 = (CalendarCell) findViewById(R.id.cal38);
        this.dayCell39 = (CalendarCell) findViewById(R.id.cal39);
        this.dayCell40 = (CalendarCell) findViewById(R.id.cal40);
        this.dayCell41 = (CalendarCell) findViewById(R.id.cal41);
        this.dayCell42 = (CalendarCell) findViewById(R.id.cal42);
        this.dayCell01.setOnLongClickListener(this);
        this.dayCell02.setOnLongClickListener(this);
        this.dayCell03.setOnLongClickListener(this);
        this.dayCell04.setOnLongClickListener(this);
        this.dayCell05.setOnLongClickListener(this);
        this.dayCell06.setOnLongClickListener(this);
        this.dayCell07.setOnLongClickListener(this);
        this.dayCell08.setOnLongClickListener(this);
        this.dayCell09.setOnLongClickListener(this);
        this.dayCell10.setOnLongClickListener(this);
        this.dayCell11.setOnLongClickListener(this);
        this.dayCell12.setOnLongClickListener(this);
        this.dayCell13.setOnLongClickListener(this);
        this.dayCell14.setOnLongClickListener(this);
        this.dayCell15.setOnLongClickListener(this);
        this.dayCell16.setOnLongClickListener(this);
        this.dayCell17.setOnLongClickListener(this);
        this.dayCell18.setOnLongClickListener(this);
        this.dayCell19.setOnLongClickListener(this);
        this.dayCell20.setOnLongClickListener(this);
        this.dayCell21.setOnLongClickListener(this);
        this.dayCell22.setOnLongClickListener(this);
        this.dayCell23.setOnLongClickListener(this);
        this.dayCell24.setOnLongClickListener(this);
        this.dayCell25.setOnLongClickListener(this);
        this.dayCell26.setOnLongClickListener(this);
        this.dayCell27.setOnLongClickListener(this);
        this.dayCell28.setOnLongClickListener(this);
        this.dayCell29.setOnLongClickListener(this);
        this.dayCell30.setOnLongClickListener(this);
        this.dayCell31.setOnLongClickListener(this);
        this.dayCell32.setOnLongClickListener(this);
        this.dayCell33.setOnLongClickListener(this);
        this.dayCell34.setOnLongClickListener(this);
        this.dayCell35.setOnLongClickListener(this);
        this.dayCell36.setOnLongClickListener(this);
        this.dayCell37.setOnLongClickListener(this);
        this.dayCell38.setOnLongClickListener(this);
        this.dayCell39.setOnLongClickListener(this);
        this.dayCell40.setOnLongClickListener(this);
        this.dayCell41.setOnLongClickListener(this);
        this.dayCell42.setOnLongClickListener(this);
        this.backButton = (ImageView) findViewById(R.id.bt_back);
        this.addNoteLayout = (RelativeLayout) findViewById(R.id.add_note_layout);
        this.noteText = (TextView) findViewById(R.id.note_text);
        this.displayInfoText = (TextView) findViewById(R.id.displayInfoText);
        this.noteTextLayout = (LinearLayout) findViewById(R.id.note_text_layout);
        this.noteScrollLayout = (LinearLayout) findViewById(R.id.note_scroll_layout);
        this.displayInfoLayout = (LinearLayout) findViewById(R.id.displayInfoLayout);
        this.todayText = (TextView) findViewById(R.id.bt_today_text);
        // A TextView runs a marquee only while it is selected, so this lets displayInfoText scroll
        // if the layout sets marquee ellipsizing.
        this.displayInfoText.setSelected(true);

        this.addNoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CalenderAct.this, AddNotesActivity.class);
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                // Opens notes for currentDay in the shown month, and unlike the dialog items it
                // keeps this activity running.
                intent.putExtra("day", currentDay);
                CalenderAct.this.startActivity(intent);
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button behaves like the system back action.
                CalenderAct.this.onBackPressed();
            }
        });
        this.gestureDetector = new GestureDetector(applicationContext, new FlingGestureListener());
        this.databaseHelper = new DatabaseHelper(applicationContext);
        // open must come before reloadData and before any refresh; onDestroy closes the helper.
        this.databaseHelper.open();
        // A null bundle means a fresh start. Otherwise the keys written by onSaveInstanceState
        // restore both the shown month and today's fields.
        if (bundle == null) {
            resetToToday();
        } else {
            this.currentDay = bundle.getInt("f_day");
            this.month = bundle.getInt("month");
            this.year = bundle.getInt("year");
            this.currentMonth = bundle.getInt("f_month");
            this.currentYear = bundle.getInt("f_year");
        }
        this.databaseHelper.reloadData();
        DatabaseHelper helper = this.databaseHelper;
        // These are the same option reads as in showDayInfo, with the helper's default lengths as
        // fallback values.
        this.cycleLength = helper.getOption("cycle_length", helper.defaultCycleLength);
        this.ovulationLength = helper.getOption("ovalution_length", helper.defaultOvulationLength);
        this.avgCycleLength = helper.getOption("avg_cycle_length", helper.defaultCycleLength);
        this.useAverageCalculator = this.databaseHelper.getBooleanOption("use_average_calculator", true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check lets destroy run when the helper was never assigned.
        DatabaseHelper helper = this.databaseHelper;
        if (helper != null) {
            helper.close();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Keys must match the ones read in onCreate: month and year for the shown month, and the
        // f_ keys for today's date.
        super.onSaveInstanceState(bundle);
        bundle.putInt("month", this.month);
        bundle.putInt("year", this.year);
        bundle.putInt("f_month", this.currentMonth);
        bundle.putInt("f_year", this.currentYear);
        bundle.putInt("f_day", this.currentDay);
    }

    /**
     * Sets both the shown month and today's fields from the current clock, shifting Calendar.MONTH
     * from 0-11 to 1-12.
     */
    public final void resetToToday() {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        this.currentDay = gregorianCalendar.get(Calendar.DAY_OF_MONTH);
        this.month = gregorianCalendar.get(Calendar.MONTH) + 1;
        this.year = gregorianCalendar.get(Calendar.YEAR);
        this.currentMonth = gregorianCalendar.get(Calendar.MONTH) + 1;
        this.currentYear = gregorianCalendar.get(Calendar.YEAR);
        int monthValue = this.currentMonth;
        if (monthValue > 12) {
            this.currentMonth = 1;
        } else if (monthValue < 1) {
            this.currentMonth = 12;
        }
    }
}
