/*
 * Counts whole days from this calendar to another, comparing both on their own local wall-clock
 * time.
 */
package app.ads;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DayCountCalendar extends GregorianCalendar {

	public int daysBetween(Calendar day) {
		// Each zone offset is added to the UTC millis before dividing by one day; division
		// truncates toward zero, so 36 hours later gives 1 and 36 hours earlier gives -1.
		return (int)(((day.getTimeInMillis() + day.getTimeZone().getOffset(day
				.getTimeInMillis()))
				- (this.getTimeInMillis() + this.getTimeZone().getOffset(
						this.getTimeInMillis()))) / (1000 * 60 * 60 * 24));
	}
}
