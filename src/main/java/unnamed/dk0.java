package unnamed;

/**
 * A held callback.
 */
public interface dk0 {
    void invoke();
}
