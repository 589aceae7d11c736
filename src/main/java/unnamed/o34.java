package unnamed;

/** Provides an object. */
public interface o34 {
    Object get();
}
