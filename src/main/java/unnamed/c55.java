package unnamed;

/**
 * A settings request; f is the instance id.
 */
public final class c55 {
    public final String f;

    public c55(String f) {
        this.f = f;
    }
}
