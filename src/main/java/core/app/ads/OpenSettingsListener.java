package core.app.ads;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.briritec.periodtracker.SettingActivity;

/**
 * Opens this app's page in the system settings, where a refused permission can be granted.
 */
public class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public OpenSettingsListener(SettingActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
