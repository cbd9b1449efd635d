package app.ads;

import com.briritec.periodtracker.CalenderAct;

import k.a.a.a.SequenceListener;
import k.a.a.a.g_2;

/**
 * Lets touches reach the hint while one is shown, so a swipe does not change the month under it.
 */
public class CalendarBridge implements SequenceListener {
    public CalenderAct activity;

    public CalendarBridge(CalenderAct activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(g_2 hint, int position) {
        activity.touchPassThrough = true;
    }

    @Override
    public void onDismiss(g_2 hint, int position) {
        activity.touchPassThrough = false;
    }
}
