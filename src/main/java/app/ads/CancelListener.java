/*
 * Dialog button handler for the settings screen whose click does nothing; it only holds the
 * activity passed in.
 */
package app.ads;

import android.content.DialogInterface;

import com.briritec.periodtracker.SettingActivity;

public class CancelListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public CancelListener (SettingActivity a){
        this.activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {}}
