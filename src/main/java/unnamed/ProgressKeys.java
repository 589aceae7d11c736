package unnamed;

// The key download progress is reported and tracked under: the URL without its fragment.
public final class ProgressKeys {
    private ProgressKeys() {
    }

    public static String keyFor(e32 url) {
        int hash = url.a.indexOf('#');
        return hash < 0 ? url.a : url.a.substring(0, hash);
    }
}
