package unnamed;

/** Provides an object. */
public interface o44 {
    Object get();
}
