/*
 * Gives one object many small behaviours by casting its two slots to whatever each method expects,
 * so a holder works only with the methods that match how it was built, and a wrong pairing fails
 * with ClassCastException. The behaviours include fetching and caching a settings JSON, a
 * countdown trigger and Kotlin function adapters. Others are a binder call carrying a name and
 * string array, ordered transforms with state rollback, dialog dismissal, string resource lookup,
 * and view-bounds checks through one reused BoundFlags.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Parcel;
import android.util.Log;
import android.view.View;

import java.io.FileWriter;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two-slot holder shared by several small callbacks; each member reads the slots it was built with.
 */
public final class CallbackHolder implements ValueFunction, SuccessContinuation, RemoteCall, ScopedFunction {
    public Object first;
    public Object second;

    /**
     * Variant 16 builds the two TreeMaps that applyTransforms() iterates, and 9 pairs a 16-slot
     * ReferenceTable with a ReferenceQueue. Any other value gives two empty ArrayLists.
     */
    public CallbackHolder(int variant) {
        switch (variant) {
            case 9:
                first = new ReferenceTable(new Reference[16]);
                second = new ReferenceQueue<>();
                return;
            case 16:
                first = new TreeMap<>();
                second = new TreeMap<>();
                return;
            default:
                first = new ArrayList<>();
                second = new ArrayList<>();
                return;
        }
    }

    /**
     * Arguments arrive in reverse slot order and the flag is not stored.
     */
    public CallbackHolder(Object second, Object first, boolean flag) {
        this.second = second;
        this.first = first;
    }

    public CallbackHolder(PairSource source, PairTarget target) {
        this.second = source;
        this.first = target;
    }

