/*
 * Shows the settings screen: it reads stored period and cycle lengths from a DatabaseHelper,
 * displays them, and sends taps on each row to another screen, a confirmation dialog or a share
 * chooser. The same helper instance serves option reads, backup through transferData(true) and
 * restore through transferData(false). The period and cycle editors are started for a result with
 * codes 3 and 2, and onActivityResult rereads the helper under those codes to refresh the labels.
 * Storage permission requests use the action type as their request code, so
 * onRequestPermissionsResult runs the backup for 1 and the restore for 2.
 */
package com.briritec.periodtracker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import app.ads.AdActivity;
import app.ads.FirstPermissionListener;
import app.ads.CancelListener;
import app.ads.ConfirmDismissListener;
import app.ads.NeutralListener;
import app.ads.IgnoreListener;
import app.ads.DatabaseHelper;
import core.app.ads.OpenSettingsListener;
import app.ads.RateThanksListener;
import app.ads.SecondPermissionListener;

import com.briritec.liveperiodtracker.R;

public class SettingActivity extends AdActivity implements View.OnClickListener {
    /**
     * Row containers; onCreate registers this activity as the click listener on each one, so
     * onClick tells them apart only by view id.
     */
    public LinearLayout periodLayout,cycleLayout,ovulationLayout,moodsLayout,symptomsLayout,restoreLayout,backupLayout,shareLayout,rateUsLayout;
    public TextView  periodTitle, periodSize, cycleSize;
    public Toolbar toolbar;
    public ImageView back_button;
    /**
     * Created once in onCreate; every option read and data transfer in this class goes through it,
     * so it must exist before any click, permission or result callback runs.
     */
    public DatabaseHelper backupHelper;
    /**
     * Kept in a field so the allow button's listener can reach it and dismiss it before asking for
     * permissions.
     */
    public Dialog consentDialog;
    /**
     * Requested together in one call, but onRequestPermissionsResult looks only at the result for
     * the first entry, the write permission.
     */
    public static final String[] storagePermissions = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null and the
        // setOnClickListener calls fail.
        setContentView(R.layout.activity_setting);

        // Linear Layouts
        periodLayout = (LinearLayout) findViewById(R.id.pLayout);
        cycleLayout = (LinearLayout) findViewById(R.id.cycleLay);
        ovulationLayout = (LinearLayout) findViewById(R.id.ovalutionLay);
        shareLayout = (LinearLayout) findViewById(R.id.shareLay);
        rateUsLayout = (LinearLayout) findViewById(R.id.rateusLay);
        moodsLayout = (LinearLayout) findViewById(R.id.moodsLay);
        symptomsLayout = (LinearLayout) findViewById(R.id.symptomsLay);

        periodTitle = (TextView) findViewById(R.id.periodtitle);
        periodSize = (TextView) findViewById(R.id.periodsize);
        cycleSize = (TextView) findViewById(R.id.cyclesize);

        //restore and backup layout

        restoreLayout = (LinearLayout) findViewById(R.id.restoreLay);
        backupLayout = (LinearLayout) findViewById(R.id.backupLay);

        // Toolbar
        toolbar = findViewById(R.id.toolbar_top);
        back_button = findViewById(R.id.back4);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //Database Helper
        backupHelper = new DatabaseHelper(SettingActivity.this);
        // The network is checked only here, at creation, so a banner skipped while offline is not
        // added again later, for example in onResume.
        if (isNetworkAvailable(SettingActivity.this)){
            setupBanner(R.id.linearAds);
        }

