// Stand-in for the mcalendarview library's OnMonthScrollListener (sun.bob.mcalendarview.listeners),
// which no registry serves: told when the calendar pages to another month or week.
package sun.bob.mcalendarview.listeners;

public abstract class OnMonthScrollListener {
    public abstract void onMonthScroll(int positionOfMonth, float positionOffset, int positionOffsetPixels);

    /** The year, month and (first) day of the page now shown. */
    public abstract void onMonthChange(int year, int month, int day);

    public abstract void onPageScrollState(int state);
}
