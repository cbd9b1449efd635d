package app.ads;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.briritec.liveperiodtracker.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class EntryAdapter extends RecyclerView.Adapter {

	/**
	 * Order in which event labels are listed; ids with no label_details_ev string are skipped.
	 */
	public int[] labelIds = {1, 18, 20, 21, 19, 9, 2, 17, 3, 4, 5, 6, 7, 8, 10, 11, 12, 13, 14, 15, 16};
	public final Context context;
	public final String packageName;
	public final Resources resources;
	public final List<DatabaseHelper.CycleEntry> entries;
	public DatabaseHelper cycleSettings;

	// Provide a suitable constructor (depends on the kind of dataset)
	public EntryAdapter(Context context, List<DatabaseHelper.CycleEntry> entries,
	                    String packageName,
	                    Resources resources) {
		this.context = context;
		this.packageName = packageName;
		this.resources = resources;
		this.entries = entries;
	}

	// Create new views (invoked by the layout manager)
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// create a new view
		LayoutInflater inflater = LayoutInflater
				.from(parent.getContext());
		View v = inflater.inflate(R.layout.log_list2, parent, false);
		return new LogViewHolder(v);
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		LogViewHolder viewHolder = (LogViewHolder) holder;
		String leftSymptoms = "";
		String rightSymptoms = "";
		DatabaseHelper.CycleEntry e = entries.get(position);
		cycleSettings = new DatabaseHelper(context);
		int i = 0;
		// i counts positions in labelIds, not matches: ids 1 and 18 go left, every later id goes
		// right.
		for (int labelId : labelIds) {
			String label_ev = String.format("label_details_ev%d", labelId);
			int stringId = resources.getIdentifier(label_ev, "string",
					packageName);
			// getIdentifier returns 0 when no string resource has that name.
			if (stringId != 0 && e.events.contains(labelId)) {
				// collect the symptoms logged for this entry
				if (i < 2) {
					leftSymptoms += ((!leftSymptoms.isEmpty()) ? "\n" : "")
							+ "• " + resources.getString(stringId);
				} else {
					rightSymptoms += ((!rightSymptoms.isEmpty()) ? "\n" : "")
							+ "• " + resources.getString(stringId);
				}
			}
			i++;
		}
		viewHolder.title.setText(leftSymptoms);
		viewHolder.endDate.setText(rightSymptoms);

		// Uses the device's locale date format.
		DateFormat mediumDateFormat = android.text.format.DateFormat
				.getDateFormat(context);

		// Shows this entry's own period length, not the stored setting.
		viewHolder.periodLength.setText("" + e.periodLength);

		// Every row shows the same stored maximum cycle length, not a per-entry value.
		int maximum_cycle_length = cycleSettings.getOption(
				"maximum_cycle_length",
				cycleSettings.defaultMaxCycleLength);
		viewHolder.cycleLength.setText(Integer
				.toString(maximum_cycle_length));

		// Types 1 and 2 get the period-day line and today highlight; other types show only the
		// date, on no highlight.
		switch (e.type) {
		case 1:
		case 2:
			// The period ends periodLength - dayOfPeriod days after this day.
			Calendar periodEnd = (Calendar) e.date.clone();
			periodEnd.add(Calendar.DATE, e.periodLength - e.dayOfPeriod);
			viewHolder.startDate
					.setText(mediumDateFormat.format(e.date.getTime())
							+ "  TO  "
							+ mediumDateFormat.format(periodEnd.getTime())
							+ " — "
							+ String.format(
									resources.getString(R.string.label_period_day),
									e.dayOfPeriod));

			Calendar calendar = new GregorianCalendar();
			// Compares calendar fields in the default zone, so time of day is ignored.
			if (calendar.get(Calendar.DAY_OF_MONTH) == e.date
					.get(Calendar.DAY_OF_MONTH)
					&& calendar.get(Calendar.MONTH) + 1 == e.date
							.get(Calendar.MONTH) + 1
					&& calendar.get(Calendar.YEAR) == e.date
							.get(Calendar.YEAR)) {
				// Both branches set a color because recycled rows keep their previous background.
				viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(
						context, R.color.cell_color));
			} else {
				viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(
						context, R.color.no_color));
			}

			break;
		default:
			viewHolder.startDate.setText(mediumDateFormat.format(e.date.getTime()));
			viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(
					context, R.color.no_color));
			break;
		}
	}

	// Return the size of your data set (invoked by the layout manager)
	@Override
	public int getItemCount() {
		return this.entries.size();
	}

	// Provide a reference to the views for each data item
	// Complex data items may need more than one view per item, and
	// you provide access to all the views for a data item in a view holder
	public class LogViewHolder extends RecyclerView.ViewHolder {

		public TextView title, startDate, cycleLength, periodLength, endDate;

		public LogViewHolder(View view) {
			super(view);

			title = view.findViewById(R.id.title);
			startDate = view.findViewById(R.id.startDate);
			cycleLength = view.findViewById(R.id.cLength_text);
			periodLength = view.findViewById(R.id.pLength_text1);
			endDate = view.findViewById(R.id.endDate);
		}
	}

}
