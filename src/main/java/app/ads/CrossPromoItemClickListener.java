/*
 * List item click handler that opens the app page for the package at the clicked list position.
 */
package app.ads;

import android.view.View;
import android.widget.AdapterView;

import com.briritec.periodtracker.MainActivity;

public class CrossPromoItemClickListener implements AdapterView.OnItemClickListener {

    public final MainActivity activity;

    public CrossPromoItemClickListener(MainActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes appPackages directly, so rows must match that array in order and
        // count.
        this.activity.openAppPage(this.activity.appPackages[position]);
    }
}
