/*
 * A compound date cell view. It inflates its layout into itself, reads an optional label from XML
 * attributes and offers setters for the day number and two note lines. Both constructors run the
 * same init, so the child views exist before any setter is called.
 */
package com.obvevan.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvevan.calendar.chile.R;

import app.view.DateViewAttrs;

public class CustomDate extends RelativeLayout {
    String dateLabel;
    TextView dayNumberView;
    TextView dayNoteTopView;
    TextView dayNoteView;

    private void init(Context ctx, AttributeSet attrs) {

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.custome_date, this);

        // Index 0 is the first attribute in DateViewAttrs.styleable, and a missing value falls
        // back to "DD". Recycling in finally releases the TypedArray even if reading it throws.
        TypedArray a = getContext().obtainStyledAttributes(attrs, DateViewAttrs.styleable);
        try {
            dateLabel = a.getString(0);
            if (dateLabel == null) {
                dateLabel = "DD";
            }
        } finally {
            a.recycle();
        }

        dayNumberView = findViewById(R.id.day_number);

        dayNoteTopView = findViewById(R.id.day_note_top);

        dayNoteView = findViewById(R.id.day_note);
    }

    public CustomDate(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        init(ctx, attrs);
    }

    public CustomDate(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);

        init(ctx, attrs);
    }

    public void setDateNumber(String number) {
        dayNumberView.setText(number);
    }

    public void setDateNote(String text) {
        dayNoteView.setText(text);
    }

    public void setDateNoteTop(String text) {
        dayNoteTopView.setText(text);
    }
}
