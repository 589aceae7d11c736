package unnamed;

/** A store for the user log. */
public interface an1 {
    /** Closes the log. */
    void a();
}
