// Stand-in for an outside utility library's int parser; small replacement written from its callers.
package c.c.b.b.h.a;

import com.google.common.base.Optional;

public class wm1 {
    /** The int in text, or absent when text is not a number in this radix. */
    public static Optional<Integer> a(String text, int radix) {
        try {
            return Optional.of(Integer.parseInt(text, radix));
        } catch (NumberFormatException e) {
            return Optional.absent();
        }
    }

    public static Optional<Integer> c(String text) {
        return a(text, 10);
    }
}
