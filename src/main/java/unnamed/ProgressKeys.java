/*
 * Returns the URL string unchanged, so equal URLs share one progress key.
 */
package unnamed;

// The key download progress is reported and tracked under: the URL.
public final class ProgressKeys {
    private ProgressKeys() {
    }

    public static String keyFor(GlideUrl url) {
        return url.url;
    }
}
