/*
 * Holds the string keys under which the view stores its density scale and its center-inside flag
 * in a request's options map.
 */
package unnamed;

// Decode option keys set by the view for CENTER and CENTER_INSIDE without blur.
public final class ResizeOptions {
    /** Screen pixels per source pixel (Float). */
    public static final String DENSITY_SCALE = "com.priveno.densityScale";
    /** Whether the density-scaled image is also fitted inside the target (Boolean). */
    public static final String CENTER_INSIDE = "com.priveno.centerInside";

    private ResizeOptions() {
    }
}
