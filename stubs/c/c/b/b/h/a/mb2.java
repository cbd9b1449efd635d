// Stand-in for an outside ads SDK's start-up entry point; small replacement written from its callers (no network).
package c.c.b.b.h.a;

import android.content.Context;

import c.c.b.b.a.u.c_2;

public class mb2 {
    private static final mb2 INSTANCE = new mb2();

    public static mb2 a() {
        return INSTANCE;
    }

    /** Start-up call: nothing to start here. */
    public void a(Context context, String appId, c_2 listener) {
    }
}
