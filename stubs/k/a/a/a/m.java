// Stand-in for an outside hint-sequence library's config; small replacement written from its callers.
package k.a.a.a;

public class m {
    /** Delay in ms before each hint shows. */
    public long a;
}
