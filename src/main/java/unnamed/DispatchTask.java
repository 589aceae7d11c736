/*
 * A single Runnable carries one of many small, unrelated jobs, chosen by the integer kind; target
 * and payload hold the objects that job acts on, and their runtime types depend entirely on kind.
 * run() switches on kind. Kinds 21 and 22 go through error-recovery wrappers into drainQueue,
 * which claims a serial queue's worker slot under the queue lock, runs queued runnables one at a
 * time, and marks the worker idle when the queue is empty. Kind 28 delegates to
 * flushPendingEntries. toString reports worker state for kinds 21 and 22, and the constructors fix
 * kind, with two of them presetting it.
 */
package unnamed;

import android.app.Application;
import android.graphics.Typeface;
import android.net.Network;
import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.os.StrictMode;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.google.android.material.behavior.SwipeDismissBehavior;

import internal.J.N;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import java.util.logging.Level;

import org.chromium.net.NetworkChangeNotifier;
import org.chromium.net.impl.CronetUrlRequest;
import org.chromium.net.impl.CronetUrlRequestContext;

/**
 * The same class serves every kind, so a wrong cast in any branch shows up as a ClassCastException
 * only when that kind runs.
 */
public final class DispatchTask implements Runnable {
  /**
   * Mutable on purpose: kinds 21 and 22 store the runnable currently executing here, kind 16
   * replaces it with the next task, and kind 8 clears it after taking the buffer.
   */
  public Object payload;
  /**
   * Fixed at construction; it selects the branch in run(), drainQueue() and toString().
   */
  public final int kind;
  public final Object target;

  /**
   * Kind 22 wrapper. Exceptions from queued tasks are already caught and logged inside drainQueue,
   * so only an Error reaches here. workerState is reset to 1 under the queue lock before
   * rethrowing; if it stayed at 4, every later worker would hit the early return in drainQueue and
   * the queue would never drain again.
   */
  private final void runWithErrorRecovery() {
    try {
      drainQueue();
    } catch (Error e) {
      synchronized (((SerialTaskQueue) target).queue) {
        ((SerialTaskQueue) target).workerState = 1;
      }
      throw e;
    }
  }

  /**
   * Kind 21 wrapper. It mirrors runWithErrorRecovery but targets a SerialTaskExecutor, matching
   * drainQueue's case 21.
   */
  private final void runWithErrorRecoveryForQueue() {
    try {
      drainQueue();
    } catch (Error e) {
      synchronized (((SerialTaskExecutor) target).queue) {
        ((SerialTaskExecutor) target).workerState = 1;
      }
      throw e;
    }
  }

