/*
 * Reads typed fields out of a props map once, at construction, using defaults for values that are
 * missing or not numbers. Equality and hashing use the whole map, so two entries are equal exactly
 * when their props are.
 */
package unnamed;

import java.util.Map;

// One entry of the view's source list, read from its props map.
public final class SourceEntry {
    public final Map<String, Object> props;
    public final String uri;
    public final String placeholder;
    public final double width;
    public final double height;
    public final double scale;
    public final boolean scaleIsDensity;

    public SourceEntry(Map<String, Object> props) {
        this.props = props;
        this.uri = (String) props.get("uri");
        this.placeholder = (String) props.get("placeholder");
        this.width = number(props.get("width"), 0);
        this.height = number(props.get("height"), 0);
        this.scale = number(props.get("scale"), 1);
        this.scaleIsDensity = Boolean.TRUE.equals(props.get("scaleIsDensity"));
    }

    private static double number(Object value, double otherwise) {
        // Accepts any Number type and widens it to double; for example, Integer 100 gives 100.0,
        // while the String "100" gives the default.
        return value instanceof Number ? ((Number) value).doubleValue() : otherwise;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SourceEntry && props.equals(((SourceEntry) o).props);
    }

    @Override
    public int hashCode() {
        return props.hashCode();
    }
}
