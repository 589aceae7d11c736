package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

import java.util.EnumMap;
import java.util.WeakHashMap;

// The style values of a view's box (padding per edge, in dp) and the clip to its padding box.
public final class oz1 {
    private static final WeakHashMap<View, EnumMap<wx2, Float>> a = new WeakHashMap<>();

    private oz1() {
    }

    /** Sets (or with null removes) the style padding of one edge. */
    public static void setPadding(View view, wx2 edge, Float value) {
        EnumMap<wx2, Float> edges = a.computeIfAbsent(view, v -> new EnumMap<>(wx2.class));
        if (value == null) {
            edges.remove(edge);
        } else {
            edges.put(edge, value);
        }
    }

    /** The padding style given for this edge, null if none. */
    public static Float x(View view, wx2 edge) {
        EnumMap<wx2, Float> edges = a.get(view);
        return edges == null ? null : edges.get(edge);
    }

    /** Clips drawing to the view's padding box (its bounds, as the view has no border). */
    public static void l(View view, Canvas canvas, Path path) {
        int x = view.getScrollX();
        int y = view.getScrollY();
        canvas.clipRect(x, y, x + view.getWidth(), y + view.getHeight());
    }
}
