// Stand-in for the mcalendarview library's ExpCalendarView (sun.bob.mcalendarview.views), which no
// registry serves: a calendar that shows a month (expanded) or a week (shrunk) under the week days'
// names, marks the days of MarkedDates (the selected one in another colour), tells its listeners of
// a tapped day and of paging, and refuses to page past the first or last day with data, showing why.
package sun.bob.mcalendarview.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import sun.bob.mcalendarview.CellConfig;
import sun.bob.mcalendarview.listeners.OnDateClickListener;
import sun.bob.mcalendarview.listeners.OnExpDateClickListener;
import sun.bob.mcalendarview.listeners.OnMonthScrollListener;
import sun.bob.mcalendarview.vo.DateData;
import sun.bob.mcalendarview.vo.MarkedDates;

public class ExpCalendarView extends LinearLayout {
    private static final int LOCK_NEXT_MONTH = 0, LOCK_PREVIOUS_MONTH = 1, LOCK_NEXT_WEEK = 2, LOCK_PREVIOUS_WEEK = 3;
    private final TextView lockText;
    private final LinearLayout grid;
    private OnDateClickListener dateClickListener = new OnExpDateClickListener();
    private OnMonthScrollListener monthScrollListener;
    private String[] lockStrings = {"", "", "", ""};
    private boolean previousLocked, nextLocked;
    /** The first day shown: the first of the month, or the Sunday starting the week. */
    private final Calendar shown = Calendar.getInstance();

    public ExpCalendarView(Context context) {
        this(context, null);
    }

    public ExpCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(v -> page(-1));
        lockText = new TextView(context);
        lockText.setGravity(Gravity.CENTER);
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> page(1));
        header.addView(previous);
        header.addView(lockText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        addView(header);
        LinearLayout weekDays = weekRow();
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int weekDay = Calendar.SUNDAY; weekDay <= Calendar.SATURDAY; weekDay++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setText(names[weekDay]);
            weekDays.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekDays);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        shown.set(Calendar.DAY_OF_MONTH, 1);
        render();
    }

    public ExpCalendarView setOnDateClickListener(OnDateClickListener listener) {
        dateClickListener = listener;
        return this;
    }

    public ExpCalendarView setOnMonthScrollListener(OnMonthScrollListener listener) {
        monthScrollListener = listener;
        return this;
    }

    /** Next month, previous month, next week, previous week: what a locked page says. */
    public void initLockString(String[] strings) {
        lockStrings = strings;
    }

    /** Shows the week of the anchor day. */
    public void shrink() {
        DateData anchor = CellConfig.weekAnchorPointDate;
        if (anchor != null) {
            shown.set(anchor.getYear(), anchor.getMonth() - 1, anchor.getDay());
        }
        shown.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - shown.get(Calendar.DAY_OF_WEEK));
        render();
    }

    /** Shows the month of the week shown. */
    public void expand() {
        shown.set(Calendar.DAY_OF_MONTH, 1);
        render();
    }

    public void doLockNoDataCalendarViewForMonth(String firstDate, String lastDate, int year, int month) {
        String shownMonth = String.format(Locale.US, "%04d-%02d", year, month);
        previousLocked = firstDate.isEmpty() || shownMonth.compareTo(firstDate.substring(0, 7)) <= 0;
        nextLocked = lastDate.isEmpty() || shownMonth.compareTo(lastDate.substring(0, 7)) >= 0;
        lockText.setText("");
    }

    public void doLockNoDataCalendarViewForWeek(String firstDate, String lastDate, int year, int month, int day) {
        Calendar week = Calendar.getInstance();
        week.set(year, month - 1, day);
        week.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - week.get(Calendar.DAY_OF_WEEK));
        String start = text(week);
        week.add(Calendar.DAY_OF_MONTH, 6);
        String end = text(week);
        previousLocked = firstDate.isEmpty() || start.compareTo(firstDate) <= 0;
        nextLocked = lastDate.isEmpty() || end.compareTo(lastDate) >= 0;
        lockText.setText("");
    }

    private void page(int direction) {
        boolean month = CellConfig.ifMonth;
        if (direction > 0 ? nextLocked : previousLocked) {
            lockText.setText(lockStrings[month ? (direction > 0 ? LOCK_NEXT_MONTH : LOCK_PREVIOUS_MONTH)
                    : (direction > 0 ? LOCK_NEXT_WEEK : LOCK_PREVIOUS_WEEK)]);
            return;
        }
        shown.add(month ? Calendar.MONTH : Calendar.WEEK_OF_YEAR, direction);
        render();
        if (monthScrollListener != null) {
            monthScrollListener.onMonthChange(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH) + 1, shown.get(Calendar.DAY_OF_MONTH));
        }
    }

    private void render() {
        grid.removeAllViews();
        Calendar day = (Calendar) shown.clone();
        int days = 7;
        if (CellConfig.ifMonth) {
            days = shown.getActualMaximum(Calendar.DAY_OF_MONTH) + shown.get(Calendar.DAY_OF_WEEK) - 1;
            day.add(Calendar.DAY_OF_MONTH, 1 - shown.get(Calendar.DAY_OF_WEEK));
        }
        LinearLayout row = null;
        for (int i = 0; i < days; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            if (i % 7 == 0) {
                row = weekRow();
                grid.addView(row);
            }
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (CellConfig.ifMonth && day.get(Calendar.MONTH) != shown.get(Calendar.MONTH)) {
                continue;
            }
            DateData date = new DateData(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
            cell.setText(String.valueOf(date.getDay()));
            int style = MarkedDates.getInstance().getStyle(date);
            if (style != 0) {
                cell.setBackgroundColor(style == MarkedDates.STYLE_MARKED ? Color.parseColor("#3A7BD5") : Color.parseColor("#F5A623"));
            }
            cell.setOnClickListener(v -> {
                dateClickListener.onDateClick(v, date);
                render();
            });
        }
    }

    /** A row of seven columns, Sunday first: a short last week keeps its days in their columns. */
    private LinearLayout weekRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setWeightSum(7);
        return row;
    }

    private static String text(Calendar day) {
        return String.format(Locale.US, "%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }
}
