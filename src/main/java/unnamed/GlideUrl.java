/*
 * Pairs a URL with its request headers. equals and hashCode use both, so the same URL with other
 * headers is not equal, while toString gives only the URL.
 */
package unnamed;

import java.util.Map;

// An http(s) URL with the headers to send with it.
public final class GlideUrl {
    public final String url;
    public final Map<String, String> headers;

    public GlideUrl(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideUrl && url.equals(((GlideUrl) o).url) && headers.equals(((GlideUrl) o).headers);
    }

    @Override
    public int hashCode() {
        return url.hashCode() * 31 + headers.hashCode();
    }

    @Override
    public String toString() {
        return url;
    }
}
