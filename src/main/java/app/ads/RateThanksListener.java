/*
 * Settings-screen dialog button handler that opens this app's own page by its package name and
 * then shows a short thank-you toast.
 */
package app.ads;

import android.content.DialogInterface;
import android.widget.Toast;

import com.briritec.periodtracker.SettingActivity;

public class RateThanksListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public RateThanksListener (SettingActivity a){
        this.activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.activity.openAppPage(this.activity.getPackageName());
        // The toast uses the stored activity as its context.
        Toast.makeText(activity, "Thanks" , Toast.LENGTH_SHORT).show();
    }}
