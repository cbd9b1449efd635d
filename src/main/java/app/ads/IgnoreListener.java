package app.ads;

import android.content.DialogInterface;

import com.briritec.periodtracker.SettingActivity;

/**
 * Dialog button handler for the settings screen whose click does nothing; it only holds the
 * activity passed in.
 */
public class IgnoreListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public IgnoreListener (SettingActivity a){
        this.activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {}}
