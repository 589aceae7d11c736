package unnamed;

import java.util.Map;

// An http(s) URL with the headers to send with it.
public final class e32 {
    public final String a;
    public final Map<String, String> b;

    public e32(String url, Map<String, String> headers) {
        this.a = url;
        this.b = headers;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof e32 && a.equals(((e32) o).a) && b.equals(((e32) o).b);
    }

    @Override
    public int hashCode() {
        return a.hashCode() * 31 + b.hashCode();
    }

    @Override
    public String toString() {
        return a;
    }
}