        // Inline font tags give the two words of the title different colours.
        periodTitle.setText(Html.fromHtml("<font color=#f20000>Period</font> <font color=#ff796145>Length</font>"));
        periodLayout.setOnClickListener(this);
        cycleLayout.setOnClickListener(this);
        ovulationLayout.setOnClickListener(this);
        moodsLayout.setOnClickListener(this);
        symptomsLayout.setOnClickListener(this);
        restoreLayout.setOnClickListener(this);
        backupLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);

        // When nothing is stored under the key, the helper's default period length is shown
        // instead.
        int periodLength = backupHelper.getOption("period_length", backupHelper.defaultPeriodLength);
        periodSize.setText(periodLength+" Days");

        int defaultCycleLength = backupHelper.getOption("cycle_length", backupHelper.defaultCycleLength);
        int avgCycleLength = backupHelper.getOption("avg_cycle_length", backupHelper.defaultCycleLength);
        // Defaults to true, so with no stored choice the average length is shown; for example,
        // with avg_cycle_length 30 and cycle_length 28, the label reads "30 Days".
        boolean useAvgLength = backupHelper.getBooleanOption("use_average_calculator", true);

        // Show average value if average calculator is selected
        if (useAvgLength) {
            cycleSize.setText(avgCycleLength+" Days");
        } else {
            cycleSize.setText(defaultCycleLength+" Days");
        }
    }

    @Override
    public void onResume(){
        super.onResume();
    }
    @Override
    public void onClick(View view) {
        Intent intent;

        switch (view.getId()) {
            case R.id.pLayout:
                intent = new Intent(SettingActivity.this, PeriodLength.class);
                // Request code 3 selects the period label refresh in onActivityResult.
                startActivityForResult(intent, 3);
                break;
            case R.id.cycleLay:
                intent = new Intent(SettingActivity.this, CycleLength.class);
                // Request code 2 selects the cycle label refresh in onActivityResult.
                startActivityForResult(intent, 2);
                break;
            case R.id.ovalutionLay:
                intent = new Intent(SettingActivity.this, OvulationActivity.class);
                startActivity(intent);
                break;
            case R.id.moodsLay:
                intent = new Intent(SettingActivity.this, MoodsActivity.class);
                startActivity(intent);
                break;
            case R.id.symptomsLay:
                startActivity(new Intent(SettingActivity.this, SymptomsActivity.class));
                // This activity finishes after starting the symptoms screen, so pressing back
                // there does not return to settings.
                finish();
                break;
            case R.id.backupLay:
            {
                // The application context is handed to the confirm listener along with the
                // activity itself.
                Context context = getApplicationContext();
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(getResources().getString(R.string.backup_title));
                dialog.setMessage(getResources().getString(R.string.backup_text));
                dialog.setIcon(R.drawable.ic_warning_black_40dp);
                // Confirming is left to FirstPermissionListener and cancelling to CancelListener;
                // nothing is copied until one of them acts.
                dialog.setPositiveButton(getResources().getString(R.string.backup_ok),
                        new FirstPermissionListener(this,context));

                dialog.setNegativeButton(getResources().getString(R.string.backup_cancel), new CancelListener(this));
                dialog.show();
            }
            break;
            case R.id.restoreLay:
            {
                Context context = getApplicationContext();
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(getResources().getString(R.string.restore_title));
                dialog.setMessage(getResources().getString(R.string.restore_text));
                dialog.setIcon(R.drawable.ic_warning_black_40dp);
                // Same pattern as backup, with SecondPermissionListener on confirm and
                // IgnoreListener on cancel.
                dialog.setPositiveButton(getResources().getString(R.string.restore_ok),
                        new SecondPermissionListener(this,context));

                dialog.setNegativeButton(getResources().getString(R.string.restore_cancel), new IgnoreListener(this));
                dialog.show();
            }

            break;
            case R.id.shareLay:
                // Any exception from building or starting the chooser is swallowed, so a failed
                // share leaves the screen as it was, with no message.
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    String shareMessage = "\nLet me recommend you this application\n\n";
                    // The store link is built from a fixed package id, not read from the running
                    // app.
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "com.briritec.liveperiodtracker" + "\n\n";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception unused) {
                }
                break;

            case R.id.rateusLay:
            {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("Rate Application");
                dialog.setMessage("Please take a moment to rate application");
                dialog.setIcon(R.drawable.icon_mood);
                dialog.setPositiveButton("Rate Us",
                        new RateThanksListener(this));

                // The cancel label reuses the backup dialog's cancel string.
                dialog.setNegativeButton(getResources().getString(R.string.backup_cancel), new NeutralListener(this));
                dialog.show();
            }
            break;
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Get the Enabled Permissions
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Request codes come from the actionType given to showPermissionDialog: 1 runs the
            // backup and 2 the restore; any other code is ignored.
            switch (requestCode) {
                case 1:
                    //Backup
                    showBackupResult(this);
                    break;
                case 2:
                    //Restore
                    showRestoreResult(this);
                    break;
            }
        } else {
            // Not cancelable, so the user must press one of the two buttons: "Cancel" goes to
            // ConfirmDismissListener and "Settings" to OpenSettingsListener.
            new AlertDialog.Builder(this)
                    .setTitle("Permission denied")
                    .setCancelable(false)
                    .setMessage("Without this Permission app will not work. Click Settings to go to App settings.")
                    .setPositiveButton("Cancel", new ConfirmDismissListener(this))
                    .setNegativeButton("Settings", new OpenSettingsListener(this))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

        }

    }
    /**
     * Shows a consent screen before the system prompt; actionType is passed straight through as
     * the permission request code, 1 for backup and 2 for restore.
     */
    public void showPermissionDialog(final int actionType) {
        consentDialog = new Dialog(this, R.style.AppTheme_NoActionBar);

        consentDialog.setContentView(R.layout.dialog_consent);

        TextView msg = (TextView) consentDialog.findViewById(R.id.permDesc);
        // The permissions_needed string is a format string whose placeholder is filled with the
        // app name.
        msg.setText(String.format(getResources().getString(R.string.permissions_needed),
                getResources().getString(R.string.app_name)));

        Button allowBtn = (Button) consentDialog.findViewById(R.id.accessBtn);

        allowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The consent dialog is closed before the request, so it does not stay on screen
                // behind the system permission prompt.
                consentDialog.dismiss();
                ActivityCompat.requestPermissions(SettingActivity.this, storagePermissions, actionType);
            }
        });

        consentDialog.show();
    }
    public final void showBackupResult(Context context){
        // transferData(true) is the backup direction; its boolean result chooses the finished or
        // failed message.
        String message = (backupHelper.transferData(true)) ? getResources().getString(R.string.backup_finished) : getResources().getString(R.string.backup_failed);
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }
    /**
     * Restore path: transferData(false), then on success reload the helper's data and tell Android
     * backup about the change.
     */
    public final void showRestoreResult(Context context){
        String message;
        if (backupHelper.transferData(false)) {
            // reloadData and refreshEntries run only after a successful transfer, so a failed
            // restore leaves the helper's current data as it was.
            backupHelper.reloadData();
            backupHelper.refreshEntries();
            BackupManager backupManager = new BackupManager(this);
            // BackupManager.dataChanged tells the Android backup service that the app's data has
            // changed, so it can schedule a new backup pass.
            backupManager.dataChanged();
            message = getResources().getString(R.string.restore_finished);
        } else {
            message = getResources().getString(R.string.restore_failed);
        }

        // The toast uses the context passed in, while the message strings come from this
        // activity's resources.
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored, so the labels are reread even when the editor was
        // closed without saving.
        switch (requestCode) {
            case 2:
                // Guards against the label being missing; the cycle value is chosen as in
                // onCreate.
                if (cycleSize == null)
                    return;
                int defaultCycleLength = backupHelper.getOption("cycle_length", backupHelper.defaultCycleLength);
                int avgCycleLength = backupHelper.getOption("avg_cycle_length", backupHelper.defaultCycleLength);
                boolean useAvgLength = backupHelper.getBooleanOption("use_average_calculator", true);

                // Show average value if average calculator is selected
                if (useAvgLength) {
                    cycleSize.setText(avgCycleLength+" Days");
                } else {
                    cycleSize.setText(defaultCycleLength+" Days");
                }
                break;
            // The period label is refreshed with no null check; this is the last case, so
            // execution just leaves the switch.
            case 3:
                int periodLength = backupHelper.getOption("period_length", backupHelper.defaultPeriodLength);
                periodSize.setText(periodLength+" Days");
        }
    }
}
