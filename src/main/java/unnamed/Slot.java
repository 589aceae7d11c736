/*
 * Slot packs many unrelated small roles into one class that holds a numeric kind tag and two
 * untyped fields, first and second. Each constructor fills the fields for one role, and the
 * methods for that role cast them back to the types they need. The roles include an atomic file
 * writer with a backup copy, a loader that applies transformations, a chain of stack trace
 * trimmers, a SQL query with arguments, a task completion tracker, an entry serializer, scroll
 * container lookup, reflective touch dispatch, action mode callbacks, cached crash report handling
 * and a settings reader that respects direct boot. Only get() switches on kind; the other methods
 * cast the fields directly, so calling one on an instance built for another role can throw.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.UserManager;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class Slot implements SuccessContinuation, BufferReader, Callback, ModelLoader, SqlQuery, TraceTrimmer, ObjectProvider, FlingBehavior, RememberedFlingBehavior, RequestManagerTreeNode {
    public static Slot sInstance;
    /**
     * Shared by every instance built from a CrashFileStore; it stays in second when no session id
     * is given.
     */
    public static final NoopUserLogStore pool = new NoopUserLogStore(25);
    /**
     * Set by every constructor; among the methods, only get() reads it.
     */
    public int kind;
    /**
     * Its type depends on the constructor that built this instance; each method casts it to what
     * its own role expects.
     */
    public Object first;
    public Object second;

    /**
     * Kind 4, used by startWrite. The backup is the same path with ".bak" appended, so "data.xml"
     * is paired with "data.xml.bak".
     */
    public Slot(final File file) {
        this.kind = 4;
        this.first = file;
        this.second = new File(String.valueOf(file.getPath()) + ".bak");
    }

    /**
     * Delegates the load to the loader held in first and then applies the transformation list in
     * second. A null or empty list returns the loaded result untouched.
     */
    @Override
    public Object load(final Uri key, final LoadOptions options) throws IOException {
        LoadResult remoteResult = (LoadResult) ((ModelLoader) this.first).load(key, options);
        final List transformations = (List) this.second;
        if (transformations == null || transformations.isEmpty()) {
            return remoteResult;
        }
        return remoteResult.transform(transformations);
    }

    /**
     * Decodes through ImageDecoder with a header listener built from the requested size and
     * format. Only an AnimatedImageDrawable is accepted; any other drawable type becomes an
     * IOException that names the drawable.
     */
    public static AnimatedDrawableResource decodeAnimated(final ImageDecoder.Source source, final int width, final int height, final DecodeFormat decodeFormat) throws IOException {
        final Drawable drawable = ImageDecoder.decodeDrawable(source, new HeaderDecodedListener(width, height, decodeFormat));
        if (drawable instanceof AnimatedImageDrawable) {
            return new AnimatedDrawableResource(0, (AnimatedImageDrawable) drawable);
        }
        throw new IOException("Received unexpected drawable type for animated image, failing: " + drawable);
    }

    /**
     * first is the target byte array and element 0 of the int array in second is the write offset.
     * After a successful read the offset advances by length, so calls append: with offset 10 and
     * length 5, bytes 10 to 14 are filled and the offset becomes 15. The stream is closed even
     * when the read throws, and in that case the offset is left unchanged.
     */
    @Override
    public void readFrom(final ReadFullyInputStream buffer, final int length) throws IOException {
        final int[] textLength = (int[]) this.second;
        try {
            buffer.read((byte[]) this.first, textLength[0], length);
            final int[] array = textLength;
            final int n = 0;
            array[n] += length;
        }
        finally {
            buffer.close();
        }
    }

    /**
     * Traces of at most 1024 elements pass through unchanged. Otherwise the trimmers in first run
     * in array order, and the loop stops as soon as the latest result has at most 1024 elements.
     * For example, if a 3000-element trace is cut to 800 by the first trimmer, that result is
     * returned on the next check.
     */
    @Override
    public StackTraceElement[] trim(final StackTraceElement[] stackTrace) {
        if (stackTrace.length <= 1024) {
            return stackTrace;
        }
        final TraceTrimmer[] trimmers = (TraceTrimmer[]) this.first;
        StackTraceElement[] stackTraceElement = stackTrace;
        for (int i = 0; i < trimmers.length; ++i) {
            final TraceTrimmer trimmer = trimmers[i];
            if (stackTraceElement.length <= 1024) {
                return stackTraceElement;
            }
            stackTraceElement = trimmer.trim(stackTrace);
        }
        // The MiddleOutTrimmer runs only if the trace is still over 1024 elements.
        if (stackTraceElement.length > 1024) {
            stackTraceElement = ((MiddleOutTrimmer) this.second).trim(stackTraceElement);
        }
        return stackTraceElement;
    }

    /**
     * Binds the argument array held in second to the program; the SQL text itself comes from
     * getSql().
     */
    @Override
    public void bindTo(final SqlProgram database) {
        QueryArgBinder.bind(database, (Object[]) this.second);
    }

    /**
     * Kind 21, used by readFrom. The int array holds the running write offset, so it must be at
     * least one element long.
     */
    public Slot(final TextBuffer buffer, final int[] array) {
        this.kind = 21;
        this.first = TextBuffers.bytesOf(buffer);
        this.second = array;
    }

    /**
     * Runs the decay fling block in the coroutine context of the motion duration scale held in
     * second; the block receives this instance as the behavior it belongs to.
     */
    @Override
    public Object performFling(final ScrollScope scope, final float velocity, final Continuation continuation) {
        return ContextRunner.withContext((MotionDurationScale) this.second, new FlingDecayBlock(velocity, this, scope, null), continuation);
    }

    /**
     * Marks the named task done. The completion task in second runs only when every tracked task
     * is done. With an empty map it runs at once, and it runs again on any later call that finds
     * all tasks done.
     */
    public void onTaskFinished(final String name) {
        // Fails fast on a null name. An unknown name marks nothing, yet it still triggers the
        // all-done check below.
        name.getClass();
        final LinkedHashMap tasks = (LinkedHashMap) this.first;
        final TaskState task = (TaskState) tasks.get(name);
        if (task != null) {
            task.markDone();
        }
        if (!tasks.isEmpty()) {
            // Wait until every tracked task has finished.
            for (Map.Entry entry : (Set<Map.Entry>) tasks.entrySet()) {
                if (!((TaskState) entry.getValue()).done) {
                    return;
                }
            }
        }
        ((TaskState) this.second).markDone();
    }

    /**
     * Kind 29. A null sql throws at once, while a null argument array is allowed and makes
     * getArgCount() return 0.
     */
    public Slot(final String sql, final Object[] array) {
        this.kind = 29;
        if (sql != null) {
            this.first = sql;
            this.second = array;
            return;
        }
        throw null;
    }

    /**
     * Reuses the buffer and stream pair from the kind 11 constructor. Resetting the buffer first
     * makes the returned array hold only this entry. The layout is a's low bytes, a zero byte, b's
     * low bytes, a zero byte, c and d as 8-byte big-endian longs, then e's raw bytes. For a =
     * "ab", b = "c" and 4 bytes in e, that is 2+1+1+1+16+4 = 25 bytes. After an IOException is
     * logged, the method returns null.
     */
    public byte[] toBytes(final BinaryEntry entry) {
        final DataOutputStream dataOutputStream = (DataOutputStream) this.second;
        final ByteArrayOutputStream byteArrayOutputStream = (ByteArrayOutputStream) this.first;
        byteArrayOutputStream.reset();
        try {
            dataOutputStream.writeBytes(entry.a);
            dataOutputStream.writeByte(0);
            dataOutputStream.writeBytes(entry.b);
            dataOutputStream.writeByte(0);
            dataOutputStream.writeLong(entry.c);
            dataOutputStream.writeLong(entry.d);
            dataOutputStream.write(entry.e);
            dataOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        }
        catch (IOException ex) {
            ErrorHelpers.logUnexpected(ex);
            return null;
        }
    }

    /**
     * Looks in three places in order: the container cached in second, then the scroll parent
     * reported by the host held in first, then a walk down from root. A container found by the
     * walk is not stored in second.
     */
    public ViewGroup findScrollContainer(final ViewGroup root) {
        View view = root;
        root.getClass();
        final ViewGroup cached = (ViewGroup) ((WeakReference) this.second).get();
        if (cached != null) {
            return cached;
        }
        final ScrollHostView host = (ScrollHostView) ((WeakReference) this.first).get();
        if (host != null) {
            final ViewGroup hostContainer = host.findScrollParent();
            if (hostContainer != null) {
                return hostContainer;
            }
        }
        // Walk down the first children until a scrolling container is found.
        while (view != null) {
            if (view instanceof ScrollView || view instanceof NestedScrollView) {
                return (ViewGroup) view;
            }
            if (!(view instanceof ViewGroup)) {
                break;
            }
            final ViewGroup group = (ViewGroup) view;
            if (group.getChildCount() == 0) {
                break;
            }
            view = group.getChildAt(0);
        }
        return null;
    }

    /**
     * Kind 8, used by performFling. first holds the decay spec and second a fixed default motion
     * duration scale.
     */
    public Slot(final ExponentialDecay decay) {
        this.kind = 8;
        this.first = decay;
        this.second = androidx.compose.foundation.gestures.a.b;
    }

    /**
     * Shows the message stored in second in the React context held in first. When no message is
     * stored, it falls back to a generic one.
     */
    @Override
    public void onFailure(final Call call, final IOException ex) {
        call.getClass();
        ex.getClass();
        final String s = (String) this.second;
        DevSupportMessages.show((ReactContext) this.first, (s != null) ? s : "openDebugger error");
    }

    /**
     * Successful responses are only closed, which releases their body; nothing is read from them.
     */
    @Override
    public void onResponse(final Call call, final Response response) {
        call.getClass();
        response.getClass();
        response.close();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Kind 15, used by handleTouchEvent. The dispatch method is looked up lazily on the first call
     * rather than during construction.
     */
    public Slot(final TouchRootView rootView) {
        this.kind = 15;
        this.first = new TouchDispatcher(rootView);
        this.second = new LazyValue(new TouchMethodLookup(17));
    }

    /**
     * Kind 27 builds its result from fixed factories, the value supplied by first and the provider
     * in second itself. Every other kind takes the default branch, which calls get() on two
     * dependency providers and combines the results.
     */
    @Override
    public Object get() {
        switch (this.kind) {
            case 27: {
                final y84 primaryFactory = new y84(8);
                final y14 secondaryFactory = new y14(7);
                final Object store = ((p34) this.first).get();
                final p34 provider = (p34) this.second;
                final vw4 storeValue = (vw4) store;
                final Defaults defaults = Defaults.INSTANCE;
                return new cr4(primaryFactory, secondaryFactory, defaults, storeValue, provider);
            }
            default: {
                final fr5 firstValue = (fr5) ((DependencyProvider) this.first).get();
                final w16 secondValue = (w16) ((DependencyProvider) this.second).get();
                return new y35(firstValue, secondValue);
            }
        }
    }

    /**
     * Counts the arguments held in second; a query built with a null argument array reports 0.
     */
    @Override
    public int getArgCount() {
        final Object[] array = (Object[]) this.second;
        if (array != null) {
            return array.length;
        }
        return 0;
    }

    @Override
    public String getSql() {
        return (String) this.first;
    }

    /**
     * Kind 5 prepares two empty weak references for findScrollContainer and unbindHost. Kind 11
     * prepares the 512-byte buffer and its data stream for toBytes. Kind 17 sets only second to a
     * map. Kind 22 prepares two counters. Any other kind leaves both fields null.
     */
    public Slot(final int kind) {
        this.kind = kind;
        switch (kind) {
            case 5: {
                this.first = new WeakReference<>(null);
                this.second = new WeakReference<>(null);
                return;
            }
            case 11: {
                final ByteArrayOutputStream second = new ByteArrayOutputStream(512);
                this.first = second;
                this.second = new DataOutputStream(second);
                return;
            }
            case 17: {
                this.second = new HashMap<>();
                return;
            }
            case 22: {
                this.first = new AtomicInteger();
                this.second = new AtomicInteger();
                return;
            }
            default: {
                this.first = null;
                this.second = null;
            }
        }
    }

    /**
     * Sets only the tag and leaves both fields null.
     */
    public Slot(final int kind, final boolean b) {
        this.kind = kind;
    }

    /**
     * Depth first: each child's subtree is visited before the child's own key is looked up. Only
     * keys that are registered add a manager, and the set drops duplicates. The main thread check
     * runs once for every child, so a call from another thread fails at the first child.
     */
    public void collectDependencies(final TreeNode node, final HashSet set) {
        final List children = node.children.list();
        final int size = children.size();
        for (int i = 0; i < size; ++i) {
            final TreeChild child = (TreeChild) children.get(i);
            this.collectDependencies(child.node(), set);
            final RequestManagerRegistry registry = (RequestManagerRegistry) this.second;
            final NodeKey key = child.key;
            registry.getClass();
            ThreadChecks.assertMainThread();
            final RequestManager dependency = (RequestManager) registry.managersByKey.get(key);
            if (dependency != null) {
                set.add(dependency);
            }
        }
    }

    /**
     * Starts from the node held in first. The starting node's own key is never looked up, so only
     * its descendants contribute.
     */
    @Override
    public Set getDescendants() {
        final HashSet set = new HashSet<>();
        this.collectDependencies((TreeNode) this.first, set);
        return set;
    }

    /**
     * Creates the group list on the first call and keeps it in second, so later calls return the
     * same list. The kind 18 constructor leaves second null for this purpose.
     */
    public List asList() {
        if (this.second == null) {
            this.second = new MatchGroupList(this);
        }
        return (MatchGroupList) this.second;
    }

    /**
     * When the lazy lookup yields no method, the event is dropped silently. Anything thrown by the
     * reflective call, including the wrapping exception from invoke, is rethrown as is without
     * being declared.
     */
    public void handleTouchEvent(final MotionEvent event, final EventDispatcher dispatcher, final boolean handled) {
        try {
            final Method method = (Method) ((LazyValue) this.second).getValue();
            if (method != null) {
                final int length = method.getParameterTypes().length;
                final TouchDispatcher target = (TouchDispatcher) this.first;
                // The dispatcher method signature differs between versions.
                if (length == 3) {
                    method.invoke(target, event, dispatcher, handled);
                    return;
                }
                method.invoke(target, event, dispatcher);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * The wrapped callback is notified first. After that, a pending popup show is cancelled, any
     * running fade is cancelled, and the action mode view starts fading to alpha 0. The active
     * mode is cleared and insets are requested before the destroyed hook runs.
     */
    public void onDestroyActionMode(final SupportActionMode mode) {
        final ActionModeCallbackWrapper wrapper = (ActionModeCallbackWrapper) this.first;
        ((ActionMode.Callback) wrapper.wrappedCallback).onDestroyActionMode(wrapper.getActionModeWrapper(mode));
        final ActionModeState delegate = (ActionModeState) this.second;
        if (delegate.actionModePopup != null) {
            delegate.window.getDecorView().removeCallbacks(delegate.showActionModePopup);
        }
        if (delegate.actionModeView != null) {
            final ViewPropertyAnimatorCompat current = delegate.fadeAnimation;
            if (current != null) {
                current.cancel();
            }
            final ViewPropertyAnimatorCompat fadeOut = ViewCompat.animate(delegate.actionModeView);
            fadeOut.alpha(0.0F);
            delegate.fadeAnimation = fadeOut;
            fadeOut.setListener(new FadeOutEndListener(2, this));
        }
        delegate.actionMode = null;
        final View view = delegate.subDecor;
        view.requestApplyInsets();
        delegate.onActionModeDestroyed();
    }

    /**
     * Insets are requested before the callback prepares. Each framework menu is wrapped once and
     * its wrapper is cached in the wrapper's menu map, so repeated prepares for the same menu
     * reuse one wrapper.
     */
    public boolean onPrepareActionMode(final SupportActionMode mode, final Menu menu) {
        final View view = ((ActionModeState) this.second).subDecor;
        view.requestApplyInsets();
        final ActionModeCallbackWrapper wrapper = (ActionModeCallbackWrapper) this.first;
        final ActionMode.Callback callback = (ActionMode.Callback) wrapper.wrappedCallback;
        final SupportActionModeWrapper wrappedMode = wrapper.getActionModeWrapper(mode);
        final MenuWrapperMap menus = (MenuWrapperMap) wrapper.menus;
        Menu wrappedMenu = (Menu) menus.get(menu);
        if (wrappedMenu == null) {
            wrappedMenu = new SupportMenuWrapper((Context) wrapper.context, (SupportMenu) menu);
            menus.put(menu, wrappedMenu);
        }
        return callback.onPrepareActionMode(wrappedMode, wrappedMenu);
    }

    /**
     * A null value fails when it is unboxed. false deletes marker files matched by the app
     * exception filter, clears all three report directories, resolves reportsHandled and returns a
     * completed task. true grants data collection and chains the cached report sender on the
     * common worker after the task held in first.
     */
    @Override
    public Task then(final Object value) {
        final Boolean send = (Boolean) value;
        final CrashReportController controller = (CrashReportController) this.second;
        if (!send) {
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", (Throwable) null);
            }
            final CrashFileStore files = controller.fileStore;
            final AppExceptionMarkerFilter filter = CrashReportController.APP_EXCEPTION_FILTER;
            for (File file : (List<File>) CrashFileStore.toList(files.rootDir.listFiles(filter))) {
                file.delete();
            }
            final CrashFileStore reportFiles = ((CrashReportStore) controller.reports.store).fileStore;
            CrashReportStore.deleteRecursively(CrashFileStore.toList(reportFiles.reportsDir.listFiles()));
            CrashReportStore.deleteRecursively(CrashFileStore.toList(reportFiles.priorityReportsDir.listFiles()));
            CrashReportStore.deleteRecursively(CrashFileStore.toList(reportFiles.nativeReportsDir.listFiles()));
            controller.reportsHandled.trySetResult(null);
            return Tasks.forResult(null);
        }
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Sending cached crash reports...", (Throwable) null);
        }
        final boolean booleanValue = send;
        final DataCollectionArbiter dataCollection = controller.dataCollection;
        if (booleanValue) {
            dataCollection.collectionGranted.trySetResult(null);
            return ((SettableTask) this.first).onSuccessTask(controller.workers.common, new CachedReportSender(9, this));
        }
        dataCollection.getClass();
        Preconditions.fail("An invalid data collection token was used.");
        return null;
    }

    /**
     * When base exists and no backup is present, base is renamed to the backup; a failed rename is
     * only logged. When a backup already exists, it is kept as the last good copy and base is
     * deleted instead.
     */
    public AtomicFileOutputStream startWrite() throws IOException {
        final File backup = (File) this.second;
        final File base = (File) this.first;
        if (base.exists()) {
            if (!backup.exists()) {
                if (!base.renameTo(backup)) {
                    LogHelpers.warn("AtomicFile", "Couldn't rename file " + base + " to backup file " + backup);
                }
            }
            else {
                base.delete();
            }
        }
        try {
            return new AtomicFileOutputStream(base);
        }
        catch (FileNotFoundException cause) {
            // A missing parent directory is created once and the open is retried. Because mkdirs()
            // returns false when the directories already exist, that case also ends in the
            // "Couldn't create" IOException.
            final File parentFile = base.getParentFile();
            if (parentFile == null || !parentFile.mkdirs()) {
                throw new IOException(StringHelpers.prefixed(base, "Couldn't create "), cause);
            }
            try {
                return new AtomicFileOutputStream(base);
            }
            catch (FileNotFoundException cause2) {
                throw new IOException(StringHelpers.prefixed(base, "Couldn't create "), cause2);
            }
        }
    }

    /**
     * Clears the host reference only if it still points at this host, so a newer host that is
     * bound is left alone. API 33 and later use refersTo(); older versions compare get() by
     * identity.
     */
    public void unbindHost(final ScrollHostView host) {
        final WeakReference reference = (WeakReference) this.first;
        reference.getClass();
        final boolean refersTo;
        if (Build.VERSION.SDK_INT >= 33) {
            refersTo = reference.refersTo((FrameLayout) host);
        } else {
            final Object current = reference.get();
            refersTo = current != null && current == host;
        }
        if (refersTo) {
            ((WeakReference) this.first).clear();
        }
    }

    /**
     * Kind 1. second starts as the shared pool, so no user log file is used.
     */
    public Slot(final CrashFileStore fileStore) {
        this.kind = 1;
        this.first = fileStore;
        this.second = Slot.pool;
    }

    /**
     * pool.closeLog() is called even when a file name is given. In that case second is replaced by a FileUserLogStore
     * on the "userlog" file.
     */
    public Slot(final CrashFileStore fileStore, final String sessionId) {
        this(fileStore);
        final UserLogStore current = pool;
        current.closeLog();
        this.second = current;
        if (sessionId != null) {
            this.second = new FileUserLogStore(fileStore.sessionFile(sessionId, "userlog"));
        }
    }

    /**
     * Generic constructor that stores both fields as given, for roles that have no dedicated
     * constructor.
     */
    public Slot(final Object first, final int kind, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Kind 19, used by trim. The middle-out trimmer is the last resort after the trimmers in the
     * array.
     */
    public Slot(final TraceTrimmer[] array) {
        this.kind = 19;
        this.first = array;
        this.second = new MiddleOutTrimmer();
    }

    /**
     * The argument order puts second before first.
     */
    public Slot(final int kind, final Object second, final Object first, final boolean b) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /**
     * Kind 18. The char sequence is only null-checked and is not stored.
     */
    public Slot(final Matcher matcher, final CharSequence charSequence) {
        this.kind = 18;
        charSequence.getClass();
        this.first = matcher;
    }

    public Slot(final h31 h) {
        this.kind = 23;
        this.first = h;
    }

    public Slot(final ExecutorService service) {
        this.kind = 26;
        this.second = new wj(0);
        this.first = service;
    }

    /**
     * Returns null when no context is held. Before the user is known to be unlocked, the device is
     * checked under the class lock. A missing UserManager, or a user who is not running, counts as
     * unlocked. After two checks that both throw NullPointerException, the result is locked and
     * the method returns null.
     */
    public String getGservicesValue(final String key) {
        final Context context = (Context) this.first;
        if (context != null) {
            if (!DirectBootState.userUnlocked) {
                boolean unlocked = false;
                synchronized (DirectBootState.class) {
                    if (!DirectBootState.userUnlocked) {
                        // Direct boot: values can only be read once the user is unlocked.
                        for (int attempt = 1; attempt <= 2; attempt++) {
                            if (DirectBootState.userManager == null) {
                                DirectBootState.userManager = context.getSystemService(UserManager.class);
                            }
                            final UserManager userManager = DirectBootState.userManager;
                            if (userManager == null) {
                                unlocked = true;
                                break;
                            }
                            try {
                                // For example, if the first attempt throws, the cached manager is
                                // dropped and fetched again; if isUserUnlocked() then returns
                                // true, reading proceeds.
                                if (userManager.isUserUnlocked() || !userManager.isUserRunning(android.os.Process.myUserHandle())) {
                                    unlocked = true;
                                }
                            } catch (NullPointerException e) {
                                Log.w("DirectBootUtils", "Failed to check if user is unlocked.", e);
                                DirectBootState.userManager = null;
                                continue;
                            }
                            if (unlocked) {
                                DirectBootState.userManager = null;
                            }
                            break;
                        }
                        if (unlocked) {
                            // Once the user is seen unlocked, userUnlocked is set so later calls skip the
                            // check, including in other threads.
                            DirectBootState.userUnlocked = true;
                        }
                    } else {
                        unlocked = true;
                    }
                }
                if (!unlocked) {
                    return null;
                }
            }
            try {
                // A SecurityException on the first read triggers one retry with the caller's
                // binder identity cleared, and the identity is restored even if that retry throws.
                final GservicesReader reader = new GservicesReader(this, key);
                Object value;
                try {
                    value = reader.read();
                } catch (SecurityException e) {
                    final long identity = Binder.clearCallingIdentity();
                    try {
                        value = reader.read();
                    } finally {
                        Binder.restoreCallingIdentity(identity);
                    }
                }
                return (String) value;
            }
            catch (IllegalStateException | SecurityException | NullPointerException ex) {
                Log.e("GservicesLoader", "Unable to read GServices for: ".concat(String.valueOf(key)), ex);
                return null;
            }
        }
        return null;
    }

    /**
     * Kind 0, used by getGservicesValue. The observer is registered for the content URI and all
     * its descendants, and each new instance registers its own observer.
     */
    public Slot(final Context context) {
        this.kind = 0;
        this.first = context;
        final GservicesObserver observer = new GservicesObserver(null, 1);
        this.second = observer;
        context.getContentResolver().registerContentObserver(GservicesCache.CONTENT_URI, true, observer);
    }

    /**
     * Kind 13 holding the animator inside a new AnimatorSet in second, with first null. The
     * Animation constructor does the reverse, so a null check tells which form is held.
     */
    public Slot(final Animator animator) {
        this.kind = 13;
        this.first = null;
        final AnimatorSet set = new AnimatorSet();
        this.second = set;
        set.play(animator);
    }

    public Slot(final Animation animation) {
        this.kind = 13;
        this.first = animation;
        this.second = null;
    }

    /**
     * Kind 20, used by onTaskFinished. The LinkedHashMap keeps the names in list order with at
     * least 16 buckets of capacity, and a duplicate name keeps a single entry. Every name starts
     * with a fresh task state, and second holds the separate completion state.
     */
    public Slot(final ArrayList list) {
        this.kind = 20;
        final int capacity = MapHelpers.mapCapacity(CollectionHelpers.sizeOrDefault(list, 10));
        final Map first = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            first.put((String) list.get(i), new TaskState());
        }
        this.first = first;
        this.second = new TaskState();
    }
}
