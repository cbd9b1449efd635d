// Stand-in for an outside hint-sequence library's listener; small replacement written from its callers.
package k.a.a.a;

public interface SequenceListener {
    void onShow(g_2 hint, int position);

    void onDismiss(g_2 hint, int position);
}
