// Stand-in for an outside hint-sequence library's sequence; small replacement written from its callers.
package k.a.a.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.Queue;

/** Hints shown one after another over an activity; the record keeps how far the user got. */
public class f_2 {
    public l a;
    public Queue<g_2> b = new LinkedList<g_2>();
    /** True when an id was given, so the record is read and written. */
    public boolean c;
    public m e = new m();
    /** Hints dismissed so far. */
    public int f;
    public SequenceListener g;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public f_2(Activity activity, String id) {
        this.activity = activity;
        a = new l(activity, id);
        c = id != null;
    }

    public void a(g_2 hint) {
        b.add(hint);
    }

    /** Shows the next queued hint after the config delay. */
    public void a() {
        final g_2 hint = b.poll();
        if (hint == null) {
            return;
        }
        hint.sequence = this;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
                // A hint left from an earlier run of the screen gives way to this one.
                for (int i = root.getChildCount() - 1; i >= 0; i--) {
                    if (root.getChildAt(i) instanceof g_2) {
                        root.removeViewAt(i);
                    }
                }
                root.addView(hint, new ViewGroup.LayoutParams(-1, -1));
                if (g != null) {
                    g.onShow(hint, f);
                }
            }
        }, e.a);
    }

    /** Called by a hint when it is dismissed. */
    void d(g_2 hint) {
        int position = f++;
        if (c) {
            a.a(b.isEmpty() ? -1 : f);
        }
        if (g != null) {
            g.onDismiss(hint, position);
        }
        a();
    }
}
