// Stand-in for MFCalendarView's onMFCalendarViewListener (com.mustafaferhan), which no registry
// serves: told of the month shown and of the day tapped (yyyy-MM-dd).
package com.mustafaferhan;

public interface onMFCalendarViewListener {
    void onDisplayedMonthChanged(int year, int month, String text);

    void onDateChanged(String date);
}
