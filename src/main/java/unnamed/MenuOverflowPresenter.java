/*
 * Plain mutable fields; menuView and postedOpenRunnable are untyped Object references.
 */
package unnamed;

/** Presents a menu's overflow items in a popup anchored to the menu view. */
public class MenuOverflowPresenter {
  public MenuModel menu;
  public Object menuView;
  public OverflowPopupHelper overflowPopup;
  public Object postedOpenRunnable;
}
