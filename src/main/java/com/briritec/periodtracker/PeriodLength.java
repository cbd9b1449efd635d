/*
 * Lets the user view and change the stored period length option. onCreate reads "period_length"
 * from DatabaseHelper, with defaultPeriodLength as fallback, into the pLength field, and the plus
 * and minus handlers shift it by one via adjustLength. The back image, the toolbar's navigation
 * icon and the system back all run onBackPressed, which stores the value when wm1.c gives one for
 * the text; updatePreferences stores it the same way and then finishes.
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

public class PeriodLength extends AdActivity {
	public EditText lengthInput;
	public DatabaseHelper settings;
	public Toolbar toolbar;
	public ImageView backButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_period_length);

		toolbar =(Toolbar) findViewById(R.id.toolbar_top);
		backButton =(ImageView)findViewById(R.id.back2);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					onBackPressed();
			}
		});

		if (isNetworkAvailable(this)) {
			setupBanner(R.id.linearAds);
		}
		toolbar = (Toolbar) findViewById(R.id.toolbar_top);

		// The navigation icon also goes through onBackPressed, so it saves the field just like the
		// back image.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					onBackPressed();
			}
		});

		settings = new DatabaseHelper(this);
		lengthInput = (EditText)findViewById(R.id.pLength);

		lengthInput.addTextChangedListener(new MaxLengthWatcher(lengthInput, 1,12));

		// The same key string is used for reading here and for both writes below, so all three
		// must stay spelled alike.
		int periodLength = settings.getOption("period_length", settings.defaultPeriodLength);
		lengthInput.setText((""+ periodLength));

		
	}
	@Override
	public void onDestroy() {
		// Close errors are caught so that super.onDestroy is still reached.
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
		Optional<Integer> plength = wm1.c(lengthInput.getText().toString());
		if(plength.isPresent()) settings.setOption("period_length", plength.get());
		super.onBackPressed();
	}

	// changes the number in the field only if its text parses
	public final void adjustLength(int viewId, int adjustment) {
		EditText text = (EditText)findViewById(viewId);
		Optional<Integer> value = wm1.c(text.getText().toString());
		if(value.isPresent()) {
			// For example "5" with -1 becomes "4"; text for which wm1.c gives no value is left as
			// it is.
			text.setText(String.valueOf(adjustment + value.get()));
		}
	}

	public void menstruationLengthPlusOne(View v) {
		adjustLength(R.id.pLength, 1);
	}

	public void menstruationLengthMinusOne(View v) {
		adjustLength(R.id.pLength, -1);
	}

	public void updatePreferences(View v) {
		Optional<Integer> plength = wm1.c(lengthInput.getText().toString());
		if(plength.isPresent()) settings.setOption("period_length", plength.get());
		// finish skips onBackPressed, so the value is saved here first.
		finish();
	}
}
