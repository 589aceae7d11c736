/*
 * Shows a fixed content view as a dropdown under an anchor view. It uses one PopupWindow, created
 * on the first show and reused for every later show. tryShow is the guarded entry: it returns at
 * once if the popup is already up and refuses without an anchor, while showPopup places the popup.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

/** Shows the overflow content in a popup window below its anchor view. */
public class OverflowPopupHelper {
  public final View content;
  public View anchorView;
  public PopupWindow popup;

  public OverflowPopupHelper(View content, View anchorView) {
    this.content = content;
    this.anchorView = anchorView;
  }

  /** True if the popup is showing (already or now); false without an anchor. */
  public boolean tryShow() {
    if (popup != null && popup.isShowing()) {
      return true;
    }
    if (anchorView == null) {
      return false;
    }
    // Shows with no offsets; the popup window is created here on the first show.
    showPopup(0, 0, false, false);
    return true;
  }

  public void showPopup(int xOffset, int yOffset, boolean useOffsets, boolean showTitle) {
    if (popup == null) {
      popup = new PopupWindow(content, View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED, true);
      popup.setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
      popup.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    // Offsets apply only when useOffsets is true, so showPopup(10, 20, false, false) places the
    // popup flush under the anchor.
    popup.showAsDropDown(anchorView, useOffsets ? xOffset : 0, useOffsets ? yOffset : 0);
  }
}
