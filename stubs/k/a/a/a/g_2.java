// Stand-in for an outside hint-sequence library's hint view; small replacement written from its callers.
package k.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dark overlay over the whole screen with a clear area around its target view, a content text
 * and a dismiss button on the side away from the target, and an optional tooltip next to the target.
 */
public class g_2 extends FrameLayout {
    private View target;
    private View tip;
    private int padding;
    private int margin;
    private int shape;
    private boolean dismissOnTouch = true;
    private final LinearLayout box;
    private final TextView content;
    private final TextView dismiss;
    private final RectF hole = new RectF();
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    f_2 sequence;

    g_2(Context context) {
        super(context);
        setWillNotDraw(false);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        content = new TextView(context);
        content.setTextColor(Color.WHITE);
        content.setTextSize(18);
        content.setVisibility(GONE);
        box.addView(content);
        dismiss = new TextView(context);
        dismiss.setTextColor(Color.WHITE);
        dismiss.setTypeface(Typeface.DEFAULT_BOLD);
        dismiss.setPadding(pad, pad, pad, pad);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.END;
        box.addView(dismiss, params);
        addView(box, new LayoutParams(-1, -2));
        dismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        // Always clickable, so touches never reach the screen below.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dismissOnTouch) {
                    close();
                }
            }
        });
    }

    /** Removes this hint and lets its sequence show the next one. */
    private void close() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        parent.removeView(this);
        if (sequence != null) {
            sequence.d(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        hole.setEmpty();
        if (target != null) {
            int[] at = new int[2];
            int[] own = new int[2];
            target.getLocationInWindow(at);
            getLocationInWindow(own);
            float x = at[0] - own[0];
            float y = at[1] - own[1];
            hole.set(x - padding, y - padding, x + target.getWidth() + padding, y + target.getHeight() + padding);
        }
        // The text box and tooltip go on the side of the target with more room.
        boolean below = hole.centerY() < height / 2f;
        int boxHeight = box.getMeasuredHeight();
        int boxTop = below ? height - boxHeight : 0;
        box.layout(0, boxTop, width, boxTop + boxHeight);
        if (tip != null) {
            int tipWidth = tip.getMeasuredWidth();
            int tipHeight = tip.getMeasuredHeight();
            int x = Math.max(0, Math.min(width - tipWidth, (int) hole.centerX() - tipWidth / 2));
            int y = below ? (int) hole.bottom + margin : (int) hole.top - margin - tipHeight;
            tip.layout(x, y, x + tipWidth, y + tipHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (shape == 0) {
            path.addOval(hole, Path.Direction.CW);
        } else {
            path.addRect(hole, Path.Direction.CW);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xB4000000);
        canvas.drawPath(path, paint);
        if (!hole.isEmpty()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(0xCCFFFFFF);
            if (shape == 0) {
                canvas.drawOval(hole, paint);
            } else {
                canvas.drawRect(hole, paint);
            }
        }
    }

    /** Shows the tooltip's view next to the target. */
    public static void a(g_2 hint, o tooltip) {
        hint.tip = tooltip.c;
        hint.addView(tooltip.c, new LayoutParams(-2, -2));
    }

    /** Space in px between the target and the tooltip. */
    public static void a(g_2 hint, int margin) {
        hint.margin = margin;
    }

    public static void a(g_2 hint, String dismissText) {
        hint.dismiss.setText(dismissText);
    }

    /** Forgets the record of a sequence id, so it shows again. */
    public static void a(Context context, String id) {
        new l(context, id).a(0);
    }

    /** Space in px around the target inside the clear area. */
    public static void b(g_2 hint, int padding) {
        hint.padding = padding;
    }

    public static void b(g_2 hint, String contentText) {
        hint.content.setText(contentText);
        hint.content.setVisibility(VISIBLE);
    }

    /** Builds a hint. */
    public static class b_2 {
        /** Whether a tap anywhere dismisses; false leaves only the dismiss button. */
        public boolean a = true;
        /** Shape of the clear area: 0 oval, 1 rectangle. */
        public int b = 0;
        public g_2 c;

        public b_2(Activity activity) {
            c = new g_2(activity);
        }

        public b_2 a(View target) {
            c.target = target;
            return this;
        }

        public g_2 a() {
            c.dismissOnTouch = a;
            c.shape = b;
            return c;
        }
    }
}
