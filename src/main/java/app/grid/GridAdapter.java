/*
 * Shows a grid with one cell per label, where each cell holds that label and the image resource at
 * the same index. getView inflates the grid_item layout only when no recycled view is offered, and
 * otherwise reuses that view. It then binds text and image for the requested position.
 */
package app.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritec.liveperiodtracker.R;

public class GridAdapter extends BaseAdapter
{
    public Context context;
    public final String[] labels;
    public final int[] imageIds;
    public GridAdapter(Context context, String[] labels, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
        this.labels = labels;
    }

    @Override
    public int getCount()
    {
        // The cell count comes only from labels, so it decides how many positions getView will be
        // asked for.
        return labels.length;
    }

    @Override
    public Object getItem( int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView;
        if (convertView == null) {
            gridView = inflater.inflate(R.layout.grid_item, null);
        } else {
            gridView = convertView;
        }
        // Bind on every call so recycled views show the current position
        TextView txtView = (TextView) gridView.findViewById(R.id.grid_text);
        ImageView imageView = (ImageView) gridView.findViewById(R.id.logo);
        txtView.setText(labels[position]);
        // imageIds is read with the same position as labels, so it needs at least labels.length
        // entries; a shorter array throws ArrayIndexOutOfBoundsException here.
        imageView.setImageResource(imageIds[position]);
        return gridView;
    }
}
