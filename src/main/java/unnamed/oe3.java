package unnamed;

import java.lang.ref.Reference;

/**
 * A table of references.
 */
public final class oe3 {
    public final Reference[] a;

    public oe3(Reference[] a) {
        this.a = a;
    }
}
