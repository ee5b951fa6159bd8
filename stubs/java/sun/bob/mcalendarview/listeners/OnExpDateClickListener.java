// Stand-in for the mcalendarview library's OnExpDateClickListener (sun.bob.mcalendarview.listeners),
// which no registry serves: the calendar's own listener, which leaves a tapped day as it is until
// the screen sets its own.
package sun.bob.mcalendarview.listeners;

import android.view.View;

import sun.bob.mcalendarview.vo.DateData;

public class OnExpDateClickListener extends OnDateClickListener {
    @Override
    public void onDateClick(View view, DateData date) {
    }
}
