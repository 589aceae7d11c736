package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.UserManager;
import android.util.Base64;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.facebook.react.bridge.ReactContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUserManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlotTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static final String GIF = "R0lGODlhAQABAIAAAAAAAP///yH/C05FVFNDQVBFMi4wAwEAAAAh+QQACgAAACwAAAAAAQABAAACAkQBACH5BAAKAAAALAAAAAABAAEAAAICTAEAOw==";

    private final Context ctx = RuntimeEnvironment.getApplication();

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void loadsThenTransforms() throws Exception {
        ModelLoader loader = (uri, options) -> new LoadResult(uri.toString());
        Function1<Object, Object> bang = v -> v + "!";
        Slot slot = new Slot(loader, 2, List.of(bang, bang));
        assertEquals("x!!", ((LoadResult) slot.load(Uri.parse("x"), new LoadOptions())).value);
        assertEquals("x", ((LoadResult) new Slot(loader, 2, List.of()).load(Uri.parse("x"), new LoadOptions())).value);
    }

    @Test
    public void decodesAnimatedAndRejectsStill() throws Exception {
        AnimatedDrawableResource result = Slot.decodeAnimated(ImageDecoder.createSource(ByteBuffer.wrap(Base64.decode(GIF, 0))), 1, 1, DecodeFormat.PREFER_ARGB_8888);
        assertNotNull(result.drawable);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        assertThrows(IOException.class, () -> Slot.decodeAnimated(ImageDecoder.createSource(ByteBuffer.wrap(png.toByteArray())), 0, 0, DecodeFormat.PREFER_ARGB_8888));
    }

    @Test
    public void slot3ReadsAtOffsetAndCloses() throws Exception {
        byte[] bytes = new byte[5];
        int[] offset = {1};
        Slot slot = new Slot(new hk4(bytes), offset);
        xy3 buffer = new xy3(new ByteArrayInputStream("abc".getBytes()));
        slot.a(buffer, 3);
        assertEquals("abc", new String(bytes, 1, 3));
        assertEquals(4, offset[0]);
        assertThrows(IOException.class, buffer::read);
    }

    @Test
    public void slot4TrimsLongTraces() {
        StackTraceElement[] trace = new StackTraceElement[2000];
        for (int i = 0; i < trace.length; i++) {
            trace[i] = new StackTraceElement("C", "m" + i, null, i);
        }
        Slot slot = new Slot(new rf5[] {t -> Arrays.copyOf(t, t.length - 10)});
        StackTraceElement[] out = slot.b(trace);
        assertEquals(1024, out.length);
        assertEquals(trace[0], out[0]);
        assertEquals(trace[1989], out[1023]);
        // Every trimmer is tried; none leaves the fallback.
        assertEquals(1000, new Slot(new rf5[] {t -> t, t -> Arrays.copyOf(t, 1000)}).b(trace).length);
        assertEquals(1024, new Slot(new rf5[0]).b(trace).length);
        // Exactly 1024 frames: the same array, no trimmer runs.
        StackTraceElement[] exact = Arrays.copyOf(trace, 1024);
        assertSame(exact, new Slot(new rf5[] {t -> null}).b(exact));
    }

    @Test
    public void slot5BindsQueryArgs() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("create table t(a, b, c, d)");
        Slot query = new Slot("insert into t values(?, ?, ?, ?)", new Object[] {7, "s", null, 2.5});
        assertEquals(4, query.getArgCount());
        assertEquals(0, new Slot("select 1", null).getArgCount());
        SQLiteStatement st = db.compileStatement(query.getSql());
        query.bindTo(new pk5(st));
        st.executeInsert();
        try (Cursor c = db.rawQuery("select a, b, c is null, d from t", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(7, c.getInt(0));
            assertEquals("s", c.getString(1));
            assertEquals(1, c.getInt(2));
            assertEquals(2.5, c.getDouble(3), 0);
        }
    }

    @Test
    public void flingsUntilDecayEndsOrEdge() {
        Slot slot = new Slot(new ExponentialDecay(1f));
        float[] total = {0};
        assertEquals(0f, (Float) slot.performFling(d -> { total[0] += d; return d; }, 1000f, null), 0f);
        assertEquals(1000f / 4.2f, total[0], 1f);
        // A scope that consumes nothing stops the fling with velocity left.
        assertTrue((Float) slot.performFling(d -> 0f, 1000f, null) > 0f);
    }

    @Test
    public void slot7CompletesWhenAllNamedTasksDone() {
        Slot slot = new Slot(new ArrayList<>(List.of("a", "b", "a")));
        slot.onTaskFinished("a");
        assertFalse(((ss2) slot.second).b);
        slot.onTaskFinished("b");
        assertTrue(((ss2) slot.second).b);
    }

    @Test
    public void slot8EntryBytes() {
        byte[] out = new Slot(11).toBytes(new of1("ab", "c", 1L, 258L, new byte[] {9, 9, 9, 9}));
        assertEquals(25, out.length);
        assertArrayEquals(new byte[] {'a', 'b', 0, 'c', 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 2, 9, 9, 9, 9}, out);
    }

    @Test
    public void findsScrollContainer() {
        Slot slot = new Slot(5);
        FrameLayout root = new FrameLayout(ctx);
        NestedScrollView nested = new NestedScrollView(ctx);
        root.addView(nested);
        assertSame(nested, slot.findScrollContainer(root));
        ScrollView scroll = new ScrollView(ctx);
        ScrollHostView host = new ScrollHostView(ctx);
        scroll.addView(host);
        slot.first = new WeakReference<>(host);
        assertSame(scroll, slot.findScrollContainer(root));
        slot.unbindHost(host);
        assertSame(nested, slot.findScrollContainer(root));
        assertNull(slot.findScrollContainer(new FrameLayout(ctx)));
    }

    @Test
    public void slot10FailedCallShowsMessage() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        String url = server.url("/open").toString();
        server.shutdown();
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Slot(new ReactContext(ctx), 0, null));
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertEquals("openDebugger error", ShadowToast.getTextOfLatestToast());
        // An answer's body is closed, so its connection goes back to the pool.
        server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("x"));
        OkHttpClient client = new OkHttpClient();
        client.newCall(new Request.Builder().url(server.url("/")).build()).enqueue(new Slot(new ReactContext(ctx), 0, null));
        for (int i = 0; i < 100 && client.connectionPool().idleConnectionCount() == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, client.connectionPool().idleConnectionCount());
        server.shutdown();
    }

    @Test
    public void slot11ProvidersBuildTheirObjects() {
        vw4 store = new vw4() {};
        p34 provider = () -> "p";
        cr4 built = (cr4) new Slot((p34) () -> store, 27, provider).get();
        assertSame(store, built.d);
        assertSame(provider, built.e);
        assertSame(vr.f, built.c);
        fr5 f = new fr5() {};
        w16 w = new w16() {};
        y35 pair = (y35) new Slot((o34) () -> f, 3, (o34) () -> w).get();
        assertSame(f, pair.a);
        assertSame(w, pair.b);
    }

    @Test
    public void collectsRequestManagersDepthFirst() {
        TreeNode root = new TreeNode();
        TreeChild a = new TreeChild(), b = new TreeChild(), c = new TreeChild();
        root.children.list().add(a);
        root.children.list().add(c);
        a.node().children.list().add(b);
        RequestManagerRegistry registry = new RequestManagerRegistry();
        RequestManager ma = new RequestManager(ctx), mb = new RequestManager(ctx);
        registry.managersByKey.put(a.key, ma);
        registry.managersByKey.put(b.key, mb);
        Set found = new Slot(root, 3, registry).getDescendants();
        assertEquals(Set.of(ma, mb), found);
    }

    @Test
    public void slot13GroupValuesBuiltOnce() {
        Matcher m = Pattern.compile("(a)(x)?").matcher("a");
        assertTrue(m.find());
        Slot slot = new Slot(m, "a");
        List list = slot.asList();
        assertEquals(List.of("a", "a", ""), list);
        assertSame(list, slot.asList());
    }

    @Test
    public void dispatchesTouch() {
        TouchRootView root = new TouchRootView(ctx);
        View child = new View(ctx);
        root.addView(child);
        root.layout(0, 0, 100, 100);
        child.layout(10, 10, 50, 50);
        Slot slot = new Slot(root);
        slot.handleTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0), null, false);
        assertSame(child, ((TouchDispatcher) slot.first).target);
        slot.handleTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20, 20, 0), null, true);
        assertNull(((TouchDispatcher) slot.first).target);
        // A scrolled root: the child now under (5, 5); once hidden, the root.
        root.scrollTo(20, 20);
        slot.handleTouchEvent(MotionEvent.obtain(0, 0, 0, 5, 5, 0), null, false);
        assertSame(child, ((TouchDispatcher) slot.first).target);
        child.setVisibility(View.GONE);
        slot.handleTouchEvent(MotionEvent.obtain(0, 0, 0, 5, 5, 0), null, false);
        assertSame(root, ((TouchDispatcher) slot.first).target);
        // On screen: the leaf of a translated group.
        FrameLayout moved = new FrameLayout(ctx);
        View leaf = new View(ctx);
        moved.addView(leaf);
        root.removeAllViews();
        root.scrollTo(0, 0);
        root.addView(moved);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(root);
        moved.layout(10, 10, 50, 50);
        leaf.layout(0, 0, 10, 10);
        moved.setTranslationX(40);
        slot.handleTouchEvent(MotionEvent.obtain(0, 0, 0, 55, 15, 0), null, false);
        assertSame(leaf, ((TouchDispatcher) slot.first).target);
    }

    @Test
    public void actionModeWrapper() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> seen = new ArrayList<>();
        ActionMode.Callback callback = new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) { return true; }
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) { seen.add(menu); return true; }
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
            public void onDestroyActionMode(ActionMode mode) { seen.add(mode); }
        };
        ActionModeState delegate = new ActionModeState();
        delegate.window = activity.getWindow();
        delegate.subDecor = new View(activity);
        delegate.actionModeView = new View(activity);
        activity.setContentView(delegate.actionModeView);
        SupportActionMode mode = new SupportActionMode();
        delegate.actionMode = mode;
        delegate.actionModePopup = new PopupWindow(new View(activity), 9, 9);
        delegate.actionModePopup.showAtLocation(delegate.window.getDecorView(), 0, 0, 0);
        Slot slot = new Slot(new ActionModeCallbackWrapper(activity, callback), 3, delegate);
        Menu menu = (Menu) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {SupportMenu.class}, (p, m, a) -> m.getName().equals("hashCode") ? 1 : null);
        slot.onPrepareActionMode(mode, menu);
        slot.onPrepareActionMode(mode, menu);
        assertTrue(seen.get(0) instanceof SupportMenuWrapper);
        assertSame(seen.get(0), seen.get(1));
        slot.onDestroyActionMode(mode);
        assertSame(mode, ((SupportActionModeWrapper) seen.get(2)).wrappedMode);
        assertNull(delegate.actionMode);
        idle(1000);
        assertEquals(0f, delegate.actionModeView.getAlpha(), 0f);
        assertEquals(View.GONE, delegate.actionModeView.getVisibility());
        assertNull(delegate.fadeAnimation);
        assertFalse(delegate.actionModePopup.isShowing());
    }

    @Test
    public void slot16DeletesOrSendsCachedReports() throws Exception {
        ln1 files = new ln1(tmp.newFolder());
        File marker = new File(files.B, ".ae123");
        File report = new File(files.D, "r1");
        assertTrue(marker.createNewFile() && report.createNewFile());
        List<Object> sent = new ArrayList<>();
        wm0 controller = new wm0(files, new qr0(), Runnable::run, f -> { sent.add(f); return hf6.p(null); });
        sn5 settings = new sn5();
        Slot slot = new Slot(settings, 3, controller);
        sn5 done = (sn5) slot.m(true);
        assertTrue(controller.b.h.a);
        assertFalse(done.a);
        settings.d("settings");
        assertTrue(done.a && controller.r.a);
        assertEquals(List.of(report), sent);
        // A sent report is not sent again.
        new Slot(settings, 3, controller).m(true);
        assertEquals(1, sent.size());
        assertTrue(report.createNewFile());
        wm0 other = new wm0(files, new qr0(), Runnable::run, null);
        assertTrue(new Slot(settings, 3, other).m(false).a);
        assertFalse(marker.exists() || report.exists());
        assertTrue(other.r.a);
    }

    @Test
    public void slot17AtomicFileBackup() throws Exception {
        File base = new File(tmp.getRoot(), "data.db");
        File backup = new File(tmp.getRoot(), "data.db.bak");
        Files.write(base.toPath(), "old".getBytes());
        try (FileOutputStream out = new Slot(base).startWrite()) {
            out.write("new".getBytes());
        }
        assertEquals("old", new String(Files.readAllBytes(backup.toPath())));
        assertEquals("new", new String(Files.readAllBytes(base.toPath())));
        // An existing backup at startWrite: the base is a partial write and is dropped.
        new Slot(base).startWrite().close();
        assertEquals("old", new String(Files.readAllBytes(backup.toPath())));
        assertEquals(0, base.length());
        // A missing parent is created.
        File nested = new File(tmp.getRoot(), "x/y/z.db");
        new Slot(nested).startWrite().close();
        assertTrue(nested.exists());
    }

    @Test
    public void slot18UserLogPerSession() throws Exception {
        ln1 files = new ln1(tmp.newFolder());
        assertEquals(new File(files.C, "s1/userlog"), ((q44) new Slot(files, "s1").second).a);
        assertSame(Slot.pool, new Slot(files, null).second);
    }

    public static class Gservices extends ContentProvider {
        static int n;
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] args, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"key", "value"});
            String v = "v-" + args[0];
            if (v.equals("v-c")) {
                v += n++;
                getContext().getContentResolver().notifyChange(ou6.a, null);
            }
            c.addRow(new Object[] {args[0], v});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void slot19GservicesValueOnceUnlocked() {
        Robolectric.setupContentProvider(Gservices.class, ou6.a.getAuthority());
        pu6.b = false;
        pu6.a = null;
        ou6.b.clear();
        ShadowUserManager users = shadowOf(ctx.getSystemService(UserManager.class));
        users.setUserUnlocked(false);
        users.setUserState(Process.myUserHandle(), ShadowUserManager.UserState.STATE_RUNNING_LOCKED);
        // A locked user: no value.
        assertNull(new Slot(ctx).getGservicesValue("k"));
        assertFalse(pu6.b);
        users.setUserUnlocked(true);
        assertEquals("v-k", new Slot(ctx).getGservicesValue("k"));
        assertTrue(pu6.b);
        // Gservices change while "c" is read: the value read then is not kept.
        assertNotEquals(new Slot(ctx).getGservicesValue("c"), new Slot(ctx).getGservicesValue("c"));
        assertNull(new Slot(null, 0, null).getGservicesValue("k"));
    }
}
