// Stand-in for an outside date library's month period; small replacement written from its callers.
package j.a.a;

/** A number of whole months. */
public class n {
    public int a_4;

    private n(int months) {
        a_4 = months;
    }

    /** Whole months from start to end, negative when end is before start; a partial month does not count. */
    public static n a(m start, m end) {
        int months = (end.year - start.year) * 12 + end.month - start.month;
        if (months > 0 && end.day < start.day) {
            months--;
        } else if (months < 0 && end.day > start.day) {
            months++;
        }
        return new n(months);
    }
}
