package unnamed;

/**
 * An action run once a countdown reaches zero.
 */
public interface w5 {
    void run();
}
