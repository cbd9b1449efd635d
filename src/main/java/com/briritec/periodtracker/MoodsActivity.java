/*
 * Shows a fixed grid of mood icons, each labelled with its name, four cells to a row, with a back
 * button that closes the screen. onCreate pairs moodIcons[i] with moodNames[i] into IconItem
 * objects, collects them in moodItems and hands that list to an IconListAdapter on the
 * RecyclerView. The two arrays are matched only by position, so their order alone decides which
 * name sits under which picture.
 */
package com.briritec.periodtracker;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.IconItem;
import app.ads.IconListAdapter;

import com.briritec.liveperiodtracker.R;

import java.util.ArrayList;

public class MoodsActivity extends AppCompatActivity  {

    public RecyclerView recyclerView;

    /**
     * Filled once in onCreate with one IconItem per entry of moodIcons, in array order; the
     * adapter is built on this list.
     */
    public ArrayList<IconItem> moodItems;
    public ImageView backButton ;

    /**
     * Drawable ids in display order, where position i must match moodNames[i]. Both arrays hold 67
     * entries.
     */
    public int[] moodIcons = {
            R.drawable.mood_angry, R.drawable.mood_angelic, R.drawable.mood_anxious,
            R.drawable.mood_assertive, R.drawable.mood_bashful, R.drawable.mood_blues, R.drawable.mood_bored,
            R.drawable.mood_confident, R.drawable.mood_cranky, R.drawable.mood_depressed, R.drawable.mood_disappointed, R.drawable.mood_distrustful,
            R.drawable.mood_dynamic, R.drawable.mood_embarrassed, R.drawable.mood_emotional, R.drawable.mood_evil, R.drawable.mood_excited,
            R.drawable.mood_exhausted, R.drawable.mood_flirtatious, R.drawable.mood_forgetful, R.drawable.mood_frisky, R.drawable.mood_frustrated,
            R.drawable.mood_furious, R.drawable.mood_grieved, R.drawable.mood_grumpy, R.drawable.mood_harsh, R.drawable.mood_homy, R.drawable.mood_hopeful,
            R.drawable.mood_horny, R.drawable.mood_ill, R.drawable.mood_indifferent, R.drawable.mood_industrious, R.drawable.mood_inspired, R.drawable.mood_jealous,
            R.drawable.mood_joy, R.drawable.mood_jubilation, R.drawable.mood_lonely, R.drawable.mood_mischievious, R.drawable.mood_misery, R.drawable.mood_morose,
            R.drawable.mood_nesting, R.drawable.mood_neutral, R.drawable.mood_normal, R.drawable.mood_not_patient, R.drawable.mood_panic, R.drawable.mood_peace,
            R.drawable.mood_playful, R.drawable.mood_pleased, R.drawable.mood_proud, R.drawable.mood_peace, R.drawable.mood_panic, R.drawable.mood_relaxed,
            R.drawable.mood_satisfied, R.drawable.mood_secretive, R.drawable.mood_sexy, R.drawable.mood_shame, R.drawable.mood_silly, R.drawable.mood_sleepy,
            R.drawable.mood_smug, R.drawable.mood_stressed, R.drawable.mood_stunned, R.drawable.mood_surprised, R.drawable.mood_tense, R.drawable.mood_torment,
            R.drawable.mood_unsafe, R.drawable.mood_weird, R.drawable.mood_worry
    };

    /**
     * Labels read with the same index as moodIcons. The loop runs to moodIcons.length, so removing
     * a name without its icon throws ArrayIndexOutOfBoundsException, and an extra name is never
     * shown.
     */
    public String[] moodNames = {
            "Angry", "Angelic", "Anxious", "Assertive","Bashful","Blues","Bored",
            "Confident","Cranky","Depressed","Disappointed","Distrustful",
            "Dynamic","Embarrassed","Emotional","Evil","Excited","Exahusted",
            "Flirtatious","Forgetful","Frisky","Frustrated","Furious","Grieved",
            "Grumpy","Harsh","Homy","Hopeful","Horny","Ill",
            "Indifferent","Industrious","Inspired","Jealous","Joy",
            "Jubilation","Lonely","Mischievious","Misery","Morose","Nesting",
            "Neutral","Normal","Not Patient","Panic","Peace","Playful","Pleased",
            "Proud","Peace","Panic","Relaxed","Satisfied",
            "Secretive","Sexy","Shame","Silly","Sleepy","Smug","Stressed",
            "Stunned","Surprised","Tense","Torment","Unsafe","Weird","Worry"

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which otherwise return null.
        setContentView(R.layout.moods_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler1);

        backButton =(ImageView) findViewById(R.id.back);
        moodItems =   new ArrayList<>();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Returning false from onInterceptTouchEvent leaves every touch to the item views and
        // normal scrolling; the other two callbacks do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // With four columns, the 67 items fill 16 full rows plus a last row of 3 cells.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The list is complete before the adapter is created below, so the grid shows every item
        // on its first layout.
        for (int i =0;i<moodIcons.length;i++){
            IconItem item =new IconItem();
            item.iconRes = moodIcons[i];
            item.name = moodNames[i];
            moodItems.add(item);
        }

        IconListAdapter adapter = new IconListAdapter(getApplicationContext(), moodItems);
        recyclerView.setAdapter(adapter);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
