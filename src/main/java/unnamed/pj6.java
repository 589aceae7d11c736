package unnamed;

/**
 * Holds the request (B) whose dialog is showing.
 */
public final class pj6 {
    public final Object B;

    public pj6(rj6 B) {
        this.B = B;
    }
}
