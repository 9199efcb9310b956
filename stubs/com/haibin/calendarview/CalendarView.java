// Stand-in for haibin CalendarView (not served here): one month as a grid of day cells under a
// week-day row. Tapping a day selects it (a grey day of the month before or after shows that month);
// days found in setSchemeDate's map show their scheme text in its colour. Each cell's tag is its
// day's key (yyyyMMdd).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        /**
         * Never called: there is no date range to leave.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private static final String WEEK_DAYS = "日一二三四五六";

    private final TextView[] cells = new TextView[42];
    private final Calendar[] days = new Calendar[42];
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener listener;
    private Calendar selected = today();
    private int selectedThemeColor = Color.DKGRAY;
    private int schemeColor = Color.RED;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = addRow();
        for (int i = 0; i < 7; i++) {
            addCell(row).setText(String.valueOf(WEEK_DAYS.charAt(i)));
        }
        for (int i = 0; i < cells.length; i++) {
            if (i % 7 == 0) {
                row = addRow();
            }
            final int index = i;
            cells[i] = addCell(row);
            cells[i].setLines(2);
            // Only a grey-day tap or scrollToCurrent changes month; the library also pages by
            // swipe.
            cells[i].setOnClickListener(v -> select(days[index], true));
        }
        render();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    /** Today's day of the month. */
    public int getCurDay() {
        return today().getDay();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** Marks the days of the map (keyed by Calendar.toString()) with their scheme. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = new HashMap<>(schemeDates);
        withScheme(selected);
        render();
    }

    /** Background of the selected day, and the colour of marks whose day brings none. */
    public void setThemeColor(int selectedThemeColor, int schemeColor) {
        this.selectedThemeColor = selectedThemeColor;
        this.schemeColor = schemeColor;
        render();
    }

    /** Selects today and shows its month. */
    public void scrollToCurrent(boolean smoothScroll) {
        select(today(), false);
    }

    private void select(Calendar day, boolean isClick) {
        selected = withScheme(day);
        render();
        if (listener != null) {
            listener.onCalendarSelect(selected, isClick);
        }
    }

    private Calendar withScheme(Calendar day) {
        Calendar mark = schemes.get(day.toString());
        day.setScheme(mark == null ? null : mark.getScheme());
        day.setSchemeColor(mark == null ? 0 : mark.getSchemeColor());
        return day;
    }

    private void render() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(selected.getYear(), selected.getMonth() - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        String todayKey = today().toString();
        for (int i = 0; i < cells.length; i++, c.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
            Calendar day = withScheme(toDay(c));
            days[i] = day;
            boolean isSelected = day.toString().equals(selected.toString());
            String scheme = day.getScheme() == null ? "" : day.getScheme();
            SpannableString text = new SpannableString(day.getDay() + "\n" + scheme);
            if (!isSelected && !scheme.isEmpty()) {
                int color = day.getSchemeColor() != 0 ? day.getSchemeColor() : schemeColor;
                text.setSpan(new ForegroundColorSpan(color), text.length() - scheme.length(), text.length(), 0);
            }
            TextView cell = cells[i];
            cell.setTag(day.toString());
            cell.setText(text);
            cell.setTypeface(null, day.toString().equals(todayKey) ? Typeface.BOLD : Typeface.NORMAL);
            cell.setBackgroundColor(isSelected ? selectedThemeColor : Color.TRANSPARENT);
            cell.setTextColor(isSelected ? Color.WHITE
                    : day.getMonth() == selected.getMonth() ? Color.DKGRAY : Color.LTGRAY);
        }
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return row;
    }

    private TextView addCell(LinearLayout row) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return cell;
    }

    private static Calendar today() {
        return toDay(java.util.Calendar.getInstance());
    }

    private static Calendar toDay(java.util.Calendar c) {
        Calendar day = new Calendar();
        day.setYear(c.get(java.util.Calendar.YEAR));
        day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        return day;
    }
}
