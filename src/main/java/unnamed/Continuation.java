package unnamed;

/** The continuation of a suspending call; a call that finishes at once returns its value instead. */
public interface Continuation {
}
