/*
 * Listens for config updates and keeps the settings controller it acts for.
 */
package unnamed;

/** Listens for config updates on behalf of a settings controller. */
public class ConfigUpdateListener {
  public final SettingsController controller;

  public ConfigUpdateListener(SettingsController controller) {
    this.controller = controller;
  }
}
