package unnamed;

/** Defaults. */
public class vr {
    public static final vr f = new vr();
}
