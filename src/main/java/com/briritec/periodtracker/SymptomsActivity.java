/*
 * Shows symptom pickers as two icon lists: head symptoms in one horizontal row and body symptoms
 * in a four-column grid. Each list is built in onCreate from a pair of parallel arrays, drawable
 * ids and labels matched by index, and wrapped in an IconListAdapter. A third pair, shareIcons and
 * shareNames, fills shareApps in the same way.
 */
package com.briritec.periodtracker;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.IconItem;
import app.ads.IconListAdapter;

import com.briritec.liveperiodtracker.R;

import java.util.ArrayList;

public class SymptomsActivity extends AppCompatActivity {

    public ImageView back_button;

    /**
     * All nine entries use the same drawable; they pair by index with the nine entries of
     * shareNames.
     */
    public int [] shareIcons = {R.drawable.symp_headaches,R.drawable.symp_headaches,R.drawable.symp_headaches,R.drawable.symp_headaches,R.drawable.symp_headaches,R.drawable.symp_headaches, R.drawable.symp_headaches,R.drawable.symp_headaches,R.drawable.symp_headaches};
    public ArrayList<IconItem> shareApps;
    public RecyclerView headRecyclerView;

    /**
     * Paired by index with headNames; the loops count by the icon array, so each names array needs
     * at least as many entries as its icons or the lookup throws ArrayIndexOutOfBoundsException.
     */
    public int [] headIcons = {R.drawable.symp_headaches,R.drawable.symp_migraine,R.drawable.symp_acne};
    public ArrayList<IconItem> headSymptoms;
    public RecyclerView bodyRecyclerView;

    /**
     * Sixteen icons match sixteen bodyNames, which the four-column grid lays out as four rows of
     * four.
     */
    public int [] bodyIcons = {R.drawable.symp_neckaches, R.drawable.symp_shoulder_ache, R.drawable.symp_breast_sensitivity, R.drawable.symp_backaches,
            R.drawable.symp_low_back_aches, R.drawable.symp_body_aches, R.drawable.symp_illness, R.drawable.symp_muscle_pain, R.drawable.symp_rash,
            R.drawable.symp_pelvic_pain, R.drawable.symp_night_sweat, R.drawable.symp_cervical_opening, R.drawable.symp_stress, R.drawable.symp_fatigue, R.drawable.symp_cervical_firmness, R.drawable.symp_cervical_mucus};
    public ArrayList<IconItem> bodySymptoms;

    public String [] shareNames = {"Chrome","Google Drive","Facebook","Twitter","Google Maps","WhatsApp","LinkedIn","Google+", "Instagram"};
    public String [] headNames = {"Headache","Migrane", "acne"};
    public String [] bodyNames = {"neck ache", "shoulder ache", "breast sensitivity",
            "back ache",
            "lower back pain",
            "body pains",
            "illness",
            "muscle pain", "Rashes", "pelvic pain",
            "night sweat", "cervical opening",
            "stress","fatigue",
            "cervical firmness",
            "cervical mucus"};



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.symptoms_layout);

        headRecyclerView = (RecyclerView) findViewById(R.id.headRecycler);
        bodyRecyclerView = (RecyclerView) findViewById(R.id.bodyRecycler);


        shareApps = new ArrayList<>();
        headSymptoms = new ArrayList<>();
        bodySymptoms = new ArrayList<>();

        back_button = (ImageView)findViewById(R.id.back);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // One horizontal row in normal order; with three head items they sit side by side.
        headRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        // Four spans per row, with each item taking one cell.
        bodyRecyclerView.setLayoutManager(new GridLayoutManager(this,4));
        // The default animator is set on the grid only; the head row keeps whatever RecyclerView
        // uses by default.
        bodyRecyclerView.setItemAnimator(new DefaultItemAnimator());

        //SHARE APPS
        for (int i=0;i<shareIcons.length;i++){
            IconItem symptomItem = new IconItem();
            symptomItem.iconRes = shareIcons[i];
            symptomItem.name = shareNames[i];
            shareApps.add(symptomItem);
        }

        //HEAD SYMPTOMS
        for (int i=0;i<headIcons.length;i++){
            IconItem symptomItem = new IconItem();
            symptomItem.iconRes = headIcons[i];
            symptomItem.name = headNames[i];
            headSymptoms.add(symptomItem);
        }

        //OTHER BODY SYMPTOMS
        for (int i=0;i<bodyIcons.length;i++){
            IconItem symptomItem = new IconItem();
            symptomItem.iconRes = bodyIcons[i];
            symptomItem.name = bodyNames[i];
            bodySymptoms.add(symptomItem);
        }
        
        // The adapters get the application context rather than the activity.
        IconListAdapter headAdapter = new IconListAdapter(getApplicationContext(),headSymptoms);
        IconListAdapter bodyAdapter = new IconListAdapter(getApplicationContext(),bodySymptoms);

        // The lists are filled before they are attached, so each adapter starts with its full item
        // list.
        headRecyclerView.setAdapter(headAdapter);
        bodyRecyclerView.setAdapter(bodyAdapter);
    }

    @Override
    public void onBackPressed() {
        // Keeps the default back behaviour; because SettingActivity finishes itself when opening
        // this screen, back goes to whatever activity lies below it.
        super.onBackPressed();
    }
}
