/*
 * Holds the three values fixed at construction. getSourceForLoad returns the model object exactly
 * as it was passed in, whatever its type.
 */
package com.priveno;

import android.net.Uri;

// A resolved source: its URI, the model the pipeline loads and its cache mode.
public final class PriveNoSource {
    private final Uri uri;
    private final Object model;
    private final String cache;

    public PriveNoSource(Uri uri, Object model, String cache) {
        this.uri = uri;
        this.model = model;
        this.cache = cache;
    }

    public Uri getUri() {
        return uri;
    }

    public Object getSourceForLoad() {
        return model;
    }

    /** The source follows the web's cache rules, so it is fetched anew each time. */
    public boolean isWebCache() {
        // The literal comes first, so a null cache mode yields false.
        return "web".equals(cache);
    }
}
