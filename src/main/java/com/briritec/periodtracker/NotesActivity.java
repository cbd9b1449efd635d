/*
 * Edits the free-text note for one calendar day and saves it while the user types. onCreate loads
 * the entry for the day named by the intent extras, or builds a new one, and afterTextChanged
 * writes the text back and asks BackupManager to schedule a backup. The database opened in
 * onCreate is closed in onDestroy.
 */
package com.briritec.periodtracker;

import android.app.backup.BackupManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;

import androidx.annotation.Nullable;

import app.ads.AdActivity;
import app.ads.DatabaseHelper;

import com.briritec.liveperiodtracker.R;

import java.util.GregorianCalendar;

public class NotesActivity extends AdActivity implements TextWatcher {

	public ImageView backButton ;
	public DatabaseHelper dbHelper;

	public DatabaseHelper.CycleEntry note;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notes);


		Intent extras = getIntent();
		// The defaults 1, 2 and 5 apply only when the caller leaves out an extra.
		int	year  = extras.getIntExtra("year",1);
		int month  = extras.getIntExtra("month",2);
		int day  = extras.getIntExtra("day",5);

		if (isNetworkAvailable(this)) {
			setupBanner(R.id.linearAds);
		}
		dbHelper = new DatabaseHelper(this);
		dbHelper.open();
		note = dbHelper.getCycleData(year, month, day);
		if(note == null)
		  note = (new DatabaseHelper.CycleEntry(0, new GregorianCalendar(year,month-1,day), 0, 1, dbHelper.defaultPeriodLength));
		MultiAutoCompleteTextView NotesText =(MultiAutoCompleteTextView)findViewById(R.id.editNotes);
		backButton =(ImageView)findViewById(R.id.back);
		NotesText.setText(note.note);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Added after setText, so filling in the stored note does not trigger a save.
		NotesText.addTextChangedListener(this);


	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if(dbHelper != null)
			dbHelper.close();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		MultiAutoCompleteTextView NotesText =(MultiAutoCompleteTextView)findViewById(R.id.editNotes);
		// Each edit rewrites and saves the whole note at once, so leaving the screen needs no
		// separate save.
		note.note =NotesText.getText().toString();
		dbHelper.saveCycle(note);
		BackupManager bckupManager =new BackupManager(NotesActivity.this);
		bckupManager.dataChanged();
	}
}
