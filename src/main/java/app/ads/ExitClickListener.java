/*
 * Dialog button handler on the main screen that dismisses the dialog and then finishes the
 * activity, closing that screen.
 */
package app.ads;

import android.app.Dialog;
import android.view.View;

import com.briritec.periodtracker.MainActivity;

public class ExitClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Dialog dialog;

    public ExitClickListener(MainActivity act, Dialog rateDialog) {
        this.activity = act;
        this.dialog = rateDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.activity.finish();
    }
}
