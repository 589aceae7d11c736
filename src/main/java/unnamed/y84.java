package unnamed;

/** A factory of the given kind. */
public class y84 {
    public final int a;

    public y84(int kind) {
        this.a = kind;
    }
}
