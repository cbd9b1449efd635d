/*
 * Draws a day cell in two layers: updateAppearance turns the stored type and dayOfCycle into a
 * background colour and text, and onDraw paints the marks and border over that on each draw. The
 * setters only store values, so a caller sets the fields first and then calls updateAppearance.
 * The current, notes and intercourse flags show at the next draw.
 */
package com.briritec.periodtracker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.briritec.liveperiodtracker.R;

/**
 * One day of the calendar grid. updateAppearance shows the day type as the background and the day
 * number with the day of cycle below it; onDraw adds the current-day border and the note (top
 * right) and intercourse (top left) marks.
 */
public class CalendarCell extends TextView {
    public int year;
    public int month;
    public int day;
    public int type;
    public int dayOfCycle;
    public int intensity;
    public boolean current;
    public boolean intercourse;
    public boolean notes;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalendarCell(Context context) {
        this(context, null);
    }

    public CalendarCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public void setIntercourse(boolean intercourse) {
        this.intercourse = intercourse;
    }

    public void setNotes(boolean notes) {
        this.notes = notes;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDayofcycle(int dayOfCycle) {
        this.dayOfCycle = dayOfCycle;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public void updateAppearance() {
        int background;
        // Types 1 and 2 share the period colour, 4 and 6 the fertile one, and 5 and 7 the
        // ovulation one. A predicted cycle therefore looks like a past one except for type 3, and
        // any other value, 0 included, falls to cell_none.
        switch (type) {
            case 1:
            case 2:
                background = R.color.cell_period;
                break;
            case 3:
                background = R.color.cell_predicted;
                break;
            case 4:
            case 6:
                background = R.color.cell_fertile;
                break;
            case 5:
            case 7:
                background = R.color.cell_ovulation;
                break;
            default:
                background = R.color.cell_none;
        }
        setBackgroundColor(ContextCompat.getColor(getContext(), background));
        setTextColor(ContextCompat.getColor(getContext(), R.color.cell_text));
        String text = String.valueOf(day);
        // A day outside any cycle keeps dayOfCycle 0 and shows only its number.
        if (dayOfCycle == 0) {
            setText(text);
        } else {
            SpannableString twoLines = new SpannableString(text + "\n" + dayOfCycle);
            // The span starts after the newline: for day 12 on cycle day 17 it covers indices 3 to
            // 5, the "17" on the second line, drawn at 0.6 of the text size.
            twoLines.setSpan(new RelativeSizeSpan(0.6f), text.length() + 1, twoLines.length(), 0);
            setText(twoLines);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Three density-independent pixels, used as the radius of each mark and as the width of
        // the border.
        float size = 3 * getResources().getDisplayMetrics().density;
        // The style is reset on every draw because the border step below leaves the shared paint
        // in STROKE.
        paint.setStyle(Paint.Style.FILL);
        if (notes) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.cell_note_mark));
            canvas.drawCircle(getWidth() - 2 * size, 2 * size, size, paint);
        }
        if (intercourse) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.cell_intercourse_mark));
            canvas.drawCircle(2 * size, 2 * size, size, paint);
        }
        if (current) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(size);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.cell_current));
            // Insetting by half the stroke keeps the whole border inside the view, because a
            // stroke is centred on the rectangle's edge.
            canvas.drawRect(size / 2, size / 2, getWidth() - size / 2, getHeight() - size / 2, paint);
        }
    }
}
