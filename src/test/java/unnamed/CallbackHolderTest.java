/*
 * Tests CallbackHolder, whose constructors give it unrelated roles: settings loader continuation,
 * countdown action, function and callback wrapper, remote registration, ordered state transforms,
 * dialog dismissal, named value setter, string resource lookup and child view search by bounds.
 * The settings tests serve one response from a local mock server and run the load through a
 * single-thread executor. They then check the cache file, the stored instance id in shared
 * preferences and the published settings task. The bounds tests lay out real child views in a
 * FrameLayout. A BoundsCallback reports those children against a parent span from 0 to 100.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import com.google.android.gms.internal.RegistrationService;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallbackHolderTest {
    /**
     * All tests share the Robolectric application for views, resources, preferences and the cache
     * directory.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private SettingsLoader loadSettings(MockResponse response) throws Exception {
        // try-with-resources shuts the server down before the controller is returned; the request
        // has already been taken by then.
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(response);
            File cache = new File(context.getCacheDir(), "settings.json");
            SettingsLoader controller = new SettingsLoader(context, new SettingsRequest("inst-1"),
                    new SettingsJsonParser(), new SettingsCache(cache), server.url("/settings").toString());
            // The task must already be complete when then returns, and its result is null even
            // when settings loaded.
            Task task = new CallbackHolder(new BackgroundWorkers(Executors.newSingleThreadExecutor()), controller).then(null);
            assertTrue(task.completed);
            assertNull(task.result);
            // The id given to SettingsRequest travels as the instance query parameter.
            assertEquals("inst-1", server.takeRequest().getRequestUrl().queryParameter("instance"));
            return controller;
        }
    }

    @Test
    public void settingsLoadCachesStoresPublishesAndCompletes() throws Exception {
        SettingsLoader controller = loadSettings(new MockResponse().setBody("{\"cache_duration\":60}"));
        Settings settings = controller.settings.get();
        // cache_duration is in seconds, so 60 gives an expiry of now + 60 000 ms, allowing 5 s of
        // slack.
        assertEquals(System.currentTimeMillis() + 60_000, settings.expiresAtMillis, 5_000);
        JSONObject cached = new JSONObject(new String(Files.readAllBytes(controller.cache.file.toPath())));
        assertEquals(settings.expiresAtMillis, cached.getLong("expires_at"));
        // After a successful load, the instance id is stored under existing_instance_identifier.
        assertEquals("inst-1", context.getSharedPreferences("com.google.firebase.crashlytics", 0)
                .getString("existing_instance_identifier", null));
        // The settings task resolves to the same Settings object that was published.
        assertSame(settings, controller.settingsTask.get().task.result);
    }

    @Test
    public void nullSettingsJsonChangesNothingButCompletes() throws Exception {
        // A 404 yields no settings JSON, so nothing is cached, stored or published, yet the outer
        // task in loadSettings still completes.
        SettingsLoader controller = loadSettings(new MockResponse().setResponseCode(404));
        assertFalse(controller.cache.file.exists());
        assertNull(controller.settings.get());
        assertFalse(controller.settingsTask.get().task.completed);
        assertFalse(context.getSharedPreferences("com.google.firebase.crashlytics", 0)
                .contains("existing_instance_identifier"));
    }

    @Test
    public void countDownRunsOnceAtZeroNotPastIt() {
        AtomicInteger runs = new AtomicInteger();
        // With the counter at 2, the action runs on the call that reaches zero, and the third call
        // goes past zero without running it again.
        CallbackHolder holder = new CallbackHolder(new AtomicInteger(2), (CountdownAction) runs::incrementAndGet);
        holder.countDownAndRun();
        assertEquals(0, runs.get());
        holder.countDownAndRun();
        holder.countDownAndRun();
        assertEquals(1, runs.get());
    }

    @Test
    public void heldCallbacksCallTheirFunctions() {
        List<Object> calls = new ArrayList<>();
        FunctionScope scope = new FunctionScope() {};
        Function1<Object, Object> one = v -> "a:" + v;
        // two only answers for the very scope instance it is given and returns null otherwise.
        Function2<Object, Object, Object> two = (s, v) -> s == scope ? "b:" + v : null;
        assertEquals("a:1", new CallbackHolder(null, one).apply(1));
        assertEquals("b:2", new CallbackHolder(two, null).apply(scope, 2));
        new CallbackHolder(null, (HeldCallback) () -> calls.add("callback")).invokeCallback();
        new CallbackHolder((HeldTask) () -> calls.add("task"), null).invokeTask();
        // The log shows that invokeCallback and invokeTask each call the wrapped action exactly
        // once.
        assertEquals(List.of("callback", "task"), calls);
    }

    @Test
    public void remoteCallRegistersOnServiceAndCompletes() {
        RegistrationService service = new RegistrationService();
        TaskCompletionSource source = new TaskCompletionSource();
        // accept stores the string array under the package name and completes the source with 0.
        new CallbackHolder("pkg", new String[] {"x", "y"}).accept(new RegistrationClient(service), source);
        assertArrayEquals(new String[] {"x", "y"}, service.registered.get("pkg"));
        assertEquals(0, source.task.result);
    }

    private static Transform transform(List<String> log, String name, Value result) {
        // Each transform records its name in the log and marks the state's current values, so any
        // rollback shows up in the final key set.
        return (target, args) -> {
            log.add(name);
            ((StateHandle) args.get(0)).state.current.values.put(name, new NumberValue(1));
            return result;
        };
    }

    @Test
    public void transformsRunInKeyOrderAndRollBackOnCodeTwoOrNone() {
        List<String> log = new ArrayList<>();
        CallbackHolder holder = new CallbackHolder(16);
        ((TreeMap<Integer, Transform>) holder.first).put(2, transform(log, "none", null));
        ((TreeMap<Integer, Transform>) holder.first).put(1, transform(log, "two", new NumberValue(2)));
        ((TreeMap<Integer, Transform>) holder.second).put(0, transform(log, "after", new NumberValue(2)));
        TransformState state = new TransformState(new StateValues());
        // Both maps run in ascending key order, first before second, so key 1 runs before key 2
        // and then the second map runs.
        holder.applyTransforms(new ValueTarget(), state);
        assertEquals(List.of("two", "none", "after"), log);
        // The first map's changes, which returned code 2 and null, are undone, while the second
        // map's change stays even though it also returned 2.
        assertEquals(Set.of("after"), state.current.values.keySet());
    }

    @Test
    public void otherResultCodesKeepTheState() {
        CallbackHolder holder = new CallbackHolder(16);
        ((TreeMap<Integer, Transform>) holder.first).put(1, transform(new ArrayList<>(), "kept", new NumberValue(1)));
        TransformState state = new TransformState(new StateValues());
        holder.applyTransforms(new ValueTarget(), state);
        // A result code of 1 keeps the change.
        assertEquals(Set.of("kept"), state.current.values.keySet());
    }

    @Test
    public void dismissDialogClearsAndCarriesOnTheRequest() {
        AtomicInteger carried = new AtomicInteger();
        DialogRequest request = new DialogRequest() {
            @Override
            public void proceed() {
                // It records 1 only if pending was already cleared when proceed runs, which proves
                // the order is clear first, then proceed.
                carried.set(pending.get() == null ? 1 : -1);
            }
        };
        request.pending.set("pending");
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage("m").create();
        dialog.show();
        new CallbackHolder(dialog, new DialogRequestHolder(request)).dismissDialog();
        assertEquals(1, carried.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void setsNamedValueOnTarget() {
        ValueTarget target = new ValueTarget();
        NumberValue value = new NumberValue(7);
        // setOnTarget returns the target itself after storing the value under the given name.
        assertSame(target, new CallbackHolder(target, "n").setOnTarget(value));
        assertSame(value, target.values.get("n"));
    }

    @Test
    public void stringResourceByNameElseNull() {
        // Names resolve against the string resources of the android package, where ok is OK.
        CallbackHolder holder = new CallbackHolder(context.getResources(), "android");
        assertEquals("OK", holder.getStringResource("ok"));
        assertNull(holder.getStringResource("no_such_string"));
    }

    /** A parent 0..100 holding children with the given [start, end] bounds. */
    private static CallbackHolder bounds(Context context, int... edges) {
        FrameLayout parent = new FrameLayout(context);
        // Each pair of edges becomes one child whose left and right are those edges.
        for (int i = 0; i < edges.length; i += 2) {
            View child = new View(context);
            child.layout(edges[i], 0, edges[i + 1], 10);
            parent.addView(child);
        }
        return new CallbackHolder(new BoundsCallback() {
            public int parentStart() { return 0; }
            public int parentEnd() { return 100; }
            public int childStart(View v) { return v.getLeft(); }
            public int childEnd(View v) { return v.getRight(); }
            public View childAt(int i) { return parent.getChildAt(i); }
        });
    }

    @Test
    public void viewBoundsChecksMatchFlagMasks() {
        // The children span -20..10 (starts left of the parent), 0..100 (inside), 90..120 (runs
        // past the end) and 30..40 (inside).
        CallbackHolder holder = bounds(context, -20, 10, 0, 100, 90, 120, 30, 40);
        // The parent is reached back through the callback's first child.
        FrameLayout parent = (FrameLayout) ((BoundsCallback) holder.first).childAt(0).getParent();
        assertFalse(holder.isViewAccepted(parent.getChildAt(0)));
        assertTrue(holder.isViewAccepted(parent.getChildAt(1)));
        // Preferred: fully inside (24579); acceptable: overlapping at all (child end > parent start).
        assertSame(parent.getChildAt(1), holder.findViewInRange(0, 4, 24579, 0x100));
        // An end below the start searches backward, so index 3 is checked first and is fully
        // inside.
        assertSame(parent.getChildAt(3), holder.findViewInRange(3, -1, 24579, 0x100));
        // Only child 2 is in range; it is not fully inside, so the overlap rule must return it.
        assertSame(parent.getChildAt(2), holder.findViewInRange(2, 3, 24579, 0x100));
    }

    @Test
    public void findViewInRangeEmptyWhenAtEndOrNoFlags() {
        CallbackHolder holder = bounds(context, 0, 10);
        // A range whose start equals its end checks no child.
        assertNull(holder.findViewInRange(0, 0, 24579, 0x100));
        // With no preferred or acceptable flags, no child can match.
        assertNull(holder.findViewInRange(0, 1, 0, 0));
    }
}
