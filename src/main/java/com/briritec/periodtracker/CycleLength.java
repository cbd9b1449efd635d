/*
 * Lets the user view and edit the cycle length stored under the cycle_length option, or use the
 * avg_cycle_length value instead through a switch whose state is stored as use_average_calculator.
 * onCreate loads both lengths and the flag from DatabaseHelper and shows one of them in the input.
 * The plus and minus handlers, the back button and updatePreferences write the typed number back,
 * but each of them skips the write while the average is in use. The cached cycleLength and
 * avgCycleLength fields are read only in onCreate, so toggling the switch redisplays the values
 * loaded when the screen opened.
 */
package com.briritec.periodtracker;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import c.c.b.b.h.a.wm1;
import com.google.common.base.Optional;
import app.ads.AdActivity;
import app.ads.DatabaseHelper;
import app.ads.MaxLengthWatcher;

import com.briritec.liveperiodtracker.R;

public class CycleLength extends AdActivity {

    public DatabaseHelper db;
    public EditText cycleLengthInput;
    /**
     * Both are read once in onCreate; cycleLength is not refreshed after edits, so it keeps the
     * stored value from screen start.
     */
    public int cycleLength, avgCycleLength;
    /**
     * Mirrors avgSwitch; when true the input shows avgCycleLength and the plus and minus buttons
     * refuse changes.
     */
    public boolean useAverage;
    public Switch avgSwitch;
    public Toolbar toolbar;
    public ImageView backButton;

    /**
     * Adds change to the number in the given field; the field is rewritten only when the parse
     * result reports a value. cycle_length is then stored from cycleLengthInput when that text
     * holds a number.
     */
    public final void adjustValue(int textField, int change) {
        // textField is a view id; both callers pass R.id.pCycleLength, the same view held in
        // cycleLengthInput, so the later read sees the text just written. For example, text 28
        // with change -1 becomes 27, and 27 is then stored.
        EditText editInput = (EditText) findViewById(textField);
        Optional<Integer> intValue = wm1.c(editInput.getText().toString());
        if (intValue.isPresent()) {
            editInput.setText(String.valueOf(intValue.get() + change));
        }

        Optional<Integer> typed = wm1.c(cycleLengthInput.getText().toString());
        if (typed.isPresent()) db.setOption("cycle_length", typed.get());
    }

    public void cycleLengthMinusOne(View v) {
        // Changes are refused while the average is in use, because the field then shows
        // avgCycleLength rather than the user's own value.
        if (!useAverage) {
            adjustValue(R.id.pCycleLength, -1);
        } else {
            Toast.makeText(this, "Cant change values manually", Toast.LENGTH_SHORT).show();
        }
    }

    public void cycleLengthPlusOne(View v) {
        if (!useAverage) {
            adjustValue(R.id.pCycleLength, 1);
        } else {
            Toast.makeText(this, "Cant change values manually", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Saves before leaving so a typed value survives the back button. While the average is in
        // use the field shows the average, which must not replace the stored cycle length.
        Optional<Integer> typed = wm1.c(cycleLengthInput.getText().toString());
        if (!useAverage && typed.isPresent()) db.setOption("cycle_length", typed.get());
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cycle_length);

        db = new DatabaseHelper(this);
        cycleLengthInput = (EditText) findViewById(R.id.pCycleLength);
        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        avgSwitch = (Switch) findViewById(R.id.avgSwitch);

        if (isNetworkAvailable(this)) {
            setupBanner(R.id.linearAds);
        }

        backButton = (ImageView) findViewById(R.id.back2);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The watcher is attached before the initial setText below, so it also sees the loaded
        // value.
        cycleLengthInput.addTextChangedListener(new MaxLengthWatcher(cycleLengthInput, 23, 50));

        // Both lengths fall back to db.defaultCycleLength when no option is stored; the switch
        // defaults to on.
        cycleLength = db.getOption("cycle_length", db.defaultCycleLength);
        avgCycleLength = db.getOption("avg_cycle_length", db.defaultCycleLength);
        useAverage = db.getBooleanOption("use_average_calculator", true);
        avgSwitch.setChecked(useAverage);
        // The field shows whichever length the switch selects; with useAverage true and an average
        // of 29, it shows 29 even when cycle_length is 28.
        cycleLengthInput.setText("" + (useAverage ? avgCycleLength : cycleLength));

        // The listener is registered after setChecked, so loading the stored state does not fire
        // it and rewrite the option.
        avgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean checked) {
                useAverage = checked;
                // Shows the length cached in onCreate, not anything typed since then.
                cycleLengthInput.setText("" + (useAverage ? avgCycleLength : cycleLength));

                // replace the stored switch state
                db.database.beginTransaction();
                // Deleting first keeps a single options row for this name; the delete and insert
                // run in one transaction.
                db.database.execSQL("delete from options where name = ?", new String[]{"use_average_calculator"});
                db.database.execSQL("insert into options (name, value) values (?, ?)",
                        new String[]{"use_average_calculator", checked ? "1" : "0"});
                db.database.setTransactionSuccessful();
                db.database.endTransaction();
            }
        });
    }


    /**
     * Takes a View so it can act as a click handler. It saves the typed length only when the
     * average is off, then closes the screen.
     */
    public void updatePreferences(View v) {
        Optional<Integer> typed = wm1.c(cycleLengthInput.getText().toString());
        if (!useAverage && typed.isPresent()) db.setOption("cycle_length", typed.get());
        finish();
    }

    @Override
    public void onDestroy() {
        // Closing is wrapped so that a failure there still lets super.onDestroy run.
        try {
            if (db != null) db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


}
