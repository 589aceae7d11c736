package unnamed;

/** Kind 25: a user log store that keeps nothing. */
public class bc1 implements an1 {
    public final int a;

    public bc1(int kind) {
        this.a = kind;
    }

    @Override
    public void a() {
    }
}
