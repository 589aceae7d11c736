package unnamed;

/**
 * The callback value handed to transforms; through it they reach the state.
 */
public final class c57 implements vs6 {
    public final a04 a;

    public c57(a04 a) {
        this.a = a;
    }
}
