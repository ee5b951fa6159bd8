// Stand-in for MFCalendarView's CalendarAdapter (com.mustafaferhan), which no registry serves: the
// day cells of one month; the days holding recordings (of the shared playbackDataArray) are
// marked, their dates (yyyy-MM-dd) kept in dbStringList.
package com.mustafaferhan;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydenex.utility.playbackData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class CalendarAdapter extends BaseAdapter {
    /** The recordings the calendar marks, shared by the screens that fill and trim it. */
    public static ArrayList<playbackData> playbackDataArray = new ArrayList<>();
    public ArrayList<String> dbStringList = new ArrayList<>();
    private final Context context;
    final Calendar month;

    CalendarAdapter(Context context, Calendar month) {
        this.context = context;
        this.month = month;
        updatePlaybackFile();
    }

    /** Takes the days of the recordings now in playbackDataArray. */
    public void updatePlaybackFile() {
        dbStringList.clear();
        for (playbackData data : playbackDataArray) {
            if (data.date != null && !dbStringList.contains(data.date)) dbStringList.add(data.date);
        }
    }

    private int leadingBlanks() {
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        return first.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** The date of a cell, null for the blanks before the first day. */
    String dateAt(int position) {
        int day = position - leadingBlanks() + 1;
        if (day < 1) return null;
        return String.format(Locale.US, "%04d-%02d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, day);
    }

    @Override
    public int getCount() {
        return leadingBlanks() + month.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public Object getItem(int position) {
        return dateAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        String date = dateAt(position);
        cell.setText(date == null ? "" : String.valueOf(Integer.parseInt(date.substring(8))));
        cell.setBackgroundColor(date != null && dbStringList.contains(date) ? Color.parseColor("#3A7BD5") : Color.TRANSPARENT);
        return cell;
    }
}
