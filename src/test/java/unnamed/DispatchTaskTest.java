package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import internal.J.N;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.locks.LockSupport;
import org.chromium.net.impl.CronetUrlRequest;
import org.chromium.net.impl.CronetUrlRequestContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DispatchTaskTest {
  final List<Object> got = new ArrayList<>();

  static DispatchTask task(int kind, Object target, Object payload) {
    return new DispatchTask(kind, target, payload, false);
  }

  class Rec implements ResultCallback {
    public void onSuccess(Object r) { got.add("ok " + r); }
    public void onFailure(Throwable t) { got.add(t); }
    public String toString() { return "Rec"; }
  }

  class P implements Promise {
    public void resolve(Object v) { got.add(v); }
    public void reject(String code, String message, Throwable t) { got.add(message); }
  }

  View attachedView() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    View view = new View(activity);
    FrameLayout root = new FrameLayout(activity);
    root.addView(view, 10, 10);
    activity.setContentView(root);
    return view;
  }

  @Test
  public void futureCallback() {
    FailureAccessFuture<String> ok = new FailureAccessFuture<>();
    ok.complete("v");
    DispatchTask t = task(0, new Rec(), ok);
    t.run();
    assertEquals("ok v", got.get(0));
    assertEquals("DispatchTask{Rec}", t.toString());
  }

  @Test
  public void futureFailures() {
    IllegalStateException boom = new IllegalStateException("boom");
    FailureAccessFuture<String> fast = new FailureAccessFuture<>();
    fast.completeExceptionally(boom);
    task(0, new Rec(), fast).run();
    // a plain future goes through getDone: the ExecutionException's cause is reported
    task(0, new Rec(), java.util.concurrent.CompletableFuture.failedFuture(boom)).run();
    // not done yet: getDone's IllegalStateException itself
    task(0, new Rec(), new java.util.concurrent.CompletableFuture<>()).run();
    assertSame(boom, got.get(0));
    assertSame(boom, got.get(1));
    assertTrue(((Throwable) got.get(2)).getMessage().startsWith("Future was expected to be done"));
  }

  @Test
  public void completionHandler() {
    CompletionSource source = new CompletionSource() {};
    task(1, source, (CompletionHandler) got::add).run();
    assertSame(source, got.get(0));
  }

  @Test
  public void overflowPopupOpens() {
    View menuView = attachedView();
    MenuOverflowPresenter presenter = new MenuOverflowPresenter();
    presenter.menu = new MenuModel();
    presenter.menu.callback = got::add;
    presenter.menuView = menuView;
    OverflowPopupHelper popup = new OverflowPopupHelper(new View(menuView.getContext()), menuView);
    presenter.postedOpenRunnable = task(2, presenter, popup);
    ((Runnable) presenter.postedOpenRunnable).run();
    assertEquals(List.of(presenter.menu), got);
    assertTrue(popup.popup.isShowing());
    assertSame(popup, presenter.overflowPopup);
    assertNull(presenter.postedOpenRunnable);
  }

  @Test
  public void overflowPopupWithoutWindow() {
    MenuOverflowPresenter presenter = new MenuOverflowPresenter();
    View menuView = new View(RuntimeEnvironment.getApplication());
    presenter.menuView = menuView;
    presenter.postedOpenRunnable = task(2, presenter, new OverflowPopupHelper(new View(menuView.getContext()), menuView));
    ((Runnable) presenter.postedOpenRunnable).run();
    assertNull(presenter.overflowPopup);
    assertNull(presenter.postedOpenRunnable);
  }

  @Test
  public void recreationTokenAndUnregister() throws Exception {
    RecreationLifecycleCallbacks callbacks = new RecreationLifecycleCallbacks();
    Object token = new Binder();
    task(3, token, callbacks).run();
    assertSame(token, callbacks.recreatingToken);
    Application app = RuntimeEnvironment.getApplication();
    app.registerActivityLifecycleCallbacks(callbacks);
    task(4, callbacks, app).run();
    Field f = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
    f.setAccessible(true);
    assertFalse(((List<?>) f.get(app)).contains(callbacks));
  }

  public static class FakeThread {
    final List<Object> calls = new ArrayList<>();
    public void stop(IBinder token, boolean saveState, String reason) { calls.add(reason); }
    public void stop(IBinder token, boolean saveState) { calls.add(token); }
    public void fail(IBinder token, boolean saveState) { throw new RuntimeException("Unable to stop activity"); }
  }

  @Test
  public void stopThroughReflection() throws Exception {
    FakeThread thread = new FakeThread();
    IBinder token = new Binder();
    ActivityRecreationSupport.performStopWithReason = FakeThread.class.getMethod("stop", IBinder.class, boolean.class, String.class);
    task(5, token, thread).run();
    ActivityRecreationSupport.performStopWithReason = null;
    ActivityRecreationSupport.performStop = FakeThread.class.getMethod("stop", IBinder.class, boolean.class);
    task(5, token, thread).run();
    assertEquals(List.of("AppCompat recreation", token), thread.calls);
    // the reflective call wraps the stop's own "Unable to stop": logged, not rethrown
    ActivityRecreationSupport.performStop = FakeThread.class.getMethod("fail", IBinder.class, boolean.class);
    task(5, token, thread).run();
  }

  @Test
  public void eventBusPost() {
    EventDispatcher bus = new EventDispatcher();
    DispatchTask poster = new DispatchTask(bus);
    ((PostQueue) poster.payload).enqueue(new PendingEvent("e1", got::add));
    poster.run();
    assertEquals(List.of("e1"), got);
    IllegalStateException e = assertThrows(IllegalStateException.class, poster::run);
    assertEquals("No pending post available", e.getMessage());
  }

  @Test
  public void typefaceLoaded() {
    TypefaceTarget target = got::add;
    task(7, Typeface.MONOSPACE, new ObjectHolder(target)).run();
    task(7, Typeface.SERIF, new ObjectHolder(null)).run();
    assertEquals(List.of(Typeface.MONOSPACE), got);
  }

  CronetUrlRequest request() {
    return new CronetUrlRequest(new CronetUrlRequest.Callback() {
      public void onReadCompleted(CronetUrlRequest r, Object info, ByteBuffer b) {
        if (b.capacity() == 0) throw new IllegalArgumentException("empty");
        got.add(info + ":" + b.capacity());
      }
      public void onFailed(CronetUrlRequest r, Object info, Exception e) { got.add(e.getCause()); }
    }, "info", null);
  }

  @Test
  public void networkReadCompleted() {
    CronetUrlRequest request = request();
    DispatchTask t = task(8, request, ByteBuffer.allocate(3));
    t.run();
    assertEquals(List.of("info:3"), got);
    assertTrue(request.e);
    assertNull(t.payload);
  }

  @Test
  public void networkReadFailureThenFinished() {
    CronetUrlRequest request = request();
    task(8, request, ByteBuffer.allocate(0)).run();
    assertEquals("empty", ((Throwable) got.get(0)).getMessage());
    assertTrue(request.m());
    // a read on a finished request is dropped
    task(8, request, ByteBuffer.allocate(3)).run();
    assertEquals(1, got.size());
  }

  @Test
  public void networkContextInit() {
    CronetUrlRequestContext context = new CronetUrlRequestContext(42);
    InitMetrics metrics = new InitMetrics();
    metrics.loadDurationMillis = 5;
    task(9, context, new InitTiming(android.os.SystemClock.uptimeMillis() - 250, metrics, got::add)).run();
    assertSame(Thread.currentThread(), context.networkThread);
    assertEquals(List.of(metrics), got);
    assertTrue(metrics.initDurationMillis >= 250);
    assertThrows(IllegalStateException.class, () -> task(9, new CronetUrlRequestContext(0), null).run());
  }

  @Test
  public void imageCacheInfo() throws Exception {
    ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    File dir = new File(context.getCacheDir(), "image_manager_disk_cache/sub");
    dir.mkdirs();
    java.nio.file.Files.write(new File(dir, "x").toPath(), new byte[300]);
    task(10, new P(), context).run();
    Map<String, Object> map = ((com.facebook.react.bridge.WritableMap) got.get(0)).toHashMap();
    assertEquals(262144000.0, map.get("maxDiskSize"));
    assertEquals(300.0, map.get("diskSize"));
    CacheStats.maxDiskCacheSize = -1;
    task(10, new P(), context).run();
    assertTrue(((com.facebook.react.bridge.WritableMap) got.get(1)).toHashMap().isEmpty());
  }

  @Test
  public void imageRequestClear() {
    ImageTarget target = new ImageTarget(null, null);
    task(11, new ImageClearRequest(RuntimeEnvironment.getApplication()), target).run();
    assertEquals(1, target.run);
    RequestHost host = new RequestHost();
    ImageRequestTarget requestTarget = new ImageRequestTarget(host);
    task(12, requestTarget, requestTarget).run();
    host.requestClearer = got::add;
    task(12, requestTarget, requestTarget).run();
    assertEquals(List.of(requestTarget), got);
  }

  @Test
  public void firstDraw() {
    View view = attachedView();
    DrawState state = new DrawState();
    state.callbacks.add(() -> {});
    FirstDrawListener listener = new FirstDrawListener(view, state);
    view.getViewTreeObserver().addOnDrawListener(listener);
    new android.os.Handler(Looper.getMainLooper()).post(task(13, listener, listener));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(StartupTracker.getInstance().firstDrawDone.get());
    assertTrue(state.done);
    assertTrue(state.callbacks.isEmpty());
  }

  @Test
  public void bufferDecodeThenUnpark() {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    ByteBuffer shared = ByteBuffer.wrap(png.toByteArray());
    shared.position(5);
    BufferDecoder decoder = new BufferDecoder(new ByteBufferSource(shared));
    long start = System.nanoTime();
    task(14, decoder, Thread.currentThread()).run();
    LockSupport.parkNanos(5_000_000_000L);
    assertTrue(System.nanoTime() - start < 4_000_000_000L);
    assertEquals(3, decoder.result.getWidth());
    assertEquals(5, shared.position());
  }

  @Test
  public void bufferDecodeFailureStillUnparks() {
    BufferDecoder decoder = new BufferDecoder(new ByteBufferSource(ByteBuffer.wrap(new byte[] {1, 2, 3})));
    long start = System.nanoTime();
    task(14, decoder, Thread.currentThread()).run();
    LockSupport.parkNanos(5_000_000_000L);
    assertTrue(System.nanoTime() - start < 4_000_000_000L);
    assertSame(BufferDecoder.DECODE_FAILED, decoder.failure);
    assertNull(decoder.result);
  }
}
