// Stand-in for an outside hint-sequence library's tooltip; small replacement written from its callers.
package k.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public class o {
    public Bubble c;

    public o(Activity activity) {
        c = new Bubble(activity);
    }

    public static class Bubble extends TextView {
        public Bubble(Context context) {
            super(context);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            setCorner(0);
        }

        /** White rounded background. */
        public void setCorner(int radius) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(radius);
            setBackground(background);
        }
    }
}
