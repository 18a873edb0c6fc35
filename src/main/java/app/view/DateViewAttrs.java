package app.view;

import com.obvevan.calendar.chile.R;

/**
 * The attributes CustomDate reads from XML; the first is its date label.
 */
public class DateViewAttrs {
    public static final int[] styleable = R.styleable.CustomDate;
}
