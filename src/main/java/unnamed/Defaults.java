/*
 * A single shared instance of the defaults, reached through INSTANCE.
 */
package unnamed;

/** The defaults (one shared instance). */
public class Defaults {
    public static final Defaults INSTANCE = new Defaults();
}
