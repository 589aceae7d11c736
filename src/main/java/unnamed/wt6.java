package unnamed;

import android.os.IInterface;
import android.os.Parcel;

/**
 * Parcel helpers.
 */
public final class wt6 {
    private wt6() {}

    /** Writes the interface's binder, or null. */
    public static void c(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
