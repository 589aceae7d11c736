/*
 * Drives the image view through its manager in Robolectric with native graphics. Props go in as
 * maps through updateProperties, loads finish on background threads, and the events the view emits
 * are captured as name-plus-payload strings in events. Tests wait by pumping the main looper until
 * a condition holds. They then inspect the shown bitmap's size and pixels, view fields such as
 * currentRequest and loadedRequest, and the manager's static progress map. Images come from
 * temporary PNG or GIF files, data or content URIs, or a MockWebServer.
 */
package com.priveno;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import unnamed.PlaceholderDecoder;
import unnamed.SourceEntry;
import unnamed.PointerEvents;
import unnamed.ThemedReactContext;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PriveNoViewTest {
    /**
     * Each entry is the event name followed by its payload's toString, for example
     * onPriveNoLoadEnd{ok=true}.
     */
    final List<String> events = new ArrayList<>();
    final PriveNoViewManager manager = new PriveNoViewManager();
    FrameLayout root;
    PriveNoView view;

    @Before
    public void setUp() {
        // A real activity, so the view is attached to a window and laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext react = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Captures emitted events instead of sending them on to JS.
        react.registerJSModule(RCTEventEmitter.class, (tag, name, event) -> events.add(name + event));
        view = manager.createViewInstance(new ThemedReactContext(react, activity));
        root = new FrameLayout(activity);
        activity.setContentView(root);
        // 100x100 pixels; many pixel checks below assume this size.
        root.addView(view, new FrameLayout.LayoutParams(100, 100));
        // Runs the layout pass that addView queued.
        idle();
    }

    static void idle() {
        // Runs every task queued on the main looper, which Robolectric executes only when idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, roughly five seconds, so background decodes can
        // post their results. It returns even if done never holds, leaving the following assertion
        // to fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // A final idle runs tasks posted just as done became true.
        idle();
    }

    /** A PNG file of one color, or with a second color on the right half. */
    static String png(int w, int h, int color, int... right) throws Exception {
        File file = File.createTempFile("img", ".png");
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Only right[0] is used, and only if given; it paints columns w/2 to w-1, so for w 40 that
        // is columns 20 to 39.
        for (int y = 0; y < h && right.length > 0; y++) for (int x = w / 2; x < w; x++) bitmap.setPixel(x, y, right[0]);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    static String dataUri(int w, int h, int color, int... right) throws Exception {
        // Flag 0 is Base64.DEFAULT, which inserts line breaks, so the view's decoder has to accept
        // them.
        return "data:image/png;base64," + Base64.encodeToString(Files.readAllBytes(new File(png(w, h, color, right)).toPath()), 0);
    }

    static String write(byte[] bytes, String suffix) throws Exception {
        File file = File.createTempFile("img", suffix);
        Files.write(file.toPath(), bytes);
        return file.getPath();
    }

    /** A 2x2 GIF of two frames (red, blue) looping loops times (0: forever). */
    static byte[] gif(int loops) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.writeBytes("GIF89a".getBytes());
        o.writeBytes(new byte[] {2, 0, 2, 0, (byte) 0x80, 0, 0, (byte) 255, 0, 0, 0, 0, (byte) 255});
        o.writeBytes(new byte[] {0x21, (byte) 0xff, 11});
        o.writeBytes("NETSCAPE2.0".getBytes());
        o.writeBytes(new byte[] {3, 1, (byte) loops, 0, 0});
        for (int color = 0; color < 2; color++) {
            o.writeBytes(new byte[] {0x21, (byte) 0xf9, 4, 0, 10, 0, 0, 0, 0x2c, 0, 0, 0, 0, 2, 0, 2, 0, 0, 2});
            // Codes of 3 bits: clear (4) before each pixel keeps the code size, then end (5).
            long bits = 0;
            int n = 0;
            for (int i = 0; i < 4; i++) {
                // Each pixel takes 6 bits: clear code 4 in the low 3 bits and the color index, 0
                // or 1, in the next 3.
                bits |= (4L | (long) color << 3) << n;
                n += 6;
            }
            bits |= 5L << n;
            n += 3;
            // Four pixels take 24 bits and the end code 3 more, so n is 27 and len is (27 + 7) / 8
            // = 4 bytes.
            int len = (n + 7) / 8;
            o.write(len);
            // Bytes go out least significant first, the order in which GIF packs LZW codes.
            for (int i = 0; i < len; i++) o.write((int) (bits >> (8 * i)));
            // A zero-length sub-block ends this frame's image data.
            o.write(0);
        }
        o.write(0x3b);
        return o.toByteArray();
    }

    static Map<String, Object> props(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        // Keys sit at even positions with their values right after; an odd count throws.
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> source(String uri) {
        return props("uri", uri);
    }

    void set(Object... kv) {
        // Applies all pairs in one updateProperties call, so props set together take effect
        // together.
        manager.updateProperties(view, props(kv));
    }

    Bitmap shown() {
        // The cast holds only while a bitmap drawable is shown, not a color or animated one.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static Map<String, Object> sized(String uri, int w, int h) {
        return props("uri", uri, "width", w, "height", h);
    }

    void resize(int w, int h) {
        // New layout params request layout, and idle runs it so the view gets its new size.
        view.setLayoutParams(new FrameLayout.LayoutParams(w, h));
        idle();
    }

    void load(Object... kv) throws Exception {
        // Cleared first so the wait can't be satisfied by an earlier load's end event.
        events.clear();
        set(kv);
        await(() -> events.stream().anyMatch(e -> e.startsWith("onPriveNoLoadEnd")));
    }

    // Placeholder hash: luminance 1, chroma about 0, AC scales 0; aspect 3:7, so 14x32.
    static final String HASH = Base64.encodeToString(new byte[] {63, (byte) 0x08, 2, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);

    static SourceEntry entry(int w, int h, double scale) {
        // Sizes count multiplied by scale when a source is picked, so 50x50 at scale 2 competes as
        // 100x100.
        return new SourceEntry(props("width", w, "height", h, "scale", scale));
    }

    @Test
    public void showsImageFromFileWithEvents() throws Exception {
        set("sources", List.of(source(png(40, 20, Color.RED))), "scaleType", "FIT_CENTER");
        // Start, load and end events arrive in that order.
        await(() -> events.size() >= 3);
        assertTrue(events.toString(), events.get(0).startsWith("onPriveNoLoadStart"));
        assertTrue(events.toString(), events.get(1).startsWith("onPriveNoLoad{"));
        assertEquals("onPriveNoLoadEnd{ok=true}", events.get(2));
        // FIT_CENTER in the 100x100 view scales 40x20 up to 100x50, and the bitmap itself is
        // decoded at that size.
        assertEquals(100, shown().getWidth());
        assertEquals(50, shown().getHeight());
        assertEquals(Color.RED, shown().getPixel(50, 25));

        load("sources", List.of(source(dataUri(10, 10, Color.GREEN))));
        assertEquals(Color.GREEN, shown().getPixel(50, 50));
        // A data URI without base64 whose bytes are percent-encoded as two hex digits; a byte 10
        // becomes %0a.
        StringBuilder pct = new StringBuilder("data:image/png,");
        for (byte b : Files.readAllBytes(new File(png(10, 10, Color.YELLOW)).toPath())) pct.append(String.format("%%%02x", b));
        load("sources", List.of(source(pct.toString())));
        assertEquals(Color.YELLOW, shown().getPixel(50, 50));
        String content = "content://images/1";
        // Robolectric's content resolver serves this stream for the URI.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(Uri.parse(content), new FileInputStream(png(10, 10, Color.BLUE)));
        load("sources", List.of(source(content)));
        assertEquals(Color.BLUE, shown().getPixel(50, 50));
        // The file name's # and % would be a fragment and an escape in a URI, so this only works
        // if the path is read as given.
        load("sources", List.of(source(write(Files.readAllBytes(new File(png(10, 10, Color.CYAN)).toPath()), "#1%.png")))); // a path, not a URI
        assertEquals(Color.CYAN, shown().getPixel(50, 50));
        // A missing file fails, and load still returns once that load's end event arrives.
        load("sources", List.of(source("/no/such.png")));
        load("scaleType", "CENTER"); // the failed load is retried as a new load
        assertTrue(events.toString(), events.get(0).startsWith("onPriveNoLoadStart"));

        // set is used instead of load because an invalid source fails at once, so the events can
        // be checked without waiting.
        events.clear();
        set("defaultUri", dataUri(8, 8, Color.BLUE),
            "sources", List.of(source("no_such_drawable")));
        assertTrue(events.toString(), events.get(0).startsWith("onPriveNoError{error=Invalid source"));
        assertTrue(events.toString(), events.get(1).contains("ok=false"));
        assertSame(view.placeholderDrawable, view.getDrawable());
        assertEquals(Color.BLUE, shown().getPixel(16, 16));
    }

    @Test
    public void picksClosestSourceAndSwitchesOnResize() throws Exception {
        load("sources", List.of(sized(png(50, 50, Color.RED), 50, 50), sized(png(100, 100, Color.GREEN), 100, 100), sized(png(400, 400, Color.BLUE), 400, 400)));
        // The 100x100 source matches the 100x100 view exactly, so index 1 is picked.
        assertEquals(1, view.currentSourceIndex);
        assertEquals(Color.GREEN, shown().getPixel(50, 50));
        events.clear();
        // Growing to 400x400 makes the 400x400 source the closest, and the view switches to it
        // without new props.
        resize(400, 400);
        await(() -> events.stream().anyMatch(e -> e.startsWith("onPriveNoLoadEnd")));
        assertEquals(2, view.currentSourceIndex);
        assertEquals(Color.BLUE, shown().getPixel(50, 50));
    }

    @Test
    public void placeholderFromHashOrDataUriElseErrorDrawable() throws Exception {
        set("defaultUri", HASH, "sources", List.of(source(png(20, 20, Color.RED))), "errorDrawable", Color.YELLOW);
        // Checked right after set, before the source has loaded, so the hash placeholder is what
        // is shown.
        assertEquals(14, shown().getWidth());
        assertEquals(32, shown().getHeight());
        assertEquals(255, Color.red(shown().getPixel(7, 16)));
        await(() -> view.loadedRequest != null);
        assertEquals(Color.RED, shown().getPixel(5, 5));

        String data = dataUri(64, 16, Color.BLUE, Color.RED);
        set("defaultUri", data, "sources", null);
        // The data-URI placeholder shows at half size, 64x16 becoming 32x8, and blurred.
        assertEquals(32, shown().getWidth());
        assertEquals(8, shown().getHeight());
        int edge = shown().getPixel(15, 4); // blurred across the blue/red edge
        assertTrue(Integer.toHexString(edge), Color.red(edge) > 40 && Color.blue(edge) > 40);
        // The decoded placeholder is cached under the data URI string itself.
        assertSame(shown(), PlaceholderDecoder.cache.get(data));

        set("defaultUri", "AAAA");
        // An unusable defaultUri falls back to errorDrawable, shown as a ColorDrawable of the
        // given color.
        assertEquals(Color.YELLOW, ((ColorDrawable) view.getDrawable()).getColor());
    }

    @Test
    public void scaleTypesFocusAndMatrix() throws Exception {
        String image = png(40, 20, Color.RED, Color.BLUE);
        load("sources", List.of(source(image)), "scaleType", "CENTER_CROP");
        // CENTER_CROP scales 40x20 by 5 to 200x100 and keeps the middle 100 columns, 50 to 149.
        // View column 5 is therefore content column 55, which is red, and column 95 is 145, which
        // is blue.
        assertEquals(100, shown().getWidth());
        assertEquals(Color.RED, shown().getPixel(5, 50));
        assertEquals(Color.BLUE, shown().getPixel(95, 50));
        set("focusX", 0, "offsetX", -20); // crop from the left edge, then 20 pixels right
        // The focus props change the bitmap, so this waits for the reload they start.
        await(() -> view.loadedRequest == view.currentRequest);
        // Showing content columns 20 to 119 puts red at view columns 0 to 79 and blue from 80
        // onwards.
        assertEquals(Color.RED, shown().getPixel(75, 50));
        assertEquals(Color.BLUE, shown().getPixel(95, 50));
        // A custom focus is applied through the image matrix.
        assertEquals(ImageView.ScaleType.MATRIX, view.getScaleType());

        // CENTER doesn't scale, so the 40x20 bitmap keeps its size.
        load("scaleType", "CENTER", "focusX", 0.5, "sources", List.of(source(png(40, 20, Color.RED, Color.BLUE))));
        assertEquals(40, shown().getWidth());
        float[] m = new float[9];
        view.getImageMatrix().getValues(m);
        // The earlier offsetX still applies and is subtracted from the centred offset.
        assertEquals(10f, m[Matrix.MTRANS_X], 0f); // (100 - 40) * 0.5 - 20
        // Vertically centred: (100 - 20) * 0.5 = 40, with no vertical offset set.
        assertEquals(40f, m[Matrix.MTRANS_Y], 0f);
    }

    @Test
    public void blurCombinesWithScaleTypeAndNeverFades() throws Exception {
        ShadowChoreographer.setPaused(true); // a fade would still be running
        // With borderRadius set, the assertions show a blurred bitmap; fadeDuration asks for a
        // fade that must not start.
        load("sources", List.of(source(png(200, 100, Color.RED, Color.BLUE))), "scaleType", "CENTER_CROP", "borderRadius", 6, "fadeDuration", 500);
        assertEquals(100, shown().getWidth()); // cropped 200x100 to 100x100, then blurred
        assertEquals(100, shown().getHeight());
        int mid = shown().getPixel(50, 50);
        // The centre mixes red and blue, because after the crop the colour edge sits at view
        // column 50 and the blur crosses it.
        assertTrue(Integer.toHexString(mid), Color.red(mid) > 40 && Color.blue(mid) > 40);
        // Far from the edge, the red stays pure.
        assertEquals(Color.RED, shown().getPixel(2, 50));
        // The blurred image is set without a fade even though fadeDuration is 500.
        assertNull(view.fadeAnimator);
    }

    @Test
    public void fadesInOverPlaceholder() throws Exception {
        // With the choreographer paused, animation frames run only when the looper clock is
        // advanced.
        ShadowChoreographer.setPaused(true);
        String blue = dataUri(8, 8, Color.BLUE);
        set("defaultUri", blue, "sources", List.of(source(png(100, 100, Color.RED))), "fadeDuration", 1000);
        // Frames run only when the clock moves: 10 ms steps until the image arrives.
        for (int i = 0; i < 500 && view.fadeAnimator == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertNotNull(view.fadeAnimator);
        // The placeholder becomes the overlay drawn above the new image during the fade.
        assertSame(view.placeholderDrawable, view.overlayDrawable);
        view.fadeAnimator.setCurrentPlayTime(500);
        assertEquals(0.5f, view.overlayAlpha, 0.05f);
        Bitmap frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        int px = frame.getPixel(50, 50);
        // At half alpha, the blue overlay over red mixes to roughly 128 in both channels, hence
        // the 90 to 170 window.
        assertTrue(Integer.toHexString(px), Color.red(px) > 90 && Color.red(px) < 170 && Color.blue(px) > 90 && Color.blue(px) < 170);
        view.fadeAnimator.end();
        assertNull(view.fadeAnimator);
        assertNull(view.overlayDrawable);
    }

    @Test
    public void reloadsAtNewSizeWithOldImageAsFallback() throws Exception {
        String image = png(400, 400, Color.RED);
        load("sources", List.of(source(image)));
        // The 400x400 file is decoded at the 100x100 view size, not at full size.
        assertEquals(100, view.renderedWidth);
        resize(200, 200);
        await(() -> view.loadedRequest == view.currentRequest);
        // The reload after the resize decodes at 200.
        assertEquals(200, shown().getWidth());
        // With the file deleted, the next reload fails, and the view keeps the 200x200 image as a
        // fallback.
        new File(image).delete();
        resize(300, 300);
        await(() -> view.loadedRequest == view.currentRequest);
        assertSame(view.loadedRequest, view.currentRequest); // settled: no reload loop on the fallback
        // After falling back, the view must not ask for a reload again, or it would retry forever.
        assertFalse(view.shouldReloadImage());
        assertEquals(200, shown().getWidth());
        // A failed resize reload is not reported as an error.
        assertFalse(view.hasErrorState);
        assertTrue(events.toString(), events.stream().noneMatch(e -> e.startsWith("onPriveNoError")));
    }

    @Test
    public void reportsLayoutStateAndWaitsForSize() throws Exception {
        List<String> states = new ArrayList<>();
        // State updates are captured as strings; the last one carries the image's natural size.
        manager.updateState(view, state -> states.add(state.toString()));
        // With zero size, the load has to wait.
        resize(0, 0);
        set("sources", List.of(source(png(60, 40, Color.RED))), "resizeMode", 3);
        idle();
        // With resizeMode 3 and no size yet, the load is parked in pendingLoad instead of
        // starting.
        assertNull(view.loadedRequest);
        assertNotNull(view.pendingLoad);
        resize(100, 100);
        await(() -> view.loadedRequest != null);
        // The reported state is the 60x40 source size, as doubles.
        assertEquals("{width=60.0, height=40.0}", states.get(states.size() - 1));
    }

    @Test
    public void downloadProgressReachesTrackedView() throws Exception {
        MockWebServer server = new MockWebServer();
        byte[] body = Files.readAllBytes(new File(png(300, 300, Color.RED)).toPath());
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        String url = server.url("/a.png").toString();
        // loadFlags 2 turns on progress tracking and registers the view under its URL in the
        // manager's static map.
        load("sources", List.of(source(url)), "loadFlags", 2);
        server.shutdown();
        assertEquals(Set.of(view), PriveNoViewManager.progress.get(url));
        // The final progress event reports both loaded and total as the body length, formatted as
        // a double.
        String done = "=" + (double) body.length;
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("onPriveNoProgress") && e.contains("loaded" + done) && e.contains("total" + done)));
        assertEquals(Color.RED, shown().getPixel(50, 50));
        events.clear();
        // Progress for a URL whose load has already ended must not reach the view.
        PriveNoViewManager.onProgress(url, 9, 9); // another read of the URL, after the load ended
        idle();
        assertEquals(List.of(), events);
        set("loadFlags", 0);
        // Clearing the flag unregisters the view, and setting it again re-registers it without a
        // new load.
        assertNull(PriveNoViewManager.progress.get(url));
        set("loadFlags", 2);
        assertEquals(Set.of(view), PriveNoViewManager.progress.get(url));
        // Dropping the view removes its entry from the map.
        manager.onDropViewInstance(view);
        assertNull(PriveNoViewManager.progress.get(url));
    }

    @Test
    public void downloadProgressEndsWithEveryByteWithoutContentLength() throws Exception {
        MockWebServer server = new MockWebServer();
        byte[] body = Files.readAllBytes(new File(png(300, 300, Color.RED)).toPath());
        // Chunked encoding sends no Content-Length, so the total isn't known up front.
        server.enqueue(new MockResponse().setChunkedBody(new Buffer().write(body), 100)); // reads of 100 bytes at most
        load("sources", List.of(source(server.url("/b.png").toString())), "loadFlags", 2);
        server.shutdown();
        List<String> progress = events.stream().filter(e -> e.startsWith("onPriveNoProgress")).collect(java.util.stream.Collectors.toList());
        // The last progress event still counts every byte.
        assertTrue(progress.toString(), progress.get(progress.size() - 1).contains("loaded=" + (double) body.length));
        // progressValue ends at exactly 1.0 once the whole body has arrived.
        assertEquals(1.0, view.progressValue, 0);
    }

    @Test
    public void httpBodyThatFailedToDecodeIsFetchedAgain() throws Exception {
        MockWebServer server = new MockWebServer();
        // The first response is HTML, which fails to decode; the second is a real PNG.
        server.enqueue(new MockResponse().setBody("<html>"));
        server.enqueue(new MockResponse().setBody(new Buffer().write(Files.readAllBytes(new File(png(30, 30, Color.RED)).toPath()))));
        String url = server.url("/j.png").toString();
        load("sources", List.of(source(url)));
        // Loading another image in between makes the third load a new request for the URL.
        load("sources", List.of(source(png(10, 10, Color.BLUE))));
        load("sources", List.of(source(url))); // not the page kept in the disk cache
        server.shutdown();
        // Red shows the server's second response was used.
        assertEquals(Color.RED, shown().getPixel(50, 50));
    }

    @Test
    public void paddingRtlPointerEventsHitSlopScreenReader() throws Exception {
        // paddingStart is in dp; at density d it becomes round(10 * d) pixels, for example 10 at
        // density 1.
        int px = Math.round(10 * Resources.getSystem().getDisplayMetrics().density);
        set("paddingStart", 10, "pointerEvents", "box-none", "hitSlopRect", props("left", 10));
        // In LTR, start padding is left padding.
        assertEquals(px, view.getPaddingLeft());
        // An RTL layout direction only takes effect once the app declares RTL support.
        view.getContext().getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        idle();
        assertEquals(0, view.getPaddingLeft());
        assertEquals(px, view.getPaddingRight());
        assertEquals(PointerEvents.BOX_NONE, view.getPointerEvents());
        // A hitSlopRect left of 10 dp becomes a Rect with px on the left.
        assertEquals(new Rect(px, 0, 0, 0), view.getHitSlopRect());

        set("sources", List.of(source(png(20, 20, Color.RED))));
        // Focusability follows the load state: loading and failed views are screen-reader
        // focusable, while views with no source or a loaded image are not.
        assertTrue(view.isScreenReaderFocusable());
        set("sources", null); // load dropped: not loading
        idle();
        assertFalse(view.isScreenReaderFocusable());
        set("sources", List.of(source(png(20, 20, Color.RED))));
        await(() -> view.loadedRequest != null);
        assertFalse(view.isScreenReaderFocusable());
        // A missing file counts as a failed load.
        load("sources", List.of(source("/no/such/file.png")));
        assertTrue(view.isScreenReaderFocusable());
        set("sources", null); // failed load dropped: not failed
        idle();
        assertFalse(view.isScreenReaderFocusable());
        load("sources", List.of(source("bad"))); // invalid: failed
        assertTrue(view.isScreenReaderFocusable());
    }

    @Test
    public void animatedImageHonoursRepeatCount() throws Exception {
        set("sources", List.of(source(write(gif(0), ".gif"))), "repeatCount", 3);
        await(() -> view.loadedRequest != null);
        AnimatedImageDrawable gif = (AnimatedImageDrawable) view.getDrawable();
        // The prop counts total plays and the drawable counts repeats after the first, so 3
        // becomes 2.
        assertEquals(2, gif.getRepeatCount());
        assertTrue(gif.isRunning());
        set("repeatCount", -1);
        // -1 means loop forever.
        assertEquals(AnimatedImageDrawable.REPEAT_INFINITE, gif.getRepeatCount());
    }

    @Test
    public void releasedDetachedViewClearsItsRequest() throws Exception {
        load("sources", List.of(source(png(20, 20, Color.RED))));
        // Detaching alone keeps the drawable, so a reattached view still shows its image.
        root.removeView(view);
        assertNotNull(view.getDrawable());
        root.addView(view);
        // Dropped while still attached, the view clears its drawable once it detaches.
        manager.onDropViewInstance(view);
        root.removeView(view);
        assertNull(view.getDrawable());
        // A fresh view instance replaces the one that was dropped and released.
        view = manager.createViewInstance((ThemedReactContext) view.getContext());
        root.addView(view, new FrameLayout.LayoutParams(100, 100));
        load("sources", List.of(source(png(20, 20, Color.RED))));
        root.removeView(view); // React Native's order: detached, then dropped
        manager.onDropViewInstance(view);
        // The reverse order also clears the drawable.
        assertNull(view.getDrawable());
    }

    @Test
    public void optionPropsChangeDecodeReloadAndAlpha() throws Exception {
        load("sources", List.of(source(png(50, 50, Color.RED)))); // fit-center enlarges to 100x100
        assertEquals(100, shown().getWidth());
        set("forceOriginalSize", true);
        // forceOriginalSize reloads the image at the file's 50x50.
        await(() -> view.loadedRequest == view.currentRequest);
        assertEquals(50, shown().getWidth());
        set("forceOriginalSize", false, "resizeEnabled", false);
        await(() -> view.loadedRequest == view.currentRequest);
        // With resizing off, the 50x50 bitmap is kept as decoded.
        assertEquals(50, shown().getWidth());

        // sampleSizeFromCache makes shouldReloadImage compare against the source size instead of
        // reloading on any size change.
        view.sampleSizeFromCache = true;
        view.setPadding(0, 0, 10, 10);
        assertFalse(view.shouldReloadImage()); // unresized 50x50 still fits the 90x90 box
        set("scaleByDensity", true);
        // With scaleByDensity, the same 90x90 box now calls for a reload.
        assertTrue(view.shouldReloadImage());

        view.setPadding(0, 0, 0, 0);
        load("scaleType", "CENTER_CROP", "resizeEnabled", true, "scaleByDensity", false, "sources", List.of(source(png(100, 100, Color.RED))));
        view.setPadding(0, 0, 1, 1);
        assertFalse(view.shouldReloadImage()); // center crop within 1 pixel
        set("sizeLocked", true);
        // sizeLocked takes away the 1-pixel tolerance for center crop.
        assertTrue(view.shouldReloadImage());
        view.setPadding(0, 0, 0, 0);
        set("sizeLocked", false, "borderRadius", 2);
        await(() -> view.loadedRequest == view.currentRequest);
        view.sampleSizeFromCache = true;
        view.setPadding(0, 0, 1, 1);
        assertTrue(view.shouldReloadImage()); // blurred: any new size reloads
        set("exactSizeMatch", true);
        assertFalse(view.shouldReloadImage()); // unless the source-size bitmap is within 1 pixel

        set("baseAlpha", 0.5);
        // baseAlpha sets the view's alpha directly.
        assertEquals(0.5f, view.getAlpha(), 0);
        // Rotating 180 degrees about X turns the view's face away.
        view.setRotationX(180);
        set("useAlphaFade", false); // turned away: hidden
        assertEquals(0f, view.getAlpha(), 0);
    }

    @Test
    public void sourcePickScoresAreRelativeAreaMiss() {
        // Null entries are skipped. Each score is the relative miss between the source's scaled
        // area and the 100x100 view's; 200x200 misses by (40000 - 10000) / 10000 = 3, while
        // 100x100 misses by 0.
        view.setSources(new SourceEntry[] {entry(200, 200, 1), null, entry(100, 100, 1), entry(50, 50, 2)});
        assertEquals(2, view.selectBestSourceIndex()); // 100x100 and 50x50@2 both miss by 0: earlier wins
        resize(0, 0);
        assertEquals(0, view.selectBestSourceIndex()); // no target area: most pixels
        view.setSources(new SourceEntry[] {null, null});
        // With only null entries there is nothing to pick, so the result is -1.
        assertEquals(-1, view.selectBestSourceIndex());
    }

    @Test
    public void placeholderHashTooShortForItsCoefficientsFails() {
        String hash = HASH.substring(0, 20); // 15 bytes of the 17 needed
        set("errorDrawable", Color.YELLOW, "defaultUri", hash);
        // The short hash fails, so errorDrawable is shown.
        assertEquals(Color.YELLOW, ((ColorDrawable) view.getDrawable()).getColor());
        // The failed hash is remembered in failedKey and is not cached.
        assertEquals(hash, view.failedKey);
        assertNull(PlaceholderDecoder.cache.get(hash));
    }

    @Test
    public void shouldReloadImageKeepsOrReloads() throws Exception {
        load("sources", List.of(source(png(400, 400, Color.RED))));
        assertFalse(view.shouldReloadImage()); // same draw size
        view.setPadding(0, 0, 50, 50);
        assertTrue(view.shouldReloadImage()); // no source size from cache: any change reloads
        view.sampleSizeFromCache = true;
        assertTrue(view.shouldReloadImage()); // 400x400 fitted in 50x50 is not the 100x100 shown
        view.setPadding(0, 0, 0, 1);
        assertFalse(view.shouldReloadImage()); // fitted 99x99 is within 1 of 100x100
        // Setting the field directly tests the center-crop rule without starting a new load.
        view.scaleType = ImageView.ScaleType.CENTER_CROP;
        assertFalse(view.shouldReloadImage()); // center crop within 1 pixel
        // A released view never asks to reload, whatever its size.
        view.isReleased = true;
        view.setPadding(0, 0, 50, 50);
        assertFalse(view.shouldReloadImage());
    }

    @Test
    public void shouldReloadImageWaitsUntilLayoutTakesTheReportedSize() throws Exception {
        load("resizeMode", 3, "sources", List.of(source(png(40, 20, Color.RED))));
        // The padding shrinks the draw area, but the check waits until layout matches the reported
        // size.
        view.setPadding(0, 0, 50, 50);
        set("measuredWidth", 100, "measuredHeight", 100);
        assertFalse(view.shouldReloadImage()); // layout not yet at the reported 40x20
        set("measuredWidth", 40, "measuredHeight", 20);
        // Once the reported 40x20 size is current, the smaller area calls for a reload.
        assertTrue(view.shouldReloadImage());
    }
}
