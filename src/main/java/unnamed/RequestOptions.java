/*
 * Collects per-request image options in mutable fields, and records in the bit set which of them a
 * caller set explicitly. Each setter writes its field, raises the matching bit and returns this,
 * so calls can be chained. copy merges another instance into this one, taking only the fields
 * whose bits are set both in the other's set and in the mask, while the free-form options map is
 * always merged whole. key then joins the downsample strategy, the options map, the target size
 * and a SHA-256 digest of the transformation into one cache-key string.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.TreeMap;

// Request options: downsample strategy, transformation, decode options, placeholders and cache
// rules. Setters change this object and return it; apply() copies only what the other one set.
public class RequestOptions {
    /**
     * Each flag is a distinct power of two, so a group of them fits in one int and can be masked;
     * for example, TRANSFORM | OVERRIDE is 130.
     */
    static final int DOWNSAMPLE = 1, TRANSFORM = 2, ANIMATE = 4, PLACEHOLDER = 8, FALLBACK = 16, MEMORY = 32, CACHE_ONLY = 64, OVERRIDE = 128;

    /**
     * Holds the bits of the fields set explicitly; it starts at 0, so a fresh instance passes
     * nothing through copy except its options map.
     */
    int set;
    DownsampleStrategy downsample = DownsampleStrategy.DEFAULT;
    BitmapTransformation transformation;
    boolean animate = true;
    Drawable placeholder;
    Drawable fallback;
    boolean memoryCacheable = true;
    boolean onlyFromCache;
    int overrideWidth = Integer.MIN_VALUE;
    int overrideHeight = Integer.MIN_VALUE;
    /**
     * A TreeMap keeps its keys sorted, so its string form in key is the same for equal contents
     * whatever order they were put in.
     */
    TreeMap<String, Object> options = new TreeMap<>();

    RequestOptions copy(RequestOptions o, int mask) {
        // Example: o.set is DOWNSAMPLE|PLACEHOLDER (9) and mask is PLACEHOLDER|FALLBACK (24); bits
        // is 8, so only placeholder is copied and bit 8 is added to set.
        int bits = o.set & mask;
        set |= bits;
        if ((bits & DOWNSAMPLE) != 0) downsample = o.downsample;
        if ((bits & TRANSFORM) != 0) transformation = o.transformation;
        if ((bits & ANIMATE) != 0) animate = o.animate;
        if ((bits & PLACEHOLDER) != 0) placeholder = o.placeholder;
        if ((bits & FALLBACK) != 0) fallback = o.fallback;
        if ((bits & MEMORY) != 0) memoryCacheable = o.memoryCacheable;
        if ((bits & CACHE_ONLY) != 0) onlyFromCache = o.onlyFromCache;
        if ((bits & OVERRIDE) != 0) {
            overrideWidth = o.overrideWidth;
            overrideHeight = o.overrideHeight;
        }
        // The options map ignores the mask: every entry of o is merged, and its values overwrite
        // entries here that have the same key.
        options.putAll(o.options);
        return this;
    }

    public RequestOptions downsample(DownsampleStrategy strategy) {
        downsample = strategy;
        set |= DOWNSAMPLE;
        return this;
    }

    public RequestOptions dontTransform() {
        // Clears the transformation but still marks TRANSFORM as set, so copy carries the null
        // over any transformation the target had.
        return transform(null, false);
    }

    public RequestOptions optionalTransform(BitmapTransformation value) {
        return transform(value, false);
    }

    public RequestOptions transform(BitmapTransformation value, boolean required) {
        transformation = value;
        set |= TRANSFORM;
        return this;
    }

    public RequestOptions optionalCenterCrop() {
        // Each optional* preset pairs a downsample strategy with its matching transformation, so
        // both DOWNSAMPLE and TRANSFORM end up set.
        return downsample(DownsampleStrategy.CENTER_OUTSIDE).optionalTransform(new CenterCrop());
    }

    public RequestOptions optionalCenterInside() {
        return downsample(DownsampleStrategy.CENTER_INSIDE).optionalTransform(new CenterInside());
    }

    public RequestOptions optionalFitCenter() {
        return downsample(DownsampleStrategy.FIT_CENTER).optionalTransform(new FitCenter());
    }

    public RequestOptions set(String key, Object value) {
        options.put(key, value);
        return this;
    }

    public RequestOptions dontAnimate() {
        animate = false;
        set |= ANIMATE;
        return this;
    }

    public RequestOptions placeholder(Drawable drawable) {
        placeholder = drawable;
        set |= PLACEHOLDER;
        return this;
    }

    public RequestOptions fallback(Drawable drawable) {
        fallback = drawable;
        set |= FALLBACK;
        return this;
    }

    public RequestOptions skipMemoryCache(boolean skip) {
        // Stored inverted: skip true leaves memoryCacheable false, which is what isMemoryCacheable
        // reports.
        memoryCacheable = !skip;
        set |= MEMORY;
        return this;
    }

    public RequestOptions onlyRetrieveFromCache(boolean only) {
        onlyFromCache = only;
        set |= CACHE_ONLY;
        return this;
    }

    public RequestOptions override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        set |= OVERRIDE;
        return this;
    }

    public boolean isMemoryCacheable() {
        return memoryCacheable;
    }

    /** The part of a cache key these options give for a target of width x height. */
    String key(int width, int height) {
        // The layout is downsample|options|WIDTHxHEIGHT followed by the digest hex, if there is
        // one; for example, a 300 by 200 target yields ...|300x200.
        StringBuilder key = new StringBuilder().append(downsample).append('|').append(options).append('|').append(width).append('x').append(height);
        if (transformation != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                // The transformation writes its own identity into the digest; the 32 digest bytes
                // become 64 lowercase hex characters.
                transformation.updateCacheKey(digest);
                for (byte b : digest.digest()) {
                    key.append(String.format("%02x", b));
                }
            } catch (NoSuchAlgorithmException e) {
                // Without SHA-256 the key falls back to the class name, so two transformations of
                // one class give the same key.
                key.append(transformation.getClass().getName());
            }
        }
        return key.toString();
    }
}
