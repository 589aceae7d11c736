package unnamed;

/** A store for the user log. */
public interface UserLogStore {
    /** Closes the log. */
    void closeLog();
}
