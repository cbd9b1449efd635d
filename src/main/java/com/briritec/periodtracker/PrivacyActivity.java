/*
 * Asks once for agreement to the privacy policy, then hands off to MainActivity. A "privacycheck"
 * flag in the app's private SharedPreferences picks the path. When the flag is unset, the
 * agreement layout is shown and the START button stores true and opens MainActivity. When it is
 * set, the layout stays hidden and DelayedMainTask waits three seconds before opening
 * MainActivity. Either way startMainActivity closes this screen after launching MainActivity.
 */
package com.briritec.periodtracker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.briritec.liveperiodtracker.R;

public class  PrivacyActivity extends AppCompatActivity {

    public Button startButton ;
    public TextView privacyText;
    public RelativeLayout privacyLayout;
    public DelayedMainTask backgroundTask;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        privacyText = (TextView)findViewById(R.id.myprivacytext);
        // The file is named after the package; the START handler writes to this same store.
        SharedPreferences firstlaunch = getSharedPreferences(getPackageName(),MODE_PRIVATE);
        startButton =(Button)findViewById(R.id.getstart);
        privacyLayout = (RelativeLayout)findViewById(R.id.privacyLayout);
        // Hidden up front so a returning user never sees the agreement during the wait.
        privacyLayout.setVisibility(View.GONE);
        privacyText.setClickable(true);
        // Without this movement method the link that Html.fromHtml builds would not respond to
        // taps.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        String privacyurl = getResources().getString(R.string.privacy_url);
        String answer = "By clicking \"START\" I agree to the <a href='"+privacyurl+"'> Privacy Policy</a>";
        privacyText.setText(Html.fromHtml(answer));
        if(firstlaunch.getBoolean("privacycheck", false)){
            backgroundTask = new DelayedMainTask();
            // The thread-pool executor runs the task alongside other AsyncTasks instead of queuing
            // it behind them on the default serial executor.
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }else{
            privacyLayout.setVisibility(View.VISIBLE);
        }

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences firsttime =getSharedPreferences(getPackageName(),MODE_PRIVATE);
                SharedPreferences.Editor prefEditor = firsttime.edit();
                prefEditor.putBoolean("privacycheck", true);
                // commit writes synchronously, so the flag is stored before MainActivity starts.
                prefEditor.commit();
                startMainActivity(PrivacyActivity.this);
            }
        });

    }
    public class DelayedMainTask extends AsyncTask<Void, Void, String> {


        @Override
        public String doInBackground(Void... voids) {

            try {
                // Runs on the thread pool, not the UI thread. onDestroy cancels the task, which
                // ends the wait early and keeps MainActivity from opening.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The result is always null; onPostExecute only passes it to super.
            return null;
        }

        @Override
        public void onPostExecute(String result) {

            super.onPostExecute(result);
            // Runs on the UI thread once the wait ends.
            startMainActivity(PrivacyActivity.this);
        }
    };

    public static void startMainActivity(PrivacyActivity currentActivity) {

        Intent intent = new Intent(currentActivity, MainActivity.class);
        currentActivity.startActivity(intent);
        // Finishing removes this screen from the back stack, so pressing back in MainActivity does
        // not return here.
        currentActivity.finish();

    }

    @Override
    public void onDestroy() {
        // A screen that is left or recreated during the delay must not open MainActivity.
        if (backgroundTask != null) backgroundTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
