/*
 * A user log store with an empty closeLog; it keeps only its kind.
 */
package unnamed;

/** Kind 25: a user log store that keeps nothing. */
public class NoopUserLogStore implements UserLogStore {
    public final int kind;

    public NoopUserLogStore(int kind) {
        this.kind = kind;
    }

    @Override
    public void closeLog() {
    }
}
