/*
 * Dialog button handler on the main screen that opens this app's own page, found by its package
 * name, then dismisses the dialog.
 */
package app.ads;

import android.app.Dialog;
import android.view.View;

import com.briritec.periodtracker.MainActivity;

public class RateClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Dialog dialog;

    public RateClickListener(MainActivity act, Dialog rateDialog) {
        this.activity = act;
        this.dialog = rateDialog;
    }

    @Override
    public void onClick(View view) {
        // Unlike the list item handler, the package here is the running app's own.
        this.activity.openAppPage(this.activity.getPackageName());
        this.dialog.dismiss();
    }
}
