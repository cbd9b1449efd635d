/*
 * Dialog button handler for the settings screen that dismisses the dialog it is clicked in; the
 * stored activity is not used.
 */
package app.ads;

import android.content.DialogInterface;

import com.briritec.periodtracker.SettingActivity;

public class ConfirmDismissListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public ConfirmDismissListener (SettingActivity a){
        this.activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }}
