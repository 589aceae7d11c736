/*
 * An immutable holder for a settings expiry time, in epoch milliseconds.
 */
package unnamed;

/**
 * Parsed settings: expiresAtMillis is when they expire (ms since epoch).
 */
public final class Settings {
    public final long expiresAtMillis;

    public Settings(long expiresAtMillis) {
        this.expiresAtMillis = expiresAtMillis;
    }
}
