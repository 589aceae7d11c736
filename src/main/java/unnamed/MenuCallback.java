/*
 * A single notification method that takes the MenuModel whose mode changed.
 */
package unnamed;

/** Told when a menu changes its presentation mode. */
public interface MenuCallback {
  void onMenuModeChange(MenuModel menu);
}