  /**
   * Kind 28. Parses the update bytes into a message. For each listener in the controller's
   * registry, it walks the changed package names through FlagStore.INDEX. Each known store either
   * reports a change (caching disabled) or drops a stale pending load and bumps its version. If
   * any store reports a change, the controller's cache is invalidated once.
   */
  private final void flushPendingEntries() {
    // payload is the holder of the listener and target is the raw update; with no listener set,
    // the whole update is ignored.
    ConfigUpdateHolder holder = (ConfigUpdateHolder) payload;
    ConfigPayload update = (ConfigPayload) target;
    final ConfigUpdateListener listener = (ConfigUpdateListener) holder.listener;
    if (listener != null) {
      final SettingsController controller = listener.controller;
      ConfigUpdateMessage message;
      try {
        byte[] bytes = (byte[]) update.bytes;
        ExtensionLookup defaultLookup = ExtensionLookup.DEFAULT;
        int runtimeMode = ProtoRuntime.MODE;
        // A parse failure abandons the update before any store or cache is touched.
        message = ConfigUpdateMessage.parseFrom(bytes, ExtensionLookup.EMPTY);
      } catch (InvalidMessageException e) {
        return;
      }
      // Declared outside the listener loop, so a second listener needing invalidation does not
      // invalidate the cache again.
      int cacheInvalidated = 0;
      for (FlagListener flagListener : (CopyOnWriteArrayList<FlagListener>) ((FlagRegistry) controller.registry).listeners) {
        Collection changedPackages = message.getChangedPackages();
        // Calling getClass() on a null reference throws NullPointerException, so these calls act
        // as null checks on the listener and the index.
        flagListener.getClass();
        FlagStoreIndex index = FlagStore.INDEX;
        index.getClass();
        // Reset for each listener; only stores matched by this listener's pass count toward it.
        int needsInvalidation = 0;
        // A null or empty changed-package collection leaves needsInvalidation at 0, so nothing
        // happens for this listener.
        if (changedPackages != null && !changedPackages.isEmpty()) {
          needsInvalidation = 0;
          for (String packageName : (Collection<String>) changedPackages) {
            // Package names with no registered store are skipped.
            FlagStoreEntry entry = (FlagStoreEntry) ((ConcurrentHashMap) index.storesByPackage).get(packageName);
            if (entry != null) {
              FlagStore store = entry.store;
              int storeChanged;
              // Only stores with caching disabled report a change. For example, with packages {a,
              // b}, where a's store has caching off and b's has caching on, needsInvalidation ends
              // as 0 | 1 = 1.
              if (!store.cachingEnabled) {
                storeChanged = 1;
              } else {
                PendingLoad load = store.pendingLoad;
                // The condition is checked without the lock and then rechecked inside
                // synchronized(store). Another thread may have replaced or cleared pendingLoad in
                // between, and the version must be bumped only for the load actually dropped.
                if (load != null && (load.cancelled || ((FetchTask) load.task).status == 3 || store.refreshPolicy.shouldRefresh())) {
                  synchronized (store) {
                    PendingLoad current = store.pendingLoad;
                    if (current != null && (current.cancelled || (((FetchTask) current.task).status == 3) || store.refreshPolicy.shouldRefresh())) {
                      // Dropping the load and incrementing the version counter happen together
                      // under the store lock. This path still reports storeChanged 0, so it alone
                      // never invalidates the shared cache.
                      store.pendingLoad = null;
                      ((AtomicInteger) store.version.counter).incrementAndGet();
                    }
                  }
                }
                storeChanged = 0;
              }
              needsInvalidation |= storeChanged;
            }
          }
        }
        // the shared cache is invalidated at most once per update
        if (needsInvalidation != 0 && cacheInvalidated == 0) {
          ((FlagCache) controller.cache).invalidate();
          cacheInvalidated = 1;
        }
      }
    }
  }

  /**
   * The worker loop for a serial queue: case 21 uses a SerialTaskExecutor and every other kind
   * uses a SerialTaskQueue. Each iteration polls under the queue lock and runs the task outside
   * it, so tasks can enqueue more work without deadlocking on the same lock.
   */
  public void drainQueue() {
    switch (this.kind) {
      case 21: {
        // The worker slot is claimed only on the first pass; later passes just poll.
        boolean hasSetRunning = false;
        boolean interrupted = false;
        try {
          while (true) {
            SerialTaskExecutor executor = (SerialTaskExecutor) this.target;
            synchronized (executor.queue) {
              if (!hasSetRunning) {
                // state 4 means a worker is already running
                if (executor.workerState == 4) {
                  // Another worker already owns the queue, so this one exits without touching the
                  // state or the run count.
                  return;
                }
                // Counted once for each time a worker successfully claims the queue.
                executor.workerRunCount++;
                executor.workerState = 4;
                hasSetRunning = true;
              }
              Runnable runnable = (Runnable) executor.queue.poll();
              // Set while still holding the lock, so toString can show the runnable being
              // executed.
              this.payload = runnable;
              if (runnable == null) {
                // state 1 means idle
                executor.workerState = 1;
                return;
              }
            }
            // Clears the thread's interrupt flag before each task, so one task's interrupt does
            // not leak into the next. The flags are OR-ed together and restored in the finally
            // block below.
            interrupted |= Thread.interrupted();
            try {
              ((Runnable) this.payload).run();
            } catch (Exception e) {
              // Exceptions are logged and the loop moves on to the next task. Errors are not
              // caught here and propagate to runWithErrorRecoveryForQueue.
              SerialTaskExecutor.LOG.log(Level.SEVERE, "Exception while executing runnable " + ((Runnable) this.payload), e);
            } finally {
              // Cleared even if the task throws, so toString falls back to reporting the state.
              this.payload = null;
            }
          }
        } finally {
          if (interrupted) {
            Thread.currentThread().interrupt();
          }
        }
      }
      // Same loop as case 21 against a SerialTaskQueue. The logger is fetched through get() on
      // each failure.
      default: {
        boolean hasSetRunning = false;
        boolean interrupted = false;
        try {
          while (true) {
            SerialTaskQueue executor = (SerialTaskQueue) this.target;
            synchronized (executor.queue) {
              if (!hasSetRunning) {
                // state 4 means a worker is already running
                if (executor.workerState == 4) {
                  return;
                }
                executor.workerRunCount++;
                executor.workerState = 4;
                hasSetRunning = true;
              }
              Runnable runnable = (Runnable) executor.queue.poll();
              this.payload = runnable;
              if (runnable == null) {
                // state 1 means idle
                executor.workerState = 1;
                return;
              }
            }
            interrupted |= Thread.interrupted();
            try {
              ((Runnable) this.payload).run();
            } catch (Exception e) {
              SerialTaskQueue.LOGGER.get().log(Level.SEVERE, "Exception while executing runnable " + ((Runnable) this.payload), e);
            } finally {
              this.payload = null;
            }
          }
        } finally {
          if (interrupted) {
            Thread.currentThread().interrupt();
          }
        }
      }
    }
  }

