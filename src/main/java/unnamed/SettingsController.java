/*
 * Creates and exposes a flag registry and a flag cache together.
 */
package unnamed;

/** The registered flag listeners and the shared flag cache. */
public class SettingsController {
  public final Object registry = new FlagRegistry();
  public final Object cache = new FlagCache();
}
