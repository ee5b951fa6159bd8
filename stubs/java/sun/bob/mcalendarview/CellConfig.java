// Stand-in for the mcalendarview library's CellConfig (sun.bob.mcalendarview), which no registry
// serves: the calendar's shared display state, month or week mode and the day each mode is
// anchored on, which the screens set before they expand or shrink the calendar.
package sun.bob.mcalendarview;

import sun.bob.mcalendarview.vo.DateData;

public class CellConfig {
    /** The page the month and week pagers start on. */
    public static final int middlePosition = 500;
    public static int Month2WeekPos = middlePosition;
    public static int Week2MonthPos = middlePosition;
    public static boolean ifMonth = true;
    public static DateData weekAnchorPointDate;
    public static DateData m2wPointDate;
    public static DateData w2mPointDate;
}
