// Stand-in for haibin CalendarView's CalendarLayout (not served here): the vertical container that
// holds the CalendarView above the content below it.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No folding into a week view here.
        setOrientation(VERTICAL);
    }
}
