package unnamed;

import android.content.Context;
import android.database.Cursor;

/** Reads one Gservices value (cached until Gservices change). */
public class kl4 {
    public final Slot a;
    public final String b;

    public kl4(Slot a, String b) {
        this.a = a;
        this.b = b;
    }

    public Object E() {
        final int changes;
        synchronized (ou6.b) {
            if (ou6.b.containsKey(b)) {
                return ou6.b.get(b);
            }
            changes = ou6.c;
        }
        String value = null;
        try (Cursor cursor = ((Context) a.first).getContentResolver().query(ou6.a, null, null, new String[] {b}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                value = cursor.getString(1);
            }
        }
        synchronized (ou6.b) {
            if (changes == ou6.c) {
                ou6.b.put(b, value);
            }
        }
        return value;
    }
}
