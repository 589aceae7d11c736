package unnamed;

/** A dependency handed from a provider to the object it builds. */
public interface fr5 {
}
