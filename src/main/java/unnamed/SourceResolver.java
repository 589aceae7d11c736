/*
 * Static helpers that map a source entry to a loadable source and build request options for it.
 * resolve picks the load target from the form of the URI: empty, http or https with headers, a
 * scheme-less name looked up as a drawable resource, or anything else used as it is.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.priveno.PriveNoSource;

import java.util.HashMap;
import java.util.Map;

// Turns a source entry into what the pipeline loads, and the entry's cache mode into options.
public final class SourceResolver {
    /** Stands for "nothing shown yet" where a drawable must not be null. */
    public static final Drawable emptyDrawable = new ColorDrawable(0);

    private SourceResolver() {
    }

    /**
     * http(s) URIs load as a TrackedSource with the entry's headers; other URIs with a scheme as
     * they are; a bare name is a drawable resource of the app. Null entry or unknown name: null.
     */
    @SuppressWarnings("unchecked")
    public static PriveNoSource resolve(Context context, SourceEntry entry) {
        if (entry == null) {
            return null;
        }
        String cache = (String) entry.props.get("cache");
        // A null uri becomes the empty string, so Uri.parse never sees null; the empty case
        // returns a source with no load target.
        String value = entry.uri == null ? "" : entry.uri;
        Uri uri = Uri.parse(value);
        String scheme = uri.getScheme();
        if (value.isEmpty()) {
            return new PriveNoSource(uri, null, cache);
        }
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            Object headers = entry.props.get("headers");
            // Headers come from the props map without a type check; anything that is not a Map
            // gives an empty header map.
            Map<String, String> map = headers instanceof Map ? (Map<String, String>) headers : new HashMap<>();
            return new PriveNoSource(uri, new TrackedSource(new GlideUrl(value, map)), cache);
        }
        // A leading slash marks a path, which is used as it is rather than looked up as a resource
        // name.
        if (scheme == null && !value.startsWith("/")) {
            int id = context.getResources().getIdentifier(value, "drawable", context.getPackageName());
            if (id == 0) {
                return null;
            }
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + id);
        }
        return new PriveNoSource(uri, uri, cache);
    }

    /** "web" re-reads the source each time (no memory cache). */
    public static RequestOptions buildOptions(Context context, PriveNoSource source, SourceEntry entry) {
        RequestOptions options = new RequestOptions();
        if (source != null && source.isWebCache()) {
            options.skipMemoryCache(true);
        }
        return options;
    }
}
