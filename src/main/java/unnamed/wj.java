package unnamed;

/** The kind-26 slot's companion of the given kind. */
public class wj {
    public final int a;

    public wj(int kind) {
        this.a = kind;
    }
}
