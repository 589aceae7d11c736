package unnamed;

/** A task whose result arrives later. */
public abstract class ac7 {
}
