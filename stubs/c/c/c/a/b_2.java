// Stand-in for an outside utility library's optional value; small replacement written from its callers.
package c.c.c.a;

public class b_2<T> {
    private final T value;

    public b_2(T value) {
        this.value = value;
    }

    /** The value; null when absent. */
    public T a() {
        return value;
    }

    /** True when a value is present. */
    public boolean b() {
        return value != null;
    }
}
