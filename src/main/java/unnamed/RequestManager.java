/*
 * Every view has at most one target in a weak map, and each target carries a run counter. start,
 * clear and a newer start on the same view bump that counter. deliver and fail drop anything whose
 * captured run no longer matches, so late io results for replaced or cleared requests are ignored.
 * load builds a RequestBuilder whose into calls start, which begins the thumbnail and the main
 * request under one run; fail may begin the error request under that same run. Memory hits are
 * delivered inside begin on the caller's thread, while disk, network and decoding work runs on io
 * and is posted back through the main Handler.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;

import com.priveno.PriveNoViewManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.ByteString;

// Request manager: starts requests for targets and clears them. A request resolves its model
// (file, content, http(s) with progress, data: URI), reads the bytes off the main thread, decodes
// them with its downsample strategy and transformation, keeps the result in the memory cache and
// delivers it to the target on the main thread, with placeholder, thumbnail, error request,
// listener and transition. Fetched http(s) bytes are kept in the disk cache by URL.
public class RequestManager {
    /**
     * A THUMBNAIL result only sets the view's drawable and never finishes the target, and its
     * failures are ignored; ERROR is passed to onResourceReady as a flag.
     */
    static final int MAIN = 0, THUMBNAIL = 1, ERROR = 2;
    /** The disk cache folder under the app's cache dir. */
    static final String DISK_CACHE = "image_manager_disk_cache";
    /** Decoded results by model and options, sized by bytes. */
    static final LruCache<String, Result> memory = new LruCache<String, Result>(64 << 20) {
        @Override
        protected int sizeOf(String key, Result value) {
            return value.bitmap != null ? value.bitmap.getAllocationByteCount() : 1;
        }
    };
    /**
     * Shared by all managers and handed to every transformation in decode.
     */
    static final BitmapPool pool = new BitmapPool(8 << 20);
    /**
     * With two threads, at most two loads read and decode at once; the rest wait in the executor's
     * queue.
     */
    static final ExecutorService io = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "RequestManager-io");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Created on the first http(s) read under the class lock, then shared by all managers.
     */
    static OkHttpClient http;

    final Context context;
    final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Keyed weakly by view, so this map alone does not keep a view reachable; there is one target
     * per view.
     */
    final WeakHashMap<View, ImageTarget> targets = new WeakHashMap<>();

    public RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(Object model) {
        return new RequestBuilder(this, model);
    }

    public void clear(View view) {
        ImageTarget target = targets.get(view);
        if (target != null) {
            clear(target);
        }
    }

    /** Cancels the target's request; the view gets the placeholder unless a newer target owns it. */
    public void clear(ImageTarget target) {
        // Bumping run first turns any deliver or fail still queued for this target into a no-op.
        target.run++;
        // The two-argument remove only removes when this view still maps to this very target.
        if (targets.remove(target.view, target)) {
            target.onLoadCleared(target.request != null ? target.request.placeholder : null);
        }
        target.request = null;
    }

    void start(RequestBuilder request, ImageTarget target) {
        // A different target already on this view is superseded; its run is bumped so its queued
        // results are dropped.
        ImageTarget previous = targets.put(target.view, target);
        if (previous != null && previous != target) {
            previous.run++;
        }
        // The thumbnail and main request capture the same run; done is reset so a reused target
        // accepts results again.
        int run = ++target.run;
        target.request = request;
        target.done = false;
        target.onLoadStarted(request.placeholder);
        if (request.thumbnail != null) {
            // If the main request then hits memory, it finishes the target at once, and a
            // thumbnail result arriving later is dropped by the done check.
            begin(request.thumbnail, target, run, THUMBNAIL);
        }
        begin(request, target, run, MAIN);
    }

    /** Memory-cache hits are delivered at once; anything else is read and decoded on io. */
    void begin(RequestBuilder request, ImageTarget target, int run, int role) {
        int[] size = SizeUtils.snapSize(target.view.getContentWidth(), target.view.getContentHeight());
        // An override wins. Otherwise a snapped content size that is not positive becomes
        // Integer.MIN_VALUE, which decode reads as the source's own size; a view 0 wide therefore
        // loads at full source width.
        int width = request.overrideWidth != Integer.MIN_VALUE ? request.overrideWidth : size[0] > 0 ? size[0] : Integer.MIN_VALUE;
        int height = request.overrideHeight != Integer.MIN_VALUE ? request.overrideHeight : size[1] > 0 ? size[1] : Integer.MIN_VALUE;
        int[] requested = {width, height};
        Object model = request.model;
        // The key joins the model's string form with the options key for these dimensions, so one
        // model at two sizes is cached twice.
        String key = model + "|" + request.key(width, height);
        Result cached = request.memoryCacheable ? memory.get(key) : null;
        // A request that may use the memory cache ("web" sources may not) may use the disk cache.
        File disk = request.memoryCacheable ? diskFile(model) : null;
        if (cached != null) {
            deliver(request, target, run, role, cached, true, requested);
        } else if (model == null || request.onlyFromCache && (disk == null || !disk.isFile())) {
            fail(request, target, run, role, new IOException(model == null ? "Received null model" : "Not in cache: " + model));
        } else {
            io.execute(() -> {
                try {
                    // A cached file is read before any network access; on a miss, read fetches
                    // http(s) and writes the disk cache itself.
                    byte[] bytes = disk != null && disk.isFile() ? Files.readAllBytes(disk.toPath()) : read(model);
                    Result result = decode(bytes, request, width, height);
                    // Only bitmaps enter the memory cache; animated drawables are decoded anew on
                    // every load.
                    if (request.memoryCacheable && result.bitmap != null) {
                        memory.put(key, result);
                    }
                    main.post(() -> deliver(request, target, run, role, result, false, requested));
                } catch (Exception e) {
                    // Cached bytes that fail are not kept, so the next load fetches them anew.
                    if (disk != null) {
                        disk.delete();
                    }
                    main.post(() -> fail(request, target, run, role, e));
                }
            });
        }
    }

    void deliver(RequestBuilder request, ImageTarget target, int run, int role, Result result, boolean fromMemory, int[] requested) {
        // A stale run or an already finished target drops the result.
        if (target.run != run || target.done) {
            return;
        }
        // Each delivery wraps the cached bitmap in a fresh BitmapDrawable, so one bitmap may back
        // several drawables at once.
        Drawable drawable = result.bitmap != null ? new BitmapDrawable(context.getResources(), result.bitmap) : result.drawable;
        if (role == THUMBNAIL) {
            target.view.setImageDrawable(drawable);
            return;
        }
        target.done = true;
        // done is already true, so a listener that returns true consumes the result and the target
        // never receives it.
        if (request.listener != null && request.listener.onResourceReady(target, result.size)) {
            return;
        }
        // A transition exists only when the request animates and has transition options; the
        // factory is told whether the result came from memory.
        PendingTransition transition = request.animate && request.transition != null ? request.transition.transitionFactory.build(fromMemory) : null;
        // size is the source size and rendered the bitmap's own: a 4000 x 3000 source decoded at
        // 1000 x 750 reports both. Animated drawables use their intrinsic size for both.
        int[] rendered = result.bitmap != null ? new int[] {result.bitmap.getWidth(), result.bitmap.getHeight()} : result.size;
        target.onResourceReady(drawable, result.size, fromMemory, transition, rendered, requested, role == ERROR);
    }

    void fail(RequestBuilder request, ImageTarget target, int run, int role, Exception e) {
        if (target.run != run || target.done || role == THUMBNAIL) {
            return;
        }
        // The listener is told before the error request starts, and its answer does not stop that
        // request; handled reaches the target only when there is no error request.
        boolean handled = request.listener != null && request.listener.onLoadFailed(target, e);
        if (request.error != null) {
            // The error request runs under the same run with role ERROR; if it fails, fail runs
            // again with that request's own listener and error request.
            begin(request.error, target, run, ERROR);
            return;
        }
        target.done = true;
        // fallback replaces the placeholder only when the model was null.
        target.onLoadFailed(request.model == null && request.fallback != null ? request.fallback : request.placeholder, handled);
    }

    /** The model's bytes: TrackedSource over http(s) with progress, else a file, data: or content Uri. */
    byte[] read(Object model) throws IOException {
        if (model instanceof TrackedSource) {
            GlideUrl url = ((TrackedSource) model).url;
            Request.Builder builder = new Request.Builder().url(url.url);
            // header replaces any value already set under the same name.
            for (Map.Entry<String, String> header : url.headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            synchronized (RequestManager.class) {
                if (http == null) {
                    http = new OkHttpClient();
                }
            }
            try (Response response = http.newCall(builder.build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url.url);
                }
                // contentLength is -1 when the length is unknown; progress calls then carry -1 as
                // the total until the final call below.
                long total = response.body().contentLength();
                String key = ProgressKeys.keyFor(url);
                byte[] bytes = readAll(response.body().byteStream(), (loaded) -> PriveNoViewManager.onProgress(key, loaded, total));
                if (total < 0) {
                    // Without a Content-Length the total is known once the whole body is in.
                    PriveNoViewManager.onProgress(key, bytes.length, bytes.length);
                }
                // The body is stored before it is returned; an IOException from store propagates,
                // so begin deletes the file and fails the load.
                store(diskFile(model), bytes);
                return bytes;
            }
        }
        // Any other model is parsed from its string form.
        Uri uri = model instanceof Uri ? (Uri) model : Uri.parse(String.valueOf(model));
        String scheme = uri.getScheme();
        if ("data".equalsIgnoreCase(scheme)) {
            byte[] bytes = PlaceholderDecoder.dataBytes(uri.toString());
            if (bytes == null) {
                throw new IOException("Bad data URI");
            }
            return bytes;
        }
        // A bare path is a file name as it is ('#', '%' and '?' included), not a URI to decode.
        InputStream in = scheme == null || "file".equals(scheme) ? new FileInputStream(scheme == null ? uri.toString() : uri.getPath()) : context.getContentResolver().openInputStream(uri);
        // The content resolver may return null; this turns that into an IOException.
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try (InputStream stream = in) {
            return readAll(stream, null);
        }
    }

    /** The disk cache file of an http(s) model (named by its URL's hash), null for other models. */
    File diskFile(Object model) {
        if (!(model instanceof TrackedSource)) {
            return null;
        }
        // The name is the 64 hex characters of SHA-256 over the URL string. Headers are not part
        // of it, so one URL fetched with different headers shares a file.
        return new File(new File(context.getCacheDir(), DISK_CACHE), ByteString.encodeUtf8(((TrackedSource) model).url.url).sha256().hex());
    }

    /** Writes the bytes to the disk cache, then drops the oldest files past CacheStats.maxDiskCacheSize. */
    void store(File file, byte[] bytes) throws IOException {
        ImageCacheConfig.init(context);
        File dir = file.getParentFile();
        // The class lock serializes writing and trimming across io threads.
        synchronized (RequestManager.class) {
            dir.mkdirs();
            File temp = new File(dir, file.getName() + ".tmp");
            Files.write(temp.toPath(), bytes);
            // Writing to a temp file and then moving it in atomically means a reader's isFile
            // check never finds a half-written file.
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            File[] files = dir.listFiles();
            // Files go oldest first by modification time. With a 100-byte limit and files of 40
            // (oldest), 50 and 40 bytes, only the oldest goes, leaving 90. The new file is the
            // newest, so it goes last, and only if it alone exceeds the limit.
            Arrays.sort(files, Comparator.comparingLong(File::lastModified));
            long size = CacheStats.directorySize(dir);
            for (int i = 0; i < files.length && size > CacheStats.maxDiskCacheSize; i++) {
                size -= files[i].length();
                files[i].delete();
            }
        }
    }

    interface Progress {
        void on(long loaded);
    }

    /**
     * progress receives the running total after each chunk of at most 16 KiB, not the chunk size.
     */
    static byte[] readAll(InputStream in, Progress progress) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 << 10];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
            if (progress != null) {
                progress.on(out.size());
            }
        }
        return out.toByteArray();
    }

    /** Animated GIF/WebP become an AnimatedImageDrawable; still images a scaled, transformed bitmap. */
    static Result decode(byte[] data, RequestOptions options, int width, int height) throws IOException {
        if (isAnimated(data)) {
            Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(data)));
            // ImageDecoder may still return a still drawable for these bytes; decoding then falls
            // through to the bitmap path.
            if (drawable instanceof AnimatedImageDrawable) {
                // The repeat count is recorded per drawable in the shared map, under that map's
                // lock.
                synchronized (AnimationRepeats.counts) {
                    AnimationRepeats.counts.put(drawable, ((AnimatedImageDrawable) drawable).getRepeatCount());
                }
                return new Result(null, drawable, new int[] {drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()});
            }
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // A bounds-only pass: no pixels are allocated, only outWidth and outHeight are filled, and
        // they are not positive for unreadable data.
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        int srcWidth = bounds.outWidth;
        int srcHeight = bounds.outHeight;
        if (srcWidth <= 0 || srcHeight <= 0) {
            throw new IOException("Cannot decode image (" + data.length + " bytes)");
        }
        int reqWidth = width == Integer.MIN_VALUE ? srcWidth : width;
        int reqHeight = height == Integer.MIN_VALUE ? srcHeight : height;
        float scale = options.downsample.getScaleFactor(srcWidth, srcHeight, reqWidth, reqHeight);
        Object density = options.options.get(ResizeOptions.DENSITY_SCALE);
        if (density != null) {
            // CENTER shows the source at density scale; CENTER_INSIDE also keeps it inside.
            scale = (Float) density;
            if (Boolean.TRUE.equals(options.options.get(ResizeOptions.CENTER_INSIDE))) {
                // Example: density 2, requested 300 x 300 and source 400 x 200 give min(2,
                // min(0.75, 1.5)) = 0.75.
                scale = Math.min(scale, Math.min(reqWidth / (float) srcWidth, reqHeight / (float) srcHeight));
            }
        }
        scale *= SizeUtils.sampleScale(srcWidth * scale * srcHeight * scale);
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        // The largest power of two not above 1 / scale: scale 0.3 gives 2, and the half-size
        // decode is then scaled down to the exact size. A scale of 1 or more keeps 1, and the
        // bitmap is scaled up.
        while (decode.inSampleSize * 2 <= 1 / scale) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decode);
        if (bitmap == null) {
            throw new IOException("Cannot decode image (" + data.length + " bytes)");
        }
        // At least 1 pixel per side, so a very small scale never asks for a zero-size bitmap.
        int outWidth = Math.max(1, Math.round(srcWidth * scale));
        int outHeight = Math.max(1, Math.round(srcHeight * scale));
        if (bitmap.getWidth() != outWidth || bitmap.getHeight() != outHeight) {
            bitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
        }
        if (options.transformation != null) {
            // The transformation gets the requested size, not the decoded size.
            bitmap = options.transformation.transform(pool, bitmap, reqWidth, reqHeight);
        }
        return new Result(bitmap, null, new int[] {srcWidth, srcHeight});
    }

    /** A GIF, or a WebP with an ANIM chunk. */
    static boolean isAnimated(byte[] d) {
        // Checks only the three GIF signature letters.
        if (d.length > 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
            return true;
        }
        // Checks R, WEBP and the V and X of the first chunk name at fixed offsets, then one flag
        // bit in byte 20; requiring more than 30 bytes keeps every index in range.
        if (d.length > 30 && d[0] == 'R' && d[8] == 'W' && d[9] == 'E' && d[10] == 'B' && d[11] == 'P' && d[12] == 'V' && d[15] == 'X') {
            return (d[20] & 2) != 0;
        }
        return false;
    }

    /**
     * bitmap is set for still images and drawable for animated ones; size is the source or
     * intrinsic size, not the decoded bitmap's.
     */
    static final class Result {
        final Bitmap bitmap;
        final Drawable drawable;
        final int[] size;

        Result(Bitmap bitmap, Drawable drawable, int[] size) {
            this.bitmap = bitmap;
            this.drawable = drawable;
            this.size = size;
        }
    }
}
