package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/** Listens for a view's first draw. */
public class FirstDrawListener implements ViewTreeObserver.OnDrawListener {
  public final View view;
  public final DrawState state;

  public FirstDrawListener(View view, DrawState state) {
    this.view = view;
    this.state = state;
  }

  @Override
  public void onDraw() {
  }
}
