// Stand-in for an outside date library's local date; small replacement written from its callers.
package j.a.a;

import java.util.Calendar;
import java.util.Date;

/** A date in the default time zone, without the time of day. */
public class m {
    final int year, month, day;

    public m(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }
}
