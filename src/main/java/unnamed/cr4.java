package unnamed;

/** Built from two factories, the defaults, a store and a provider. */
public class cr4 {
    public final y84 a;
    public final y14 b;
    public final vr c;
    public final vw4 d;
    public final p34 e;

    public cr4(y84 a, y14 b, vr c, vw4 d, p34 e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
