/*
 * Wraps a GlideUrl so that equality, hashing and the string form all come from the URL. Two
 * instances with equal URLs are therefore interchangeable as map or cache keys.
 */
package unnamed;

// The load model of an http(s) source, whose download progress is tracked under its URL.
public final class TrackedSource {
    public final GlideUrl url;

    public TrackedSource(GlideUrl url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TrackedSource && url.equals(((TrackedSource) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
