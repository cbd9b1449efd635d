/*
 * Dialog button handler for the settings screen that starts the backup path: when storage
 * permissions are held it shows the backup result, otherwise it asks for them first.
 */
package app.ads;

import android.content.Context;
import android.content.DialogInterface;

import com.briritec.periodtracker.SettingActivity;

public class FirstPermissionListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;
    public final Context context;

    public FirstPermissionListener (SettingActivity a, Context c){
        this.activity = a;
        this.context = c;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Check permissions to this device
        if (!this.activity.hasPermissions(this.activity, SettingActivity.storagePermissions)) {
            // We don't have permission so prompt the user
            this.activity.showPermissionDialog(1);
        } else {
            // Uses the context given at construction, not the activity.
            this.activity.showBackupResult(this.context);
        }
    }}
