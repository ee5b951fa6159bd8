// Stand-in for the mcalendarview library's MarkedDates (sun.bob.mcalendarview.vo), which no registry
// serves: the one set of days the calendar marks (days with recordings), each with a mark style.
package sun.bob.mcalendarview.vo;

import java.util.LinkedHashMap;
import java.util.Map;

public class MarkedDates {
    public static final int STYLE_MARKED = 1;
    private static MarkedDates instance;
    private final Map<DateData, Integer> styles = new LinkedHashMap<>();

    public static synchronized MarkedDates getInstance() {
        if (instance == null) {
            instance = new MarkedDates();
        }
        return instance;
    }

    public synchronized void add(DateData date) {
        styles.put(date, STYLE_MARKED);
    }

    /** Clears every mark. */
    public synchronized void removeAdd() {
        styles.clear();
    }


    /** The day's mark style, 0 when it holds none. */
    public synchronized int getStyle(DateData date) {
        Integer style = styles.get(date);
        return style == null ? 0 : style;
    }

    /**
     * Gives a marked day another style (2: selected), which one day holds at a time; false when
     * the day holds no mark.
     */
    public synchronized boolean changeDataStyle(DateData date, int style) {
        if (!styles.containsKey(date)) {
            return false;
        }
        for (Map.Entry<DateData, Integer> entry : styles.entrySet()) {
            if (entry.getValue() == style) {
                entry.setValue(STYLE_MARKED);
            }
        }
        styles.put(date, style);
        return true;
    }
}
