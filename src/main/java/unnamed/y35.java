package unnamed;

/** Built from two dependencies. */
public class y35 {
    public final fr5 a;
    public final w16 b;

    public y35(fr5 a, w16 b) {
        this.a = a;
        this.b = b;
    }
}
