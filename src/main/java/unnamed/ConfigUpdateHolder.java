/*
 * Holds the current config update listener, or null when none is registered.
 */
package unnamed;

/** Holds the listener config updates go to (null when none is registered). */
public class ConfigUpdateHolder {
  public Object listener;
}
