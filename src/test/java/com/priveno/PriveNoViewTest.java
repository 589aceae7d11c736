package com.priveno;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import unnamed.ay3;
import unnamed.eq5;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PriveNoViewTest {
    final List<String> events = new ArrayList<>();
    final PriveNoViewManager manager = new PriveNoViewManager();
    FrameLayout root;
    PriveNoView view;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext react = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        react.registerJSModule(RCTEventEmitter.class, (tag, name, event) -> events.add(name + event));
        view = manager.createViewInstance(new eq5(react, activity));
        root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(view, new FrameLayout.LayoutParams(100, 100));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    static String png(int w, int h, int color) throws Exception {
        File file = File.createTempFile("img", ".png");
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    static Map<String, Object> props(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> source(String uri) {
        return props("uri", uri);
    }

    void set(Object... kv) {
        manager.updateProperties(view, props(kv));
    }

    Bitmap shown() {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void view1_showsImageFromFileWithEvents() throws Exception {
        set("sources", List.of(source(png(40, 20, Color.RED))), "scaleType", "FIT_CENTER");
        await(() -> events.size() >= 3);
        assertTrue(events.toString(), events.get(0).startsWith("onPriveNoLoadStart"));
        assertTrue(events.toString(), events.get(1).startsWith("onPriveNoLoad{"));
        assertEquals("onPriveNoLoadEnd{ok=true}", events.get(2));
        assertEquals(100, shown().getWidth());
        assertEquals(50, shown().getHeight());
        assertEquals(Color.RED, shown().getPixel(50, 25));

        events.clear();
        set("defaultUri", "data:image/png;base64," + android.util.Base64.encodeToString(java.nio.file.Files.readAllBytes(new File(png(8, 8, Color.BLUE)).toPath()), 0),
            "sources", List.of(source("no_such_drawable")));
        assertTrue(events.toString(), events.get(0).startsWith("onPriveNoError{error=Invalid source"));
        assertTrue(events.toString(), events.get(1).contains("ok=false"));
        assertSame(view.placeholderDrawable, view.getDrawable());
        assertEquals(Color.BLUE, shown().getPixel(16, 16));
    }

    // ---- VIEW-12 and downward (view2) ----

    @Test
    public void view12_releasedDetachedViewClearsItsRequest() throws Exception {
        set("sources", List.of(source(png(40, 40, Color.RED))));
        await(() -> view.getDrawable() != null);
        root.removeView(view);
        assertNotNull("a detached view keeps its image", view.getDrawable());
        root.addView(view, new FrameLayout.LayoutParams(100, 100));
        set("sources", List.of(source(png(40, 40, Color.GREEN))));
        manager.onDropViewInstance(view);
        root.removeView(view);
        Thread.sleep(300);
        idle();
        assertNull(view.getDrawable());
    }

    /** A 1x1 two-frame GIF (red, blue) encoded with the given loop count. */
    static String gif(int loops) throws Exception {
        File file = File.createTempFile("anim", ".gif");
        int[] b = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0x80, 0, 0, 255, 0, 0, 0, 0, 255,
            0x21, 0xFF, 11, 'N', 'E', 'T', 'S', 'C', 'A', 'P', 'E', '2', '.', '0', 3, 1, loops, 0, 0,
            0x21, 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0,
            0x21, 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x4C, 1, 0, 0x3B};
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int x : b) out.write(x);
        }
        return file.getPath();
    }

    @Test
    public void view11_animatedImageHonoursRepeatCount() throws Exception {
        set("sources", List.of(source(gif(5))), "repeatCount", 3);
        await(() -> view.getDrawable() instanceof android.graphics.drawable.AnimatedImageDrawable);
        android.graphics.drawable.AnimatedImageDrawable anim = (android.graphics.drawable.AnimatedImageDrawable) view.getDrawable();
        assertEquals("3 plays", 2, anim.getRepeatCount());
        set("repeatCount", -1);
        assertEquals("the encoded count", 5, anim.getRepeatCount());
        set("repeatCount", 0);
        assertEquals(-1, anim.getRepeatCount());
    }

    @Test
    public void view10_paddingRtlFlipPointerEventsHitSlopAndScreenReaderFocus() throws Exception {
        float dp = view.getResources().getDisplayMetrics().density;
        set("paddingLeft", 10, "paddingTop", 5, "pointerEvents", "box-none", "hitSlopRect", props("left", 2, "bottom", 3));
        assertEquals(Math.round(10 * dp), view.getPaddingLeft());
        assertEquals(Math.round(5 * dp), view.getPaddingTop());
        assertEquals(ay3.BOX_NONE, view.getPointerEvents());
        assertEquals(new android.graphics.Rect(Math.round(2 * dp), 0, 0, Math.round(3 * dp)), view.getHitSlopRect());
        view.getContext().getApplicationInfo().flags |= android.content.pm.ApplicationInfo.FLAG_SUPPORTS_RTL;
        view.setLayoutDirection(android.view.View.LAYOUT_DIRECTION_RTL);
        idle();
        assertEquals("left flips to right", 0, view.getPaddingLeft());
        assertEquals(Math.round(10 * dp), view.getPaddingRight());

        set("sources", List.of(source(png(20, 20, Color.RED))));
        assertTrue("focusable while loading", view.isScreenReaderFocusable());
        await(() -> events.size() >= 3);
        assertFalse(view.isScreenReaderFocusable());
        set("sources", List.of(source("/no/such.png")));
        await(() -> events.size() >= 5);
        assertTrue("focusable when failed", view.isScreenReaderFocusable());
    }

    @Test
    public void view9_progressReachesTrackedViewUntilChangeOrRelease() throws Exception {
        byte[] png = java.nio.file.Files.readAllBytes(new File(png(30, 30, Color.RED)).toPath());
        try (okhttp3.mockwebserver.MockWebServer server = new okhttp3.mockwebserver.MockWebServer()) {
            server.enqueue(new okhttp3.mockwebserver.MockResponse().setBody(new okio.Buffer().write(png)));
            String url = server.url("/a.png").toString();
            set("loadFlags", 2, "sources", List.of(source(url + "#frag")));
            assertEquals(url, view.progressKey);
            assertTrue(PriveNoViewManager.progress.get(url).contains(view));
            await(() -> events.size() >= 4);
            assertTrue(events.toString(), events.contains("onPriveNoProgress{loaded=" + png.length + ".0, total=" + png.length + ".0}"));
            assertEquals(1.0, view.progressValue, 0);
            set("sources", List.of(source(url.replace("a.png", "b.png"))));
            assertNull("untracked on change", PriveNoViewManager.progress.get(url));
            manager.onDropViewInstance(view);
            assertTrue("untracked on release", PriveNoViewManager.progress.isEmpty());
        }
    }

    @Test
    public void view8_resizeModeWaitsForSizeThenReportsImageSize() throws Exception {
        List<String> states = new ArrayList<>();
        manager.updateState(view, state -> states.add(state.toString()));
        view.setLayoutParams(new FrameLayout.LayoutParams(100, 0));
        idle();
        set("resizeMode", 2, "sources", List.of(source(png(40, 20, Color.RED))));
        assertTrue("a zero-size view defers its load", view.loadPending);
        Thread.sleep(300);
        idle();
        assertTrue("collapsed: waits for a size", view.isCollapsedByLayout() && view.pendingLoad != null);
        assertNull(view.getDrawable());
        view.setLayoutParams(new FrameLayout.LayoutParams(100, 100));
        await(() -> !states.isEmpty());
        assertEquals(List.of("{width=40.0, height=20.0}"), states);
        assertEquals(Color.RED, shown().getPixel(5, 5));
        set("measuredWidth", 40, "measuredHeight", 20);
        assertTrue("layout took the reported size", view.isLayoutMatchingTarget() && !view.shouldWaitForLayout());
    }

    @Test
    public void view7_reloadsAtNewSizeKeepingOldImageAsFallback() throws Exception {
        String path = png(400, 400, Color.RED);
        set("sources", List.of(source(path)));
        await(() -> events.size() >= 3);
        assertEquals(100, shown().getWidth());
        events.clear();
        view.setLayoutParams(new FrameLayout.LayoutParams(200, 200));
        await(() -> shown().getWidth() == 200);
        assertTrue("a render reload", view.isReload && events.isEmpty());
        Bitmap at200 = shown();
        new File(path).delete();
        view.setLayoutParams(new FrameLayout.LayoutParams(300, 300));
        await(() -> view.thumbnailWidth == 300);
        Thread.sleep(100);
        idle();
        assertSame("the failed reload keeps the old image", at200, shown());
        assertTrue(events.isEmpty());
    }

    @Test
    public void shouldReloadImage_keepOrReload() throws Exception {
        set("scaleType", "CENTER_CROP", "sources", List.of(source(png(400, 200, Color.RED))));
        await(() -> events.size() >= 3);
        assertFalse("same size keeps", view.shouldReloadImage());
        view.layout(0, 0, 101, 100);
        assertFalse("a center crop within 1 pixel keeps", view.shouldReloadImage());
        view.layout(0, 0, 150, 100);
        assertTrue("a larger box reloads", view.shouldReloadImage());
        set("measuredWidth", 150, "measuredHeight", 100, "resizeMode", 3);
        assertTrue("resize mode waits until layout takes the image size", view.shouldWaitForLayout() && !view.shouldReloadImage());
        manager.onDropViewInstance(view);
        set("resizeMode", 0);
        assertFalse("released: never", view.shouldReloadImage());
    }

    /** Runs n animation frames 10 ms apart. */
    static void frames(int n) {
        for (int i = 0; i < n; i++) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
    }

    @Test
    public void view6_fadesInOverPreviousImage() throws Exception {
        set("sources", List.of(source(png(100, 100, Color.RED))));
        await(() -> events.size() >= 3);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        set("fadeDuration", 400, "fadeAlways", true, "sources", List.of(source(png(100, 100, Color.BLUE))));
        for (int i = 0; i < 500 && events.size() < 6; i++) {
            frames(1);
            Thread.sleep(10);
        }
        frames(20);
        float a = view.overlayAlpha;
        Bitmap frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(frame));
        int mid = frame.getPixel(50, 50);
        assertTrue(a + " " + Integer.toHexString(mid), a > 0.3 && a < 0.8 && Math.abs(Color.blue(mid) - 255 * a) < 3 && Math.abs(Color.red(mid) - 255 * (1 - a)) < 3);
        frames(30);
        assertNull("done", view.fadeAnimator);
        view.draw(new android.graphics.Canvas(frame));
        assertEquals(Color.BLUE, frame.getPixel(50, 50));
    }
}
