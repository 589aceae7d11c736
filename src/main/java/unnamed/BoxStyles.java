/*
 * Keeps style padding per view and logical edge in a static weak map that setPadding writes and
 * getPadding reads. It also clips a canvas to a view's bounds.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

import java.util.EnumMap;
import java.util.WeakHashMap;

// The style values of a view's box (padding per edge, in dp) and the clip to its padding box.
public final class BoxStyles {
    /**
     * Weak keys let an entry go once the view is otherwise unreachable; the map is not
     * synchronized.
     */
    private static final WeakHashMap<View, EnumMap<LogicalEdge, Float>> paddings = new WeakHashMap<>();

    private BoxStyles() {
    }

    /** Sets (or with null removes) the style padding of one edge. */
    public static void setPadding(View view, LogicalEdge edge, Float value) {
        // Creates the view's map on first use, even when the call only removes a value.
        EnumMap<LogicalEdge, Float> edges = paddings.computeIfAbsent(view, v -> new EnumMap<>(LogicalEdge.class));
        if (value == null) {
            edges.remove(edge);
        } else {
            edges.put(edge, value);
        }
    }

    /** The padding style given for this edge, null if none. */
    public static Float getPadding(View view, LogicalEdge edge) {
        EnumMap<LogicalEdge, Float> edges = paddings.get(view);
        return edges == null ? null : edges.get(edge);
    }

    /** Clips drawing to the view's padding box (its bounds, as the view has no border). */
    public static void clipToPaddingBox(View view, Canvas canvas, Path path) {
        // Scroll offsets are added because a view's canvas is shifted by its scroll: scroll 0,40
        // on a 100x200 view clips 0,40 to 100,240.
        int x = view.getScrollX();
        int y = view.getScrollY();
        canvas.clipRect(x, y, x + view.getWidth(), y + view.getHeight());
    }
}
