/*
 * Carries only an int kind, set once at construction.
 */
package unnamed;

/** A factory of the given kind. */
public class y14 {
    public final int kind;

    public y14(int kind) {
        this.kind = kind;
    }
}
