/*
 * Stores a kind number fixed at construction.
 */
package unnamed;

/** The kind-26 slot's companion of the given kind. */
public class wj {
    public final int kind;

    public wj(int kind) {
        this.kind = kind;
    }
}
