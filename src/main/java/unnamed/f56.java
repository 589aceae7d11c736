package unnamed;

import android.view.View;

/**
 * A layout manager's bounds: the parent's start (l) and end (p), each child's start (h) and
 * end (x), and the child at an index (u).
 */
public interface f56 {
    int l();

    int p();

    int h(View view);

    int x(View view);

    View u(int index);
}
