package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.*;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.view.View;
import android.view.ViewGroup;
import com.priveno.PriveNoView;
import com.priveno.PriveNoViewManager;
import com.facebook.react.bridge.*;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.google.android.gms.common.internal.ServiceBroker;
import com.google.android.material.behavior.SwipeDismissBehavior;
import internal.J.N;
import java.io.*;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import org.chromium.net.NetworkChangeNotifier;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import org.chromium.net.impl.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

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
    activity.setContentView(view);
    return view;
  }

  @Test
  public void futureCallback() {
    FailureAccessFuture<String> ok = new FailureAccessFuture<>(), fast = new FailureAccessFuture<>();
    ok.complete("v");
    DispatchTask t = task(0, new Rec(), ok);
    t.run();
    assertEquals("DispatchTask{Rec}", t.toString());
    Exception boom = new IllegalStateException();
    fast.completeExceptionally(boom);
    task(0, new Rec(), fast).run();
    // a plain future goes through getDone: the ExecutionException's cause is reported
    task(0, new Rec(), CompletableFuture.failedFuture(boom)).run();
    assertEquals(List.of("ok v", boom, boom), got);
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
    OverflowPopupHelper popup = new OverflowPopupHelper(new View(menuView.getContext()), menuView);
    // a menu view with no window: nothing opens, the posted runnable is still cleared
    presenter.menuView = new View(menuView.getContext());
    presenter.postedOpenRunnable = popup;
    task(2, presenter, popup).run();
    assertNull(presenter.overflowPopup);
    assertNull(presenter.postedOpenRunnable);
    presenter.menuView = menuView;
    task(2, presenter, popup).run();
    assertEquals(List.of(presenter.menu, presenter.menu), got);
    assertTrue(popup.popup.isShowing());
    assertSame(popup, presenter.overflowPopup);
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

  public static class FakeThread extends ArrayList<Object> {
    public void stop(IBinder t, boolean s, String reason) { add(reason); }
    public void stop(IBinder t, boolean s) { add(t); }
    public void fail(IBinder t, boolean s) { throw new RuntimeException("Unable to stop activity"); }
  }

  @Test
  public void stopThroughReflection() throws Exception {
    FakeThread thread = new FakeThread();
    IBinder token = new Binder();
    Class<?> c = FakeThread.class, b = boolean.class, t = IBinder.class;
    ActivityRecreationSupport.performStopWithReason = c.getMethod("stop", t, b, String.class);
    task(5, token, thread).run();
    ActivityRecreationSupport.performStopWithReason = null;
    ActivityRecreationSupport.performStop = c.getMethod("stop", t, b);
    task(5, token, thread).run();
    assertEquals(List.of("AppCompat recreation", token), thread);
    // the reflective call wraps the stop's own "Unable to stop": logged, not rethrown
    ActivityRecreationSupport.performStop = c.getMethod("fail", t, b);
    task(5, token, thread).run();
  }

  @Test
  public void eventBusPost() {
    EventDispatcher bus = new EventDispatcher();
    DispatchTask poster = new DispatchTask(bus);
    ((PostQueue) poster.payload).enqueue(new PendingEvent("e1", got::add));
    poster.run();
    assertEquals(List.of("e1"), got);
    assertEquals("No pending post available", assertThrows(IllegalStateException.class, poster::run).getMessage());
  }

  @Test
  public void typefaceLoaded() {
    TypefaceTarget target = got::add;
    task(7, Typeface.MONOSPACE, new ObjectHolder(target)).run();
    task(7, Typeface.SERIF, new ObjectHolder(null)).run();
    assertEquals(List.of(Typeface.MONOSPACE), got);
  }

  @Test
  public void networkReadCompleted() {
    CronetUrlRequest request = new CronetUrlRequest(new CronetUrlRequest.Callback() {
      public void onReadCompleted(CronetUrlRequest r, Object info, ByteBuffer b) {
        if (b.capacity() == 0) throw new IllegalArgumentException("empty");
        got.add(info + ":" + b.capacity());
      }
      public void onFailed(CronetUrlRequest r, Object info, Exception e) { got.add(e.getCause()); }
    }, "info", null);
    task(8, request, ByteBuffer.allocate(3)).run();
    assertEquals(List.of("info:3"), got);
    assertTrue(request.waitingOnRead);
    // a throwing callback fails the request; a read on a finished request is dropped
    task(8, request, ByteBuffer.allocate(0)).run();
    assertEquals("empty", ((Throwable) got.get(1)).getMessage());
    task(8, request, ByteBuffer.allocate(3)).run();
    assertEquals(2, got.size());
  }

  @Test
  public void networkContextInit() {
    CronetUrlRequestContext context = new CronetUrlRequestContext(42);
    InitMetrics metrics = new InitMetrics();
    metrics.loadDurationMillis = 5;
    task(9, context, new InitTiming(SystemClock.uptimeMillis() - 250, metrics, got::add)).run();
    assertSame(Thread.currentThread(), context.networkThread);
    assertEquals(List.of(metrics), got);
    assertTrue(metrics.initDurationMillis >= 250);
    assertThrows(IllegalStateException.class, () -> task(9, new CronetUrlRequestContext(0), null).run());
  }

  /** A PriveNoView showing the URL, once it has loaded; the host's part as PriveNoViewTest does it. */
  PriveNoView show(ReactApplicationContext react, String url) throws InterruptedException {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    PriveNoViewManager manager = new PriveNoViewManager();
    PriveNoView view = manager.createViewInstance(new ThemedReactContext(react, activity));
    activity.setContentView(view, new ViewGroup.LayoutParams(100, 100));
    manager.updateProperties(view, Map.of("sources", List.of(Map.of("uri", url))));
    for (int i = 0; i < 500 && view.loadedRequest == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    return view;
  }

  @Test
  public void imageCacheInfo() throws Exception {
    ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    context.registerJSModule(RCTEventEmitter.class, (tag, name, event) -> {});
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    MockWebServer server = new MockWebServer();
    server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
    String url = server.url("/c.png").toString();
    assertNotNull(show(context, url).loadedRequest);
    task(10, new P(), context).run();
    RequestManager.memory.evictAll();
    assertNotNull(show(context, url).loadedRequest); // read from the disk cache
    assertEquals(1, server.getRequestCount());
    server.shutdown();
    long max = CacheStats.maxDiskCacheSize;
    CacheStats.maxDiskCacheSize = -1;
    try {
      task(10, new P(), context).run();
    } finally {
      CacheStats.maxDiskCacheSize = max;
    }
    assertEquals(Map.of("maxDiskSize", 262144000.0, "diskSize", (double) png.size()), ((WritableMap) got.get(0)).toHashMap());
    assertTrue(((WritableMap) got.get(1)).toHashMap().isEmpty());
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
    listener.onDraw();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(StartupTracker.getInstance().firstDrawDone.get());
    assertTrue(state.done);
    assertTrue(state.callbacks.isEmpty());
  }

  BufferDecoder decodeAndPark(byte[] bytes) {
    ByteBuffer shared = ByteBuffer.wrap(bytes).position(2);
    BufferDecoder decoder = new BufferDecoder(new ByteBufferSource(shared));
    long start = System.nanoTime();
    task(14, decoder, Thread.currentThread()).run();
    LockSupport.parkNanos(5_000_000_000L);
    assertTrue(System.nanoTime() - start < 4_000_000_000L);
    assertEquals(2, shared.position());
    return decoder;
  }

  @Test
  public void bufferDecodeThenUnpark() {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    assertEquals(3, decodeAndPark(png.toByteArray()).result.getWidth());
    // a decode failure still unparks the waiting thread
    assertSame(BufferDecoder.DECODE_FAILED, decodeAndPark(new byte[3]).failure);
  }

  @Test
  public void executorThreadSwallowsThrowable() {
    ShadowLog.setLoggable("GlideExecutor", android.util.Log.ERROR);
    task(15, new ExecutorThreadOptions(false, "LOG"), (Runnable) () -> { throw new IllegalStateException(); }).run();
    assertEquals("Request threw uncaught throwable", ShadowLog.getLogsForTag("GlideExecutor").get(0).msg);
  }

  @Test
  public void limitedDispatcherYieldsAfter16() {
    List<Runnable> base = new ArrayList<>();
    LimitedTaskDispatcher limited = new LimitedTaskDispatcher(base::add);
    limited.runningWorkers = 1;
    Runnable add = () -> got.add("t");
    for (int i = 0; i < 20; i++) limited.queue.add(add);
    task(16, limited, add).run();
    assertEquals(16, got.size());
    base.get(0).run();
    assertEquals(21, got.size());
    assertEquals(0, limited.runningWorkers);
  }

  @Test
  public void loaderResult() {
    List<Runnable> executed = new ArrayList<>();
    BackgroundLoader loader = new BackgroundLoader(executed::add) {
      public Object loadInBackground() { return "data"; }
      public void deliverResult(Object d) { got.add("delivered " + d); }
      public void onCanceled(Object d) { got.add("canceled " + d); }
    };
    LoaderTask first = new LoaderTask(loader);
    loader.task = first;
    first.run();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("delivered data"), got);
    assertEquals(3, first.status);
    // cancelled: reported as cancelled, and the pending task is started
    loader.started = true;
    LoaderTask second = new LoaderTask(loader);
    loader.task = second;
    loader.cancelLoad();
    loader.task = new LoaderTask(loader);
    new DispatchTask("old", 17, second).run();
    assertEquals("canceled old", got.get(1));
    assertNull(loader.cancellingTask);
    assertEquals(List.of(loader.task), executed);
    // abandoned: the result is released; cancelling that finished task then blocks no later load
    loader.abandoned = true;
    executed.get(0).run();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(loader.cancelLoad());
    assertNull(loader.cancellingTask);
  }

  @Test
  public void networkChangeObservers() {
    NetworkChangeNotifier notifier = new NetworkChangeNotifier();
    Collections.addAll(notifier.nativeChangeNotifiers, 901L, 902L);
    android.net.Network network = new android.net.Network(100);
    task(18, new NetworkCallbackHandler(new NetworkChangeMonitor(new ObjectHolder(notifier))), network).run();
    List<Long> handle = List.of(network.getNetworkHandle());
    assertEquals(handle, N.DISCONNECTED.get(901L));
    assertEquals(handle, N.DISCONNECTED.get(902L));
  }

  @Test
  public void valueConsumer() {
    task(19, "v", (ValueConsumer) got::add).run();
    assertEquals(List.of("v"), got);
  }

  @Test
  public void itemProcessor() {
    QueuedItem item = new QueuedItem();
    task(20, (ItemProcessor) got::add, item).run();
    assertEquals(List.of(item), got);
  }

  static <T extends Throwable> void sneaky(Throwable t) throws T { throw (T) t; }

  @Test
  public void serialExecutorDrainsAndRecovers() {
    SerialTaskExecutor executor = new SerialTaskExecutor();
    DispatchTask worker = new DispatchTask(21, executor);
    Collections.addAll(executor.queue, () -> got.add(worker.toString()), () -> { throw new IllegalStateException(); },
        () -> sneaky(new IOException()), () -> got.add("b"), () -> { throw new AssertionError(); });
    // an Exception (a Kotlin task's checked one too) is logged and the next task runs; the Error leaves the worker idle
    assertThrows(AssertionError.class, worker::run);
    assertEquals("b", got.get(1));
    assertTrue(((String) got.get(0)).startsWith("SequentialExecutorWorker{running=unnamed."));
    assertEquals("SequentialExecutorWorker{state=IDLE}", worker.toString());
    executor.workerState = 4;
    assertEquals("SequentialExecutorWorker{state=RUNNING}", worker.toString());
  }

  @Test
  public void serialQueueDrainsAndRecovers() {
    SerialTaskQueue queue = new SerialTaskQueue();
    DispatchTask worker = new DispatchTask(22, queue);
    Collections.addAll(queue.queue, () -> got.add("a"), () -> { throw new IllegalStateException(); },
        () -> got.add("b"), () -> { throw new AssertionError(); }, () -> got.add("c"));
    assertThrows(AssertionError.class, worker::run);
    assertEquals("SequentialExecutorWorker{state=IDLE}", worker.toString());
    worker.run();
    assertEquals(List.of("a", "b", "c"), got);
    queue.workerState = 3;
    assertEquals("SequentialExecutorWorker{state=QUEUED}", worker.toString());
  }

  @Test
  public void swipeSettleRepostsItself() {
    View view = attachedView();
    SwipeDismissBehavior behavior = new SwipeDismissBehavior();
    behavior.dragHelper = new DragHelper(view.getContext());
    behavior.dragHelper.capturedView = view;
    behavior.dragHelper.scroller.startScroll(0, 0, 100, 0, 200);
    new DispatchTask(behavior, view, false).run();
    assertTrue(view.getLeft() < 100);
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    assertEquals(100, view.getLeft());
    assertNull(behavior.dragHelper.capturedView);
  }

  @Test
  public void taskFromCallable() {
    TaskSource ok = new TaskSource(), failed = new TaskSource(), cancelled = new TaskSource();
    Exception boom = new Exception("boom");
    task(24, (Callable<Object>) () -> 7, ok).run();
    task(24, (Callable<Object>) () -> { throw boom; }, failed).run();
    Callable<Object> cancel = () -> { throw new CancellationException(); };
    task(24, cancel, cancelled).run();
    assertEquals(7, ((CompletableTask) ok.task).result);
    assertSame(boom, ((CompletableTask) failed.task).exception);
    assertTrue(((CompletableTask) cancelled.task).canceled);
    assertEquals("Cannot cancel a completed task.", assertThrows(IllegalStateException.class, () -> task(24, cancel, ok).run()).getMessage());
  }

  @Test
  public void throttledProducerLetsNextThrough() {
    List<ImageConsumer> input = new ArrayList<>();
    ThrottledProducer producer = new ThrottledProducer((c, ctx) -> input.add(c), 1, Runnable::run);
    ImageConsumer out = new ImageConsumer() {
      public void onNewResult(Object r, boolean last) { got.add(r); }
      public void onFailure(Throwable t) {}
    };
    ProducerRequestContext context = new ProducerRequestContext((ctx, name, extras) -> got.add(name));
    producer.produceResults(out, context);
    producer.produceResults(out, context);
    assertEquals(1, input.size());
    input.get(0).onNewResult("img1", true);
    assertEquals(2, input.size());
    input.get(1).onNewResult("img2", true);
    assertEquals(List.of("ThrottlingProducer", "img1", "ThrottlingProducer", "img2"), got);
    assertEquals(0, producer.running);
  }

  void snap(int format, String result, File out, View view) {
    task(26, new ViewSnapshotTask(format, 1, result, out, new P()), view).run();
  }

  @Test
  public void viewSnapshot() throws Exception {
    View view = new View(RuntimeEnvironment.getApplication());
    view.setBackgroundColor(0xff00ff00);
    view.layout(0, 0, 4, 3);
    File raw = File.createTempFile("snap", ".raw"), png = File.createTempFile("snap", ".png");
    snap(-1, "tmpfile", raw, view);
    snap(1, "tmpfile", png, view);
    snap(1, "base64", null, view);
    snap(1, "data-uri", null, view);
    snap(1, "base64", null, new View(view.getContext()));
    assertEquals(Uri.fromFile(raw).toString(), got.get(0));
    assertEquals(8 + 4 * 3 * 4, raw.length());
    assertEquals(Uri.fromFile(png).toString(), got.get(1));
    assertTrue(((String) got.get(2)).startsWith("iVBORw0KGgo"));
    assertEquals("data:image/png;base64," + got.get(2), got.get(3));
    assertEquals("Failed to capture view snapshot: Impossible to snapshot the view: view is invalid", got.get(4));
  }

  static final ConnectionStatus OK = new ConnectionStatus(0, null, null);
  final ApiConnection connection = new ApiConnection();

  static BaseServiceClient client(String pkg, boolean signIn) {
    return new BaseServiceClient(new ServiceBroker(Set.of("pkg"), Set.of("email")), pkg, signIn, Set.of("email"));
  }

  ConnectionCallback callback(ApiClient client) {
    ApiConnectionManager manager = new ApiConnectionManager();
    ClientKey key = new ClientKey();
    manager.connectionsByKey.put(key, connection);
    return new ConnectionCallback(manager, client, key);
  }

  @Test
  public void apiConnectionStatus() {
    BaseServiceClient plain = client("pkg", false), signed = client("pkg", true), refused = client("other", false);
    task(27, callback(plain), OK).run();
    ConnectionCallback withAccessor = callback(signed);
    withAccessor.accountAccessor = new AccountAccessStub(new Account("a", "t"));
    withAccessor.scopes = Set.of("email");
    task(27, withAccessor, OK).run();
    assertNotNull(plain.service);
    assertEquals("a", signed.account.name);
    assertNull(connection.lastFailure);
    task(27, callback(refused), OK).run();
    assertEquals(10, connection.lastFailure.statusCode);
    assertEquals("Failed to get service from broker.", refused.disconnectReason);
    ConnectionStatus failed = new ConnectionStatus(8, null, null);
    task(27, callback(plain), failed).run();
    assertSame(failed, connection.lastFailure);
  }

  void signIn(SignInHandler handler, ConnectionStatus status, ConnectionStatus resolved, IBinder accessor) {
    handler.signInClient.connected = true;
    task(99, handler, new SignInReply(status, new AccountResolution(resolved, accessor))).run();
    assertFalse(handler.signInClient.connected);
  }

  @Test
  public void signInReply() {
    BaseServiceClient client = client("pkg", true);
    ConnectionCallback callback = callback(client);
    callback.connected = true;
    SignInHandler handler = new SignInHandler(callback, client("pkg", false), Set.of("email"));
    AccountAccessStub local = new AccountAccessStub(new Account("remote", "t"));
    // a binder of another process: reached through the proxy
    signIn(handler, OK, OK, new Binder() {
      protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return local.transact(code, data, reply, flags);
      }
    });
    assertEquals("remote", client.account.name);
    ConnectionStatus failed = new ConnectionStatus(13, null, null);
    signIn(handler, OK, failed, null);
    assertSame(failed, connection.lastFailure);
    signIn(handler, OK, OK, null);
    assertEquals(4, connection.lastFailure.statusCode);
    signIn(handler, failed, null, null);
    assertSame(failed, connection.lastFailure);
  }

  @Test
  public void configUpdateFlush() {
    SettingsController controller = new SettingsController();
    Collections.addAll((List<FlagListener>) ((FlagRegistry) controller.registry).listeners, new FlagListener(), new FlagListener());
    Map<String, FlagStoreEntry> index = (Map<String, FlagStoreEntry>) FlagStore.INDEX.storesByPackage;
    FlagStore cached = new FlagStore(true, () -> false);
    cached.pendingLoad = new PendingLoad(new FetchTask());
    ((FetchTask) cached.pendingLoad.task).status = 3;
    index.put("pkg.on", new FlagStoreEntry(cached));
    index.put("pkg.off", new FlagStoreEntry(new FlagStore(false, () -> false)));
    ConfigUpdateHolder holder = new ConfigUpdateHolder();
    holder.listener = new ConfigUpdateListener(controller);
    task(28, new ConfigPayload("\n\u0006pkg.on\n\u0007pkg.off".getBytes()), holder).run();
    // unparsable: the length says 8 bytes, 7 follow
    task(28, new ConfigPayload("\n\u0008pkg.off".getBytes()), holder).run();
    assertEquals(1, ((FlagCache) controller.cache).generation);
    assertNull(cached.pendingLoad);
    assertEquals(1, ((AtomicInteger) cached.version.counter).get());
  }
}