    public CallbackHolder(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Starts with an empty flag mask; isViewAccepted() and findViewInRange() overwrite its bounds
     * and mask on every call.
     */
    public CallbackHolder(BoundsCallback callback) {
        this.first = callback;
        BoundFlags boundFlags = new BoundFlags();
        boundFlags.flags = 0;
        this.second = boundFlags;
    }

    public CallbackHolder() {}

    /**
     * Expects first to be BackgroundWorkers and second the SettingsLoader. It blocks on get()
     * until the network executor returns the settings JSON, so a failure inside the callable
     * surfaces as ExecutionException. A null JSON leaves the cache file, preferences and settings
     * untouched, and a completed null task is returned either way.
     */
    @Override
    public Task then(Object ignored) throws InterruptedException, ExecutionException, JSONException {
        SettingsLoader controller = (SettingsLoader) this.second;
        JSONObject settingsJson = (JSONObject) ((BackgroundWorkers) this.first).network.executor.submit(new IndexedCallable(10, this)).get();
        FileWriter writer = null;
        if (settingsJson != null) {
            Settings settings = controller.parser.parse(settingsJson);
            SettingsCache cache = controller.cache;
            long expiresAt = settings.expiresAtMillis;
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null);
            }
            try {
                // expires_at is added before the write, so both the cache file and the logged JSON
                // carry it.
                settingsJson.put("expires_at", expiresAt);
                writer = new FileWriter(cache.file);
                writer.write(settingsJson.toString());
                writer.flush();
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Failed to cache settings", e);
            } finally {
                CloseUtils.closeOrLog(writer, "Failed to close settings writer.");
            }
            SettingsLoader.logSettings(settingsJson, "Loaded settings: ");
            String instanceId = controller.request.instanceId;
            SharedPreferences.Editor editor = controller.context
                    .getSharedPreferences("com.google.firebase.crashlytics", 0).edit();
            editor.putString("existing_instance_identifier", instanceId);
            editor.apply();
            // Settings are published only after the cache write and preference update;
            // trySetResult leaves an already completed task as it is.
            controller.settings.set(settings);
            controller.settingsTask.get().trySetResult(settings);
        }
        return Tasks.forResult(null);
    }

    /**
     * decrementAndGet is atomic, so only the call that brings the counter exactly to 0 runs the
     * action; later calls go negative and do nothing.
     */
    public void countDownAndRun() {
        if (((AtomicInteger) this.first).decrementAndGet() == 0) {
            ((CountdownAction) this.second).run();
        }
    }

    /**
     * The two apply forms read different slots: second as a Function1 here and first as a
     * Function2 below.
     */
    @Override
    public Object apply(Object obj) {
        return ((Function1) this.second).invoke(obj);
    }

    @Override
    public Object apply(FunctionScope scope, Object obj) {
        return ((Function2) this.first).invoke(scope, obj);
    }

    /**
     * Expects first to hold the name and second the String array. The parcel carries the interface
     * token, the callback binder, the name, 0, the array and a null byte array, in that order, and
     * is sent as transaction 1; the receiving side must read it in the same order. The callback is
     * what completes completionSource.
     */
    @Override
    public void accept(Object client, Object completionSource) {
        TaskCompletionSource source = (TaskCompletionSource) completionSource;
        GmsClient gmsClient = (RegistrationClient) client;
        StatusCallback callback = new StatusCallback(source);
        BaseProxy service = (RegistrationServiceProxy) gmsClient.getService();
        String[] values = (String[]) this.second;
        String name = (String) this.first;
        Parcel parcel = service.obtainAndWriteInterfaceToken();
        ParcelHelper.writeStrongInterface(parcel, callback);
        parcel.writeString(name);
        parcel.writeInt(0);
        parcel.writeStringArray(values);
        parcel.writeByteArray(null);
        service.transactAndReadException(parcel, 1);
    }

    /**
     * Both slots are Integer-keyed TreeMaps, so transforms run in ascending key order, and every
     * call shares one StateHandle wrapping state.
     */
    public void applyTransforms(ValueTarget target, TransformState state) {
        final StateHandle callback = new StateHandle(state);
        TreeMap map = (TreeMap) this.first;
        for (final Integer key : (Set<Integer>) map.keySet()) {
            StateValues snapshot = state.current.clone();
            Value result = ((Transform) map.get(key)).apply(target, Collections.singletonList(callback));

            // Roll back to the snapshot when the result code is 2 or there is no code.
            final int i = result instanceof NumberValue ? NumberUtils.toInt(((NumberValue) result).value) : -1;
            // A result of 2, a non-number or the number -1 restores the snapshot; any other number
            // keeps the changes.
            if (i != 2 && i != -1) {
                continue;
            }
            state.current = snapshot;
        }
        // Transforms in the second map never roll back; their numeric results are converted and
        // dropped.
        TreeMap otherMap = (TreeMap) this.second;
        for (final Integer key : (Set<Integer>) otherMap.keySet()) {
            Value result = ((Transform) otherMap.get(key)).apply(target, Collections.singletonList(callback));
            if (result instanceof NumberValue) {
                NumberUtils.toInt(((NumberValue) result).value);
            }
        }
    }

    public void dismissDialog() {
        DialogRequest request = (DialogRequest) ((DialogRequestHolder) this.second).request;
        // The pending entry is cleared before proceed() runs; the dialog is dismissed only if it
        // is still showing.
        request.pending.set(null);
        request.proceed();
        Dialog dialog = (AlertDialog) this.first;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void invokeCallback() {
        ((HeldCallback) this.second).invoke();
    }

    public void invokeTask() {
        ((HeldTask) this.first).invoke();
    }

    @Override
    public ValueTarget setOnTarget(Value value) {
        // Stores value under the key held in second and returns the same target for chaining.
        ValueTarget target = (ValueTarget) this.first;
        target.put((String) this.second, value);
        return target;
    }

    public String getStringResource(String str) {
        final String packageName = (String) this.second;
        Resources resources = (Resources) this.first;
        int identifier = resources.getIdentifier(str, "string", packageName);
        // getIdentifier returns 0 for an unknown name, so a missing string yields null instead of
        // reaching getString.
        if (identifier == 0) {
            return null;
        }
        return resources.getString(identifier);
    }

    public boolean isViewAccepted(View view) {
        final BoundFlags boundFlags = (BoundFlags) this.second;
        final BoundsCallback layoutManager = (BoundsCallback) this.first;
        int parentStart = layoutManager.parentStart();
        int parentEnd = layoutManager.parentEnd();
        int childStart = layoutManager.childStart(view);
        final int childEnd = layoutManager.childEnd(view);
        boundFlags.parentStart = parentStart;
        boundFlags.parentEnd = parentEnd;
        boundFlags.childStart = childStart;
        boundFlags.childEnd = childEnd;
        // A fixed flag mask that boundsMatch() tests against the bounds set above.
        boundFlags.flags = 24579;
        return boundFlags.boundsMatch();
    }

    // Returns the first view matching preferredFlags, else the last one matching acceptableFlags.
    public View findViewInRange(int position, int end, int preferredFlags, int acceptableFlags) {
        final BoundFlags boundFlags = (BoundFlags) this.second;
        final BoundsCallback layoutManager = (BoundsCallback) this.first;
        // Parent bounds are read once; only the child bounds change per view.
        int parentStart = layoutManager.parentStart();
        int parentEnd = layoutManager.parentEnd();
        // Walks from position toward end, excluding end, in either direction: 5 to 0 visits 5, 4,
        // 3, 2 and 1, and equal values return null at once. A zero mask skips its check.
        int cmp = end > position ? 1 : -1;
        View found = null;
        for (int index = position; index != end; index += cmp) {
            final View view = layoutManager.childAt(index);
            int childStart = layoutManager.childStart(view);
            int childEnd = layoutManager.childEnd(view);
            boundFlags.parentStart = parentStart;
            boundFlags.parentEnd = parentEnd;
            boundFlags.childStart = childStart;
            boundFlags.childEnd = childEnd;
            if (preferredFlags != 0) {
                boundFlags.flags = preferredFlags;
                if (boundFlags.boundsMatch()) {
                    return view;
                }
            }
            if (acceptableFlags != 0) {
                boundFlags.flags = acceptableFlags;
                if (boundFlags.boundsMatch()) {
                    found = view;
                }
            }
        }
        return found;
    }
}
