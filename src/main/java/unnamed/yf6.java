package unnamed;

/**
 * A held task.
 */
public interface yf6 {
    void invoke();
}
