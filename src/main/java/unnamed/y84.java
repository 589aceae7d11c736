/*
 * Carries only an int kind, set once at construction.
 */
package unnamed;

/** A factory of the given kind. */
public class y84 {
    public final int kind;

    public y84(int kind) {
        this.kind = kind;
    }
}
