package unnamed;

import android.view.Menu;

/** A menu of the support library. */
public interface SupportMenu extends Menu {
}
