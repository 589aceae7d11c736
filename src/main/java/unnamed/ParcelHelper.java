/*
 * Writes an IInterface into a Parcel as its binder, writing a null binder when the interface
 * itself is null.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;

/**
 * Parcel helpers.
 */
public final class ParcelHelper {
    private ParcelHelper() {}

    /** Writes the interface's binder, or null. */
    public static void writeStrongInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
