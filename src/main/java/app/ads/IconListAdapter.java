package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briritec.liveperiodtracker.R;

import java.util.ArrayList;

/**
 * Shows each IconItem as an icon and a name in list_layout_1 rows.
 */
public class IconListAdapter extends RecyclerView.Adapter {

	public Context context;
	public ArrayList<IconItem> items;

	// Provide a suitable constructor (depends on the kind of dataset)
	public IconListAdapter(Context context, ArrayList<IconItem> items) {
		this.context = context;
		// The list is held by reference, so changes show only after a notify call.
		this.items = items;
	}

	// Create new views (invoked by the layout manager)
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
													  int viewType) {
		// create a new view
		View v = LayoutInflater.from(context)
				.inflate(R.layout.list_layout_1, parent, false);
		return new IconViewHolder(v);
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// The cast holds because onCreateViewHolder only ever creates IconViewHolder.
		IconViewHolder viewHolder = (IconViewHolder) holder;
		viewHolder.label.setText(items.get(position).name);
		viewHolder.icon.setImageResource(items.get(position).iconRes);
	}

	// Return the size of your data set (invoked by the layout manager)
	@Override
	public int getItemCount() {
		return items.size();
	}

	public class IconViewHolder extends RecyclerView.ViewHolder {

		public ImageView icon;
		public TextView label;

		/**
		 * Looks up both views once per row so that binding skips findViewById.
		 */
		public IconViewHolder(View v) {
			super(v);

			icon = v.findViewById(R.id.icon);
			label = v.findViewById(R.id.icon_name);
		}
	}

}
