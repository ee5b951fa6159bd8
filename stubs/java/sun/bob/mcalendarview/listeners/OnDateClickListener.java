// Stand-in for the mcalendarview library's OnDateClickListener (sun.bob.mcalendarview.listeners),
// which no registry serves: told of the day the user taps on the calendar.
package sun.bob.mcalendarview.listeners;

import android.view.View;

import sun.bob.mcalendarview.vo.DateData;

public abstract class OnDateClickListener {
    public abstract void onDateClick(View view, DateData date);
}
