package unnamed;

import android.view.Menu;

/** A menu of the support library. */
public interface i73 extends Menu {
}
