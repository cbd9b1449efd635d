/*
 * Exercises the settings screen and the three length editors it opens, along with backup and
 * restore behind storage permissions. It also covers the share and rate rows, the promo dialog
 * shown on back from home, and the banner that depends on network state. Stored values are written
 * and read through store and stored, each opening and closing its own DatabaseHelper, so checks
 * see what the screens persisted. Settings rows that ask for confirmation go through row, which
 * answers yes. Buttons are found by their label through click, and typed shows what an input keeps
 * after its filters.
 */
package com.briritec.periodtracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.ads.DatabaseHelper;
import c.c.b.b.a.AdView;
import com.briritec.liveperiodtracker.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Prefix of a store page address; tests append a package name to it and compare the result
     * with intent data.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The permissions the settings screen requests, so grants, denials and request checks all use
     * the same list.
     */
    final String[] perms = SettingActivity.storagePermissions;

    /**
     * With the average switch at its default of on, settings shows the average cycle length 31
     * rather than the stored 26.
     */
    @Test
    public void settingsShowLengthsAndRefreshOnReturn() {
        store("period_length", 7, "cycle_length", 26, "avg_cycle_length", 31);
        SettingActivity s = start(SettingActivity.class, null);
        assertEquals("7 Days", s.periodSize.getText().toString());
        assertEquals("31 Days", s.cycleSize.getText().toString());
        ShadowActivity.IntentForResult r = open(s, R.id.pLayout, PeriodLength.class);
        PeriodLength p = start(PeriodLength.class, r.intent);
        // + turns 7 into 8, and Update stores it before settings is told of the result.
        click(p, "+");
        click(p, "Update");
        s.onActivityResult(r.requestCode, Activity.RESULT_OK, null);
        assertEquals("8 Days", s.periodSize.getText().toString());
        r = open(s, R.id.cycleLay, CycleLength.class);
        start(CycleLength.class, r.intent).avgSwitch.performClick();
        // Turning the average switch off is stored at once. Settings refreshes even on a cancelled
        // result and now shows the manual 26.
        s.onActivityResult(r.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("26 Days", s.cycleSize.getText().toString());
    }

    /**
     * Period length starts at 5, steps by 1 and stays within 1 to 12.
     */
    @Test
    public void periodEditorStepsClampsAndSaves() {
        PeriodLength p = start(PeriodLength.class, null);
        assertEquals("5", p.lengthInput.getText().toString());
        click(p, "+");
        assertEquals("6", p.lengthInput.getText().toString());
        click(p, "-");
        click(p, "-");
        assertEquals("4", p.lengthInput.getText().toString());
        // Typed values are clamped as entered: 0 becomes 1, 13 becomes 12, and text that is not a
        // number leaves the field empty.
        assertArrayEquals(new String[]{"1", "12", ""}, typed(p.lengthInput, "0", "13", "x1"));
        p.lengthInput.setText("1");
        // Minus at the lower bound of 1 leaves the value at 1.
        click(p, "-");
        assertEquals("1", p.lengthInput.getText().toString());
        p.lengthInput.setText("9");
        // Back saves the typed value and closes the screen.
        p.onBackPressed();
        assertEquals(9, stored("period_length"));
        assertTrue(p.isFinishing());
        p = start(PeriodLength.class, null);
        assertEquals("9", p.lengthInput.getText().toString());
        p.lengthInput.setText("12");
        // Plus at the upper bound of 12 leaves the value at 12.
        click(p, "+");
        assertEquals("12", p.lengthInput.getText().toString());
        click(p, "Update");
        assertEquals(12, stored("period_length"));
        assertTrue(p.isFinishing());
        p = start(PeriodLength.class, null);
        // An empty field left through the back button keeps the last stored 12, and the screen
        // still closes.
        p.lengthInput.setText("");
        p.backButton.performClick();
        assertEquals(12, stored("period_length"));
        assertTrue(p.isFinishing());
    }

    /**
     * With the average switch on, the cycle editor refuses manual steps and shows a toast. With it
     * off, steps are stored at once, within 23 to 50.
     */
    @Test
    public void cycleEditorRefusesStepsOnAverageAndStoresSwitch() {
        store("cycle_length", 25, "avg_cycle_length", 30);
        CycleLength c = start(CycleLength.class, null);
        assertTrue(c.avgSwitch.isChecked());
        // While the switch is on, the field shows the average 30, not the stored 25.
        assertEquals("30", c.cycleLengthInput.getText().toString());
        click(c, "+");
        click(c, "-");
        // One toast per refused step, so two clicks give two toasts and the value is unchanged.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Cant change values manually", ShadowToast.getTextOfLatestToast());
        assertEquals("30", c.cycleLengthInput.getText().toString());
        c.onBackPressed();
        // Back while the switch is on keeps the manual 25 stored, not the average shown.
        assertEquals(25, stored("cycle_length"));
        c = start(CycleLength.class, null);
        c.avgSwitch.performClick();
        // Turning the switch off stores 0, and the field changes to the manual 25.
        assertEquals(0, stored("use_average_calculator"));
        assertEquals("25", c.cycleLengthInput.getText().toString());
        click(c, "+");
        // Each step is written immediately: 25 + 1 = 26, then 26 - 2 = 24.
        assertEquals(26, stored("cycle_length"));
        click(c, "-");
        click(c, "-");
        assertEquals("24", c.cycleLengthInput.getText().toString());
        assertEquals(24, stored("cycle_length"));
        // Clamped to 23..50: 55 becomes 50, 22 becomes 23, and a lone minus sign is dropped.
        assertArrayEquals(new String[]{"50", "23", ""}, typed(c.cycleLengthInput, "55", "22", "-"));
        c.cycleLengthInput.setText("40");
        click(c, "Update");
        assertEquals(40, stored("cycle_length"));
        assertTrue(c.isFinishing());
        c = start(CycleLength.class, null);
        // The off switch persists between launches, along with the updated 40.
        assertFalse(c.avgSwitch.isChecked());
        assertEquals("40", c.cycleLengthInput.getText().toString());
    }

    /**
     * Ovulation length starts at 14 and stays within 13 to 18, so three minus clicks from 15 stop
     * at 13.
     */
    @Test
    public void ovulationEditorStepsClampsAndSaves() {
        OvulationActivity o = start(OvulationActivity.class, null);
        assertEquals("14", o.lengthInput.getText().toString());
        click(o, "+");
        assertEquals("15", o.lengthInput.getText().toString());
        for (int i = 0; i < 3; i++) click(o, "-");
        assertEquals("13", o.lengthInput.getText().toString());
        // 19 becomes 18, 2 becomes 13, and a letter empties the field.
        assertArrayEquals(new String[]{"18", "13", ""}, typed(o.lengthInput, "19", "2", "a"));
        o.lengthInput.setText("16");
        o.onBackPressed();
        // The value is stored under the key spelled ovalution_length.
        assertEquals(16, stored("ovalution_length"));
        o = start(OvulationActivity.class, null);
        assertEquals("16", o.lengthInput.getText().toString());
        click(o, "-");
        click(o, "Update");
        assertEquals(15, stored("ovalution_length"));
        assertTrue(o.isFinishing());
        o = start(OvulationActivity.class, null);
        // An empty field on back keeps 15, and the screen still closes.
        o.lengthInput.setText("");
        o.onBackPressed();
        assertEquals(15, stored("ovalution_length"));
        assertTrue(o.isFinishing());
    }

    /**
     * Without permission, a confirmed backup opens a custom consent dialog rather than an alert.
     * The backup file is written only once the permission result grants access.
     */
    @Test
    public void backupCopiesDatabaseOrAsksConsent() {
        File backup = new File(Environment.getExternalStorageDirectory(), DatabaseHelper.BACKUP_NAME);
        shadowOf(app).denyPermissions(perms);
        SettingActivity s = start(SettingActivity.class, null);
        row(s, R.id.backupLay);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertFalse(consent instanceof AlertDialog);
        assertTrue(consent.isShowing());
        // The access button closes the dialog and requests the permissions with code 1.
        consent.findViewById(R.id.accessBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(consent.isShowing());
        assertEquals(1, shadowOf(s).getLastRequestedPermission().requestCode);
        assertArrayEquals(perms, shadowOf(s).getLastRequestedPermission().requestedPermissions);
        // Nothing is written while the request is pending.
        assertFalse(backup.exists());
        shadowOf(app).grantPermissions(perms);
        // Two results of 0, which is PackageManager.PERMISSION_GRANTED, let the pending backup
        // run.
        s.onRequestPermissionsResult(1, perms, new int[]{0, 0});
        assertEquals(s.getString(R.string.backup_finished), ShadowToast.getTextOfLatestToast());
        // A successful delete proves the file was made, and also clears it for the next step.
        assertTrue(backup.delete());
        // With permission already held, the backup runs straight after confirmation with no
        // consent dialog, and the new file is not empty.
        row(s, R.id.backupLay);
        assertEquals(s.getString(R.string.backup_finished), ShadowToast.getTextOfLatestToast());
        assertTrue(backup.length() > 0);
    }

    /**
     * Restore fails when no backup exists. After backing up period length 7 and then changing it
     * to 10, a restore with consent under request code 2 brings 7 back.
     */
    @Test
    public void restoreBringsBackupDataBack() {
        shadowOf(app).grantPermissions(perms);
        SettingActivity s = start(SettingActivity.class, null);
        row(s, R.id.restoreLay);
        assertEquals(s.getString(R.string.restore_failed), ShadowToast.getTextOfLatestToast());
        store("period_length", 7);
        row(s, R.id.backupLay);
        store("period_length", 10);
        shadowOf(app).denyPermissions(perms);
        row(s, R.id.restoreLay);
        ShadowDialog.getLatestDialog().findViewById(R.id.accessBtn).performClick();
        assertEquals(2, shadowOf(s).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(perms);
        s.onRequestPermissionsResult(2, perms, new int[]{0, 0});
        assertEquals(s.getString(R.string.restore_finished), ShadowToast.getTextOfLatestToast());
        assertEquals(7, stored("period_length"));
        // The screen's own helper also reads the restored 7, not only a freshly opened one.
        assertEquals(7, s.backupHelper.getOption("period_length", -1));
    }

    /**
     * Results of -1, PackageManager.PERMISSION_DENIED, lead to an alert whose negative button
     * opens this app's details page in system settings.
     */
    @Test
    public void refusedPermissionOffersAppSettings() {
        SettingActivity s = start(SettingActivity.class, null);
        s.onRequestPermissionsResult(1, perms, new int[]{-1, -1});
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission denied", shadowOf(d).getTitle().toString());
        assertEquals("Settings", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        // The data URI uses the package scheme with the app's own package name.
        assertEquals("package:com.briritec.liveperiodtracker", i.getDataString());
    }

    /**
     * The share row starts a chooser that wraps a send intent, and the send text contains the
     * store link for this app.
     */
    @Test
    public void shareRowOffersStoreLink() {
        SettingActivity s = start(SettingActivity.class, null);
        s.findViewById(R.id.shareLay).performClick();
        Intent chooser = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(STORE + "com.briritec.liveperiodtracker"));
    }

    /**
     * After confirmation, the rate row opens the app's own store page and shows a thanks toast.
     */
    @Test
    public void rateRowOpensOwnStorePageAndThanks() {
        SettingActivity s = start(SettingActivity.class, null);
        row(s, R.id.rateusLay);
        assertEquals(STORE + "com.briritec.liveperiodtracker", shadowOf(s).getNextStartedActivity().getDataString());
        assertEquals("Thanks", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Back on home opens a dialog listing 9 promoted apps. Item 8 opens its store page, and rateme
     * opens this app's page and closes the dialog. Cancel only closes the dialog, while exit
     * closes it and finishes home.
     */
    @Test
    public void homeBackShowsPromoDialog() {
        MainActivity m = start(MainActivity.class, null);
        Dialog d = promo(m);
        GridView grid = d.findViewById(R.id.grid);
        ListAdapter a = grid.getAdapter();
        assertEquals(9, a.getCount());
        // A null convert view makes the adapter build a fresh cell for position 8, the last item.
        View cell = a.getView(8, null, grid);
        assertEquals("Moving balls into hole", ((TextView) cell.findViewById(R.id.grid_text)).getText().toString());
        grid.performItemClick(cell, 8, 0);
        assertEquals(STORE + "com.briritec.movingballs", shadowOf(m).getNextStartedActivity().getDataString());
        d.findViewById(R.id.rateme).performClick();
        assertEquals(STORE + "com.briritec.liveperiodtracker", shadowOf(m).getNextStartedActivity().getDataString());
        assertFalse(d.isShowing());
        d = promo(m);
        d.findViewById(R.id.cancelBtn).performClick();
        assertFalse(d.isShowing());
        assertFalse(m.isFinishing());
        // Cancel started nothing; the intents from the earlier clicks were already taken off the
        // queue.
        assertNull(shadowOf(m).getNextStartedActivity());
        d = promo(m);
        d.findViewById(R.id.exitBtn).performClick();
        assertFalse(d.isShowing());
        assertTrue(m.isFinishing());
    }

    /**
     * With the default network up, the screen adds one AdView. Once the active network reports a
     * disconnected state, a newly started screen adds none.
     */
    @Test
    public void bannerOnlyWhenNetworkUp() {
        LinearLayout ads = start(SettingActivity.class, null).findViewById(R.id.linearAds);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);
        // Wifi network info whose state is disconnected, set as the active network for later
        // screens.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        ads = start(PeriodLength.class, null).findViewById(R.id.linearAds);
        assertEquals(0, ads.getChildCount());
    }

    /**
     * Presses back, idles so the dialog can show, and fails unless the newest dialog is showing.
     * Each call returns a new dialog to act on.
     */
    private Dialog promo(MainActivity m) {
        m.onBackPressed();
        ShadowLooper.idleMainLooper();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /**
     * setup takes the activity through create, start and resume and makes it visible, so its views
     * exist before the test touches them.
     */
    private static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Clicks a settings row and returns the for-result intent with its request code, after
     * checking that it targets the expected editor. That code must be passed back to
     * onActivityResult.
     */
    private static ShadowActivity.IntentForResult open(Activity a, int row, Class<?> c) {
        a.findViewById(row).performClick();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(c.getName(), r.intent.getComponent().getClassName());
        return r;
    }

    // the row's confirm dialog, answered yes
    private static void row(Activity a, int row) {
        // The click posts the dialog, and idling lets it show before its positive button is
        // pressed. Idling again runs the work that answer starts.
        a.findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Presses the first Button whose label equals text exactly, searching the whole window, then
     * idles so posted work runs.
     */
    private static void click(Activity a, String text) {
        find(a.getWindow().getDecorView(), text).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search in child order that returns the first match, or null when no Button under
     * v has that label.
     */
    private static View find(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Sets each input in turn and records what the field holds afterwards, which shows what its
     * input filters keep.
     */
    private static String[] typed(TextView field, String... inputs) {
        String[] out = new String[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            field.setText(inputs[i]);
            out[i] = field.getText().toString();
        }
        return out;
    }

    /**
     * Takes name and value pairs, with names at even positions and an Integer value after each.
     * The helper is closed once all pairs are written.
     */
    private void store(Object... nameValues) {
        DatabaseHelper db = new DatabaseHelper(app);
        for (int i = 0; i < nameValues.length; i += 2) db.setOption((String) nameValues[i], (Integer) nameValues[i + 1]);
        db.close();
    }

    /**
     * Reads one option through a fresh helper; -1 means it was never stored.
     */
    private int stored(String name) {
        DatabaseHelper db = new DatabaseHelper(app);
        int v = db.getOption(name, -1);
        db.close();
        return v;
    }
}
