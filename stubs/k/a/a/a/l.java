// Stand-in for an outside hint-sequence library's record of what was seen; small replacement written from its callers.
package k.a.a.a;

import android.content.Context;
import android.content.SharedPreferences;

/** Status of one sequence id: 0 never seen, n hints dismissed, -1 done. */
public class l {
    private final SharedPreferences prefs;
    private final String id;

    public l(Context context, String id) {
        prefs = context.getSharedPreferences("hint_sequences", Context.MODE_PRIVATE);
        this.id = id;
    }

    public int a() {
        return id == null ? 0 : prefs.getInt(id, 0);
    }

    public void a(int status) {
        if (id != null) {
            prefs.edit().putInt(id, status).apply();
        }
    }
}
