package unnamed;

import android.database.sqlite.SQLiteProgram;

/** A compiled SQL program that arguments are bound to (1-based). */
public class pk5 {
    public final SQLiteProgram a;

    public pk5(SQLiteProgram a) {
        this.a = a;
    }

    public void bindNull(int index) {
        a.bindNull(index);
    }

    public void bindLong(int index, long value) {
        a.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        a.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        a.bindString(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        a.bindBlob(index, value);
    }
}
