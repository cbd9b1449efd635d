// Stand-in for an outside utility library's int parser; small replacement written from its callers.
package c.c.b.b.h.a;

import c.c.c.a.b_2;

public class wm1 {
    /** The int in text, or absent when text is not a number in this radix. */
    public static b_2<Integer> a(String text, int radix) {
        try {
            return new b_2<Integer>(Integer.valueOf(Integer.parseInt(text, radix)));
        } catch (NumberFormatException e) {
            return new b_2<Integer>(null);
        }
    }

    public static b_2<Integer> c(String text) {
        return a(text, 10);
    }
}
