/*
 * Lets the user view and change the stored ovulation length option. onCreate reads
 * "ovalution_length" from DatabaseHelper, falling back to its defaultOvulationLength, and shows it
 * in an EditText; the plus and minus handlers shift the text by one through adjustLength. The
 * value is written back only when wm1.c gives a present value for the text, either on back press
 * or in updatePreferences, which then closes the screen.
 */
package com.briritec.periodtracker;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.ads.AdActivity;
import app.ads.DatabaseHelper;
import app.ads.MaxLengthWatcher;

import com.briritec.liveperiodtracker.R;

import c.c.b.b.h.a.wm1;
import com.google.common.base.Optional;

public class OvulationActivity extends AdActivity {

	public  EditText lengthInput;
	public  DatabaseHelper settings;
	public ImageView backButton ;
	public Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ovalution);

		settings = new DatabaseHelper(this);
		lengthInput = (EditText)findViewById(R.id.ovalutonLength);

		toolbar = (Toolbar) findViewById(R.id.toolbar_top);
		backButton =(ImageView)findViewById(R.id.back1);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					onBackPressed();
			}
		});

		if (isNetworkAvailable(this)) {
			setupBanner(R.id.linearAds);
		}

		lengthInput.addTextChangedListener(new MaxLengthWatcher(lengthInput, 13,18));

		// The key is spelled "ovalution_length" in all three places that read or write it;
		// changing one spelling would split them into separate options.
		int ovulationLength = settings.getOption("ovalution_length", settings.defaultOvulationLength);
		lengthInput.setText((""+ovulationLength));
	}

	@Override
	public void onDestroy() {
		// A failing close is caught so that super.onDestroy still runs.
		try {
			if (settings != null)
				settings.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// An empty field saves nothing, and the screen still closes.
		Optional<Integer> oLength = wm1.c(lengthInput.getText().toString());
		if(oLength.isPresent()) settings.setOption("ovalution_length", oLength.get());
		super.onBackPressed();
	}

	// changes the number in the field only if its text parses
	public final void adjustLength(int viewId, int adjustment) {
		EditText text = (EditText)findViewById(viewId);
		Optional<Integer> value = wm1.c(text.getText().toString());
		if(value.isPresent()) {
			// For example "14" with adjustment 1 becomes "15", and with -1 becomes "13".
			text.setText(String.valueOf(adjustment + value.get()));
		}
	}

	public void ovalutionLengthPlusOne(View v) {
		adjustLength(R.id.ovalutonLength, 1);
	}

	public void ovalutionLengthMinusOne(View v) {
		adjustLength(R.id.ovalutonLength, -1);
	}

	public void updatePreferences(View v) {

		Optional<Integer> oLength = wm1.c(lengthInput.getText().toString());
		if(oLength.isPresent()) settings.setOption("ovalution_length", oLength.get());
		// finish does not go through onBackPressed, so this method saves the value itself before
		// closing.
		finish();
	}
}
