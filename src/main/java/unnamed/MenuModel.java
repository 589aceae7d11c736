/*
 * Holds a settable callback, which is null until one is assigned.
 */
package unnamed;

/** A menu and the callback told about its mode changes. */
public class MenuModel {
  public MenuCallback callback;
}
