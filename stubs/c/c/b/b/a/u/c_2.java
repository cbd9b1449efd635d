// Stand-in for an outside ads SDK's start-up listener; small replacement written from its callers.
package c.c.b.b.a.u;

public interface c_2 {
}
