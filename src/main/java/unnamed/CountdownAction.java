/*
 * An action to run when a countdown reaches zero.
 */
package unnamed;

/**
 * An action run once a countdown reaches zero.
 */
public interface CountdownAction {
    void run();
}
