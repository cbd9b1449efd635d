/*
 * Click handler for a dialog button that only dismisses the dialog it was built with; the stored
 * activity is kept but not used here.
 */
package app.ads;

import android.app.Dialog;
import android.view.View;

import com.briritec.periodtracker.MainActivity;

public class CancelClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Dialog dialog;

    public CancelClickListener(MainActivity act, Dialog rateDialog) {
        this.activity = act;
        this.dialog = rateDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
