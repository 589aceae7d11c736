package unnamed;

/** The object a kind-23 slot holds. */
public class h31 {
}
