/*
 * Measures signed time spans: seconds by truncating milliseconds, and hours from those whole
 * seconds.
 */
package app.util2;

import java.util.Calendar;
import java.util.Date;

public final class DateUtils2 {

    public static double hoursBetween(Date d1, Date d2) {
        Calendar d1Calendar = Calendar.getInstance();
        d1Calendar.setTime(d1);
        Calendar d2Calendar = Calendar.getInstance();
        d2Calendar.setTime(d2);
        return secondsBetween(d1Calendar, d2Calendar) / 3600.0;
    }

    public static long secondsBetween(Calendar d1, Calendar d2) {
        // Integer division truncates toward zero: 5999 ms gives 5, and -1500 ms gives -1.
        return (d2.getTimeInMillis() - d1.getTimeInMillis()) / 1000;
    }
}
