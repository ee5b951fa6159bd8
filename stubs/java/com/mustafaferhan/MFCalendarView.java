// Stand-in for MFCalendarView (com.mustafaferhan), which no registry serves: a month calendar with
// a back button, paging between months, that marks the days holding recordings and tells its
// listener of the day tapped.
package com.mustafaferhan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class MFCalendarView extends LinearLayout {
    public final Button backBtn;
    public CalendarAdapter calendaradapter;
    private final TextView title;
    private final GridView grid;
    private final Calendar month = Calendar.getInstance();
    private onMFCalendarViewListener listener;

    public MFCalendarView(Context context) {
        this(context, null);
    }

    public MFCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        backBtn = new Button(context);
        backBtn.setText("<<");
        backBtn.setVisibility(GONE);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(v -> page(-1));
        title = new TextView(context);
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> page(1));
        header.addView(backBtn);
        header.addView(previous);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        addView(header);
        grid = new GridView(context);
        grid.setNumColumns(7);
        addView(grid);
        month.set(Calendar.DAY_OF_MONTH, 1);
        calendaradapter = new CalendarAdapter(context, month);
        grid.setAdapter(calendaradapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String date = calendaradapter.dateAt(position);
            if (date != null && listener != null) listener.onDateChanged(date);
        });
        showTitle();
    }

    public void setOnCalendarViewListener(onMFCalendarViewListener listener) {
        this.listener = listener;
    }

    public void setBackvisibility(boolean visible) {
        backBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Takes the recordings now in CalendarAdapter.playbackDataArray. */
    public void updatePlaybackFile() {
        calendaradapter.updatePlaybackFile();
    }

    public void refreshUI() {
        calendaradapter.notifyDataSetChanged();
    }

    private void page(int direction) {
        month.add(Calendar.MONTH, direction);
        showTitle();
        refreshUI();
        if (listener != null) {
            listener.onDisplayedMonthChanged(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, title.getText().toString());
        }
    }

    private void showTitle() {
        title.setText(String.format(Locale.US, "%04d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1));
    }
}
