// Stand-in for the mcalendarview library's DateData (sun.bob.mcalendarview.vo), which no registry
// serves: a calendar day (year, month 1-12, day of month) with the members the playback screens call.
package sun.bob.mcalendarview.vo;

public class DateData {
    private final int year;
    private final int month;
    private final int day;

    public DateData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** The day as yyyy-MM-dd, so that the texts of two days compare as the days do. */
    public String getDateDataDate() {
        return String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    public void printDataToString() {
        System.out.println("DateData " + getDateDataDate());
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DateData)) {
            return false;
        }
        DateData date = (DateData) other;
        return year == date.year && month == date.month && day == date.day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