  @Override // java.lang.Runnable
  public final void run() {
    // Loop index used only by case 18.
    int i = 0;
    switch (this.kind) {
      // Delivers a completed future's outcome to the callback. A FailureAccessFuture can report
      // its failure directly without going through getDone.
      case 0: {
        ResultCallback callback = (ResultCallback) this.target;
        Future future = (Future) this.payload;
        if (future instanceof FailureAccessFuture) {
          Throwable failure = ((FailureAccessFuture) future).tryFastFailure();
          if (failure != null) {
            callback.onFailure(failure);
            return;
          }
        }
        Object result;
        try {
          // An ExecutionException is unwrapped to its cause; any other Throwable, such as a
          // CancellationException, is passed to onFailure as is.
          result = FutureResults.getDone(future);
        } catch (ExecutionException e) {
          callback.onFailure(e.getCause());
          return;
        } catch (Throwable th) {
          callback.onFailure(th);
          return;
        }
        // Called outside the try, so an exception thrown by onSuccess propagates instead of being
        // reported as a failure of the future.
        callback.onSuccess(result);
        return;
      }
      case 1:
        ((CompletionHandler) this.payload).handle((CompletionSource) this.target);
        return;
      // Opens the overflow popup. Menu mode listeners are notified first. The popup is shown only
      // while the menu view is attached to a window (non-null window token), and it is recorded on
      // the presenter only when it actually showed.
      case 2: {
        OverflowPopupHelper popup = (OverflowPopupHelper) payload;
        MenuOverflowPresenter presenter = (MenuOverflowPresenter) target;
        MenuModel menu = presenter.menu;
        if (menu != null) {
          MenuCallback menuCallback = menu.callback;
          if (menuCallback != null) {
            menuCallback.onMenuModeChange(menu);
          }
        }
        View menuView = (View) presenter.menuView;
        if (menuView != null && menuView.getWindowToken() != null) {
          if (!popup.tryShow()) {
            if (popup.anchorView != null) {
              // Fallback when tryShow fails: it shows at offset 0,0, but only if an anchor view
              // exists.
              popup.showPopup(0, 0, false, false);
              presenter.overflowPopup = popup;
            }
          } else {
            presenter.overflowPopup = popup;
          }
        }
        // Cleared in every path, so a later open request can post a new runnable.
        presenter.postedOpenRunnable = null;
        return;
      }
      case 3:
        ((RecreationLifecycleCallbacks) payload).recreatingToken = this.target;
        return;
      case 4:
        ((Application) this.payload).unregisterActivityLifecycleCallbacks((RecreationLifecycleCallbacks) this.target);
        return;
      // Stops an activity by reflection on the activity thread. The overload with a reason string
      // is used when it was resolved; otherwise the older three-argument form is used.
      case 5: {
        Object token = this.target;
        Object activityThread = this.payload;
        try {
          Method performStop = ActivityRecreationSupport.performStopWithReason;
          if (performStop != null) {
            performStop.invoke(activityThread, token, false, "AppCompat recreation");
          } else {
            ActivityRecreationSupport.performStop.invoke(activityThread, token, false);
          }
        } catch (RuntimeException e) {
          // Only a plain RuntimeException whose message starts with "Unable to stop" is rethrown.
          // Subclasses and other messages are swallowed without logging, and non-runtime failures
          // (including reflection errors) are logged.
          if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
            throw e;
          }
        } catch (Throwable t) {
          Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
        }
        return;
      }
      case 6: {
        // Each run consumes exactly one queued event. Running with an empty queue is treated as a
        // state failure.
        PendingEvent pending = ((PostQueue) payload).poll();
        if (pending != null) {
          ((EventDispatcher) target).invokeSubscriber(pending);
          return;
        } else {
          StateChecks.fail("No pending post available");
          return;
        }
      }
      case 7: {
        ObjectHolder holder = (ObjectHolder) this.payload;
        Typeface typeface = (Typeface) this.target;
        TypefaceTarget typefaceTarget = (TypefaceTarget) holder.value;
        // The holder may have been emptied before the typeface arrived; the result is then
        // dropped.
        if (typefaceTarget != null) {
          typefaceTarget.onTypefaceLoaded(typeface);
          return;
        }
        return;
      }
      case 8: {
        ((CronetUrlRequest) target).checkCallingThread();
        // payload is cleared so this task no longer references the buffer after handing it off.
        ByteBuffer byteBuffer = (ByteBuffer) payload;
        payload = null;
        try {
          CronetUrlRequest cronetUrlRequest;
          synchronized (((CronetUrlRequest) target).urlRequestAdapterLock) {
            // If isDoneLocked() reports the request as done, the read callback is skipped.
            if (((CronetUrlRequest) target).isDoneLocked()) {
              return;
            }
            cronetUrlRequest = (CronetUrlRequest) target;
            // Set under the adapter lock; the user callback is invoked after the lock is released.
            cronetUrlRequest.waitingOnRead = true;
          }
          cronetUrlRequest.callback.onReadCompleted(cronetUrlRequest, cronetUrlRequest.responseInfo, byteBuffer);
          return;
        } catch (Exception e) {
          // Any exception from the read callback is routed to the request's callback-exception
          // handling instead of escaping this runnable.
          CronetUrlRequest.onCallbackException((CronetUrlRequest) target, e);
          return;
        }
      }
      case 9: {
        // Native context initialization runs under the context lock inside a trace section. The
        // section is ended on both the success and failure paths; a failure while ending it is
        // attached to the original throwable as a suppressed exception.
        synchronized (((CronetUrlRequestContext) target).lock) {
          TraceSection.begin("CronetUrlRequestContext#CronetUrlRequestContext initializing request context");
          try {
            CronetUrlRequestContext cronetUrlRequestContext = (CronetUrlRequestContext) target;
            N.M6Dz0nZ5(cronetUrlRequestContext.urlRequestContextAdapter, cronetUrlRequestContext);
          } catch (Throwable t) {
            try {
              Trace.endSection();
            } catch (Throwable suppressed) {
              t.addSuppressed(suppressed);
            }
            throw t;
          }
          Trace.endSection();
        }
        InitTiming timing = (InitTiming) this.payload;
        if (timing != null) {
          // Elapsed time since start, truncated to int.
          int uptimeMillis = (int) (SystemClock.uptimeMillis() - timing.startUptimeMillis);
          synchronized (((InitMetrics) timing.metrics)) {
            InitMetrics metrics = (InitMetrics) timing.metrics;
            metrics.initDurationMillis = uptimeMillis;
            // Reports only when both durations are non-negative. For example, if
            // loadDurationMillis is still negative, initDurationMillis is stored but no report is
            // sent from here.
            if (metrics.loadDurationMillis >= 0 && uptimeMillis >= 0) {
              ((MetricsReporter) timing.reporter).report(metrics);
            }
          }
          return;
        }
        return;
      }
      // Resolves the promise with image cache sizes. When maxDiskCacheSize is negative, the map
      // stays empty and the promise still resolves.
      case 10: {
        ReactApplicationContext reactApplicationContext = (ReactApplicationContext) payload;
        ImageCacheConfig.init(reactApplicationContext);
        WritableMap createMap = Arguments.createMap();
        long maxDiskSize = CacheStats.maxDiskCacheSize;
        if (maxDiskSize >= 0L) {
          createMap.putDouble("maxDiskSize", maxDiskSize);
          // The disk size is measured on the image_manager_disk_cache subdirectory of the app
          // cache directory.
          createMap.putDouble("diskSize", CacheStats.directorySize(
              new File(((ReactApplicationContext) payload).getCacheDir(), "image_manager_disk_cache")));
        }
        ((Promise) target).resolve(createMap);
        return;
      }
      case 11:
        com.bumptech.glide.Glide.with(((ImageClearRequest) target).context).clear((ImageTarget) this.payload);
        return;
      case 12: {
        // Clearing is skipped when the host has no clearer set.
        RequestClearer clearer = ((ImageRequestTarget) this.target).host.requestClearer;
        if (clearer != null) {
          clearer.clear((ImageRequestTarget) this.payload);
          return;
        }
        return;
      }
      // Runs once on the first draw: it asserts the main thread, marks first draw as done, then
      // detaches the draw listener (the payload) and clears the pending callbacks.
      case 13: {
        StartupTracker tracker = StartupTracker.getInstance();
        tracker.getClass();
        MainThreadCheck.assertMainThread();
        tracker.firstDrawDone.set(true);
        ((FirstDrawListener) target).state.done = true;
        View view = ((FirstDrawListener) target).view;
        view.getViewTreeObserver().removeOnDrawListener((FirstDrawListener) this.payload);
        ((FirstDrawListener) target).state.callbacks.clear();
        return;
      }
      case 14:
        try {
          // A decoder that has already failed is not retried, but the waiting thread is still
          // unparked in the finally block.
          if (((BufferDecoder) target).failure == null) {
            BufferDecoder decoder = (BufferDecoder) target;
            ByteReader reader = decoder.reader;
            if (reader == null) {
              // The reader works on a duplicate positioned at 0, so the input buffer's own
              // position and limit are not moved. Later runs reuse the reader and rewind it
              // instead.
              ByteBuffer duplicate = ((ByteBuffer) decoder.input.buffer).duplicate();
              ((Buffer) duplicate).position(0);
              ByteBufferSource source = new ByteBufferSource(duplicate);
              ByteReader newReader = new ByteReader();
              newReader.source = source;
              decoder.reader = newReader;
            } else {
              reader.rewind();
            }
            BufferDecoder decoder2 = (BufferDecoder) target;
            decoder2.onDecoded(decoder2.decode(decoder2.reader));
            return;
          }
          return;
        } catch (Exception | OutOfMemoryError e) {
          e.printStackTrace();
          ((BufferDecoder) this.target).failure = BufferDecoder.DECODE_FAILED;
          return;
        } finally {
          // Runs on every exit path, including the early returns, so the parked caller is always
          // woken.
          LockSupport.unpark((Thread) payload);
        }
      case 15: {
        ExecutorThreadOptions options = (ExecutorThreadOptions) this.target;
        // When requested, network access on this thread is made fatal through the thread's
        // StrictMode policy before the task runs.
        if (options.preventNetworkOperations) {
          StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
        }
        try {
          ((Runnable) payload).run();
          return;
        } catch (Throwable t) {
          options.uncaughtThrowableStrategy.getClass();
          if (Log.isLoggable("GlideExecutor", Log.ERROR)) {
            Log.e("GlideExecutor", "Request threw uncaught throwable", t);
            return;
          }
          return;
        }
      }
      // Runs tasks from the limited dispatcher back to back on one thread. Failures in a task go
      // to the exception handler and do not stop the loop.
      case 16: {
        int executed = 0;
        try {
          while (true) {
            try {
              ((Runnable) payload).run();
            } catch (Throwable t) {
              ExceptionHandling.handle(EmptyContext.INSTANCE, t);
            }
            Runnable runnable = ((LimitedTaskDispatcher) target).nextTask();
            if (runnable == null) {
              return;
            }
            payload = runnable;
            // after 16 tasks in a row, yield the thread back to the underlying dispatcher
            if (++executed >= 16) {
              LimitedTaskDispatcher limited = (LimitedTaskDispatcher) target;
              if (DispatchSupport.isDispatchNeeded(limited.baseDispatcher, limited)) {
                DispatchSupport.dispatch(limited.baseDispatcher, limited, this);
                return;
              }
            }
          }
        } catch (Throwable th) {
          // Reached only when something outside a task's run throws, such as nextTask or dispatch.
          // The running-worker count is released under the allocation lock before rethrowing.
          LimitedTaskDispatcher limited = (LimitedTaskDispatcher) target;
          synchronized (limited.workerAllocationLock) {
            LimitedTaskDispatcher.RUNNING_WORKERS.decrementAndGet(limited);
          }
          throw th;
        }
      }
      // Delivers a background load result on completion. Results from a cancelled task or from a
      // task the loader has already replaced go to onCanceled; an abandoned loader also gets
      // onCanceled; otherwise the result is delivered and the current task is cleared.
      case 17: {
        LoaderTask task = (LoaderTask) this.target;
        Object result = this.payload;
        if (task.cancelled.get()) {
          BackgroundLoader loader = task.loader;
          loader.onCanceled(result);
          // Only the task being cancelled may start follow-up work, by restarting the load if a
          // content change arrived while the loader was started, or by flagging contentChanged if
          // it was not started.
          if (loader.cancellingTask == task) {
            if (loader.processingChange) {
              if (loader.started) {
                loader.cancelLoad();
                loader.task = new LoaderTask(loader);
                loader.executePendingTask();
              } else {
                loader.contentChanged = true;
              }
            }
            SystemClock.uptimeMillis();
            loader.cancellingTask = null;
            loader.executePendingTask();
          }
        } else if (task.loader.task != task) {
          BackgroundLoader loader2 = task.loader;
          loader2.onCanceled(result);
          if (loader2.cancellingTask == task) {
            if (loader2.processingChange) {
              if (loader2.started) {
                loader2.cancelLoad();
                loader2.task = new LoaderTask(loader2);
                loader2.executePendingTask();
              } else {
                loader2.contentChanged = true;
              }
            }
            SystemClock.uptimeMillis();
            loader2.cancellingTask = null;
            loader2.executePendingTask();
          }
        } else if (task.loader.abandoned) {
          task.loader.onCanceled(result);
        } else {
          task.loader.processingChange = false;
          SystemClock.uptimeMillis();
          task.loader.task = null;
          task.loader.deliverResult(result);
        }
        // Set on every branch, after the loader has been updated.
        task.status = 3;
        return;
      }
      case 18: {
        ObjectHolder holder = ((NetworkCallbackHandler) target).monitor.notifierRef;
        long networkHandle = ((Network) payload).getNetworkHandle();
        // Iterates by index up to the size read once at the start, passing each stored observer
        // value together with the network handle to the native call.
        ArrayList observers = ((NetworkChangeNotifier) holder.value).nativeChangeNotifiers;
        int size = observers.size();
        while (i < size) {
          Object observer = observers.get(i);
          i++;
          N.MDpuHJTB((Long) observer, networkHandle);
        }
        return;
      }
      case 19:
        ((ValueConsumer) this.payload).accept(this.target);
        return;
      case 20:
        ((ItemProcessor) this.target).process((QueuedItem) this.payload);
        return;
      case 21:
        // Kinds 21 and 22 differ only in the queue type they drain.
        runWithErrorRecoveryForQueue();
        return;
      case 22:
        runWithErrorRecovery();
        return;
      // Keeps reposting itself on the next animation frame while the drag helper is still
      // settling. It stops once the helper is null or settling is done.
      case 23: {
        DragHelper dragHelper = ((SwipeDismissBehavior) target).dragHelper;
        if (dragHelper != null && dragHelper.continueSettling()) {
          ((View) payload).postOnAnimation(this);
          return;
        }
        return;
      }
      case 24: {
        TaskSource source = (TaskSource) this.payload;
        CompletableTask task = (CompletableTask) source.task;
        try {
          // If the task was already completed, the IllegalStateException thrown here is caught by
          // the Exception clause below and passed to setException.
          if (task.trySetResult(((Callable) this.target).call())) {
            return;
          } else {
            throw new IllegalStateException("Cannot set the result of a completed task.");
          }
        } catch (CancellationException e) {
          // Cancellation of the callable cancels the task; failing to cancel an already completed
          // task is reported as a state failure.
          if (!task.trySetCanceled()) {
            StateChecks.fail("Cannot cancel a completed task.");
          }
          return;
        } catch (Exception e) {
          source.setException(e);
          return;
        }
      }
      case 25: {
        ThrottledProducer producer = ((ThrottledConsumer) target).producer;
        Pair pair = (Pair) payload;
        ImageConsumer consumer = (ImageConsumer) pair.first;
        ProducerRequestContext context = (ProducerRequestContext) pair.second;
        // The throttling stage is reported as finished for this request before the wrapped
        // producer starts, and a new throttled consumer is passed on for the original consumer.
        context.listener.onProducerFinish(context, "ThrottlingProducer", null);
        producer.inputProducer.produceResults(new ThrottledConsumer(producer, consumer), context);
        return;
      }
      case 26: {
        final View view = (View) payload;
        ViewSnapshotTask task = (ViewSnapshotTask) this.target;
        int format = task.format;
        final String result = task.result;
        try {
          // format -1 is the raw format
          if ("tmpfile".equals(result) && -1 == format) {
            ViewSnapshotTask.saveToRawFile(task, view);
          } else if ("tmpfile".equals(result) && -1 != format) {
            File output = task.output;
            OutputStream stream = new FileOutputStream(output);
            try {
              task.captureView(view, stream);
            } finally {
              // The stream is closed even if capture throws; the promise resolves only after a
              // successful write.
              stream.close();
            }
            task.promise.resolve(Uri.fromFile(output).toString());
          } else if ("base64".equals(result) || "zip-base64".equals(result)) {
            ViewSnapshotTask.saveToBase64(task, view);
          } else if ("data-uri".equals(result)) {
            ViewSnapshotTask.saveToDataUri(task, view);
          }
        } catch (Throwable t) {
          Log.e("a86", "Failed to capture view snapshot", t);
          StringBuilder sb = new StringBuilder();
          sb.append("Failed to capture view snapshot: ");
          // Falls back to toString() when the throwable has no message, so the rejection text is
          // never "null".
          String message = t.getMessage();
          if (message == null) {
            message = t.toString();
          }
          sb.append(message);
          task.reject(sb.toString(), t);
        }
        return;
      }
      // Handles a connection result for a registered connection. With sign-in required, the remote
      // service is fetched only once the sign-in branch (the default case) has stored an accessor.
      // Either message may arrive first, and whichever comes second triggers getRemoteService.
      case 27: {
        ConnectionStatus status = (ConnectionStatus) this.payload;
        ConnectionCallback callback = (ConnectionCallback) this.target;
        ApiConnectionManager manager = (ApiConnectionManager) callback.manager;
        ApiClient client = (ApiClient) callback.client;
        // No connection registered under the client's key: the result is ignored.
        ApiConnection connection = (ApiConnection) manager.connectionsByKey.get((ClientKey) callback.clientKey);
        if (connection != null) {
          if (status.isSuccess()) {
            callback.connected = true;
            if (!client.requiresSignIn()) {
              try {
                Set scopes = client.requiresSignIn() ? client.requiredScopes : Collections.EMPTY_SET;
                ((BaseServiceClient) client).getRemoteService(null, scopes);
              } catch (SecurityException e) {
                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                client.disconnect("Failed to get service from broker.");
                // A broker failure is turned into a connection failure with status code 10 after
                // disconnecting the client.
                connection.onConnectionFailed(new ConnectionStatus(10, null, null), null);
              }
            } else if (callback.connected) {
              AccountAccess accessor = (AccountAccess) callback.accountAccessor;
              if (accessor != null) {
                Set scopes = (Set) callback.scopes;
                ((BaseServiceClient) client).getRemoteService(accessor, scopes);
              }
            }
          } else {
            connection.onConnectionFailed(status, null);
          }
        }
        return;
      }
      case 28:
        flushPendingEntries();
        return;
      // Handles a sign-in reply. On success, it extracts the account accessor from the resolution
      // binder and stores it, with the scopes, on the connection callback. It fetches the remote
      // service immediately if the connection is already up. The sign-in client is disconnected on
      // every path.
      default: {
        SignInHandler handler = (SignInHandler) this.target;
        SignInReply reply = (SignInReply) this.payload;
        handler.getClass();
        ConnectionStatus status = reply.status;
        if (status.isSuccess()) {
          AccountResolution resolution = reply.resolution;
          // A successful reply must carry a resolution; a missing one throws here.
          NullChecks.requireNonNull(resolution);
          ConnectionStatus resolutionStatus = resolution.status;
          if (!resolutionStatus.isSuccess()) {
            String valueOf = String.valueOf(resolutionStatus);
            Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(valueOf), new Exception());
            handler.callback.reportFailure(resolutionStatus);
            handler.signInClient.disconnect();
            return;
          }
          ConnectionCallback callback = handler.callback;
          IBinder iBinder = resolution.accessorBinder;
          AccountAccess accessor;
          if (iBinder == null) {
            accessor = null;
          } else {
            int stubVersion = AccountAccessStub.VERSION;
            // A binder from the same process yields the local interface directly; otherwise calls
            // go through a proxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            if (queryLocalInterface instanceof AccountAccess) {
              accessor = (AccountAccess) queryLocalInterface;
            } else {
              accessor = new AccountAccessProxy(iBinder, "com.google.android.gms.common.internal.IAccountAccessor", 2);
            }
          }
          Set scopes = handler.scopes;
          callback.getClass();
          // A missing accessor or scope set is reported as failure status 4 instead of being
          // stored.
          if (accessor != null && scopes != null) {
            callback.accountAccessor = accessor;
            callback.scopes = scopes;
            if (callback.connected) {
              ((BaseServiceClient) ((ApiClient) callback.client)).getRemoteService(accessor, scopes);
            }
          } else {
            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
            callback.reportFailure(new ConnectionStatus(4, null, null));
          }
        } else {
          handler.callback.reportFailure(status);
        }
        handler.signInClient.disconnect();
        return;
      }
    }
  }

  /**
   * Kind 0 describes its callback. Kinds 21 and 22 show either the running runnable or the worker
   * state: 1 IDLE, 2 QUEUING, 3 QUEUED, 4 RUNNING, and "null" for any other value. For example,
   * state 3 gives "SequentialExecutorWorker{state=QUEUED}". All other kinds use Object's default.
   */
  @Override // java.lang.Object
  public String toString() {
    int i = this.kind;
    String str = "IDLE";
    Object obj = this.target;
    switch (i) {
      case 0: {
        DescriptionHelper helper = new DescriptionHelper(DispatchTask.class.getSimpleName(), 25);
        ResultCallback callback = (ResultCallback) obj;
        DescriptionHelper valueHolder = new DescriptionHelper(24);
        ((DescriptionHelper) helper.next).next = valueHolder;
        // helper.next acts as the tail pointer: the new holder is linked after the current tail
        // and then becomes the tail.
        helper.next = valueHolder;
        valueHolder.value = callback;
        return helper.toString();
      }
      case 21: {
        Runnable runnable = (Runnable) payload;
        if (runnable != null) {
          return "SequentialExecutorWorker{running=" + runnable + "}";
        }
        StringBuilder sb = new StringBuilder("SequentialExecutorWorker{state=");
        int state = ((SerialTaskExecutor) obj).workerState;
        if (state != 1) {
          if (state != 2) {
            if (state != 3) {
              if (state != 4) {
                str = "null";
              } else {
                str = "RUNNING";
              }
            } else {
              str = "QUEUED";
            }
          } else {
            str = "QUEUING";
          }
        }
        sb.append(str);
        sb.append("}");
        return sb.toString();
      }
      case 22: {
        Runnable runnable2 = (Runnable) payload;
        if (runnable2 != null) {
          return "SequentialExecutorWorker{running=" + runnable2 + "}";
        }
        StringBuilder sb2 = new StringBuilder("SequentialExecutorWorker{state=");
        int state2 = ((SerialTaskQueue) obj).workerState;
        if (state2 != 1) {
          if (state2 != 2) {
            if (state2 != 3) {
              if (state2 != 4) {
                str = "null";
              } else {
                str = "RUNNING";
              }
            } else {
              str = "QUEUED";
            }
          } else {
            str = "QUEUING";
          }
        }
        sb2.append(str);
        sb2.append("}");
        return sb2.toString();
      }
      default:
        return super.toString();
    }
  }

  public DispatchTask(int kind, Object target, Object payload, boolean z) {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
  }

  public DispatchTask(Object payload, int kind, Object target) {
    this.kind = kind;
    this.payload = payload;
    this.target = target;
  }

  /**
   * payload starts null. For kinds 21 and 22 this is the state toString reports as not running.
   */
  public DispatchTask(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  /**
   * Builds the kind 23 settle runnable; the view is where it reposts itself.
   */
  public DispatchTask(SwipeDismissBehavior swipeDismissBehavior, View view, boolean z) {
    this.kind = 23;
    this.target = swipeDismissBehavior;
    this.payload = view;
  }

  /**
   * Kind 6 gets its own event queue as payload, and each run drains one event from it.
   */
  public DispatchTask(EventDispatcher dispatcher) {
    this.kind = 6;
    this.target = dispatcher;
    this.payload = new PostQueue(24);
  }
}
