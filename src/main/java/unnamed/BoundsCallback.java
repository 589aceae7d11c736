/*
 * Gives a caller the parent's start and end edges, each child view's edges, and children by index.
 */
package unnamed;

import android.view.View;

/**
 * A layout manager's bounds: the parent's start and end, each child's start and end, and the
 * child at an index.
 */
public interface BoundsCallback {
    int parentStart();

    int parentEnd();

    int childStart(View view);

    int childEnd(View view);

    View childAt(int index);
}
