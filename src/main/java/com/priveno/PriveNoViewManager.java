/*
 * Turns React Native prop maps into field writes on a PriveNoView and keeps a static, process-wide
 * registry for download progress. updateProperties applies props in the map's iteration order,
 * runs each prop's immediate side effect, and ends with one loadSource call per batch. Pipeline
 * threads report bytes through onProgress, which posts to the main-thread handler before it
 * touches the registry or any view. Views join and leave the registry through trackProgress and
 * untrackProgress, keyed by the string they track.
 */
package com.priveno;

import android.graphics.Rect;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.EventEmitter;
import unnamed.SourceEntry;
import unnamed.PointerEvents;
import unnamed.ThemedReactContext;
import unnamed.BoxStyles;
import unnamed.PixelUtil;
import unnamed.LogicalEdge;
import unnamed.StateWrapper;

// What React Native calls for the view: creates it for a themed context with the context's
// request manager, sets its fields from props (each prop named after its field), loads after
// each props update, hands it its layout state and releases it when dropped. Also the registry
// through which download progress reaches the views tracking a URL.
public class PriveNoViewManager {
    /** Views by the progress key they track. */
    static final HashMap<String, Set<PriveNoView>> progress = new HashMap<>();
    /**
     * A main-looper handler: onProgress reads the progress map and writes view fields only inside
     * runnables posted here.
     */
    static final Handler main = new Handler(Looper.getMainLooper());

    public PriveNoView createViewInstance(ThemedReactContext context) {
        // The request manager is bound to this themed context and kept on the view, where later
        // loads and clearRequest use it.
        return new PriveNoView(context, com.bumptech.glide.Glide.with(context));
    }

    /**
     * Only the props present in the map change. Every key is handled in turn, and loadSource runs
     * once after the loop, even when the map is empty.
     */
    @SuppressWarnings("unchecked")
    public void updateProperties(PriveNoView view, Map<String, Object> props) {
        for (Map.Entry<String, Object> prop : props.entrySet()) {
            String name = prop.getKey();
            Object value = prop.getValue();
            switch (name) {
                case "sources": {
                    List<Map<String, Object>> list = (List<Map<String, Object>>) value;
                    SourceEntry[] sources = null;
                    // A null list sets null sources; otherwise each map becomes one SourceEntry at
                    // the same index.
                    if (list != null) {
                        sources = new SourceEntry[list.size()];
                        for (int i = 0; i < sources.length; i++) {
                            sources[i] = new SourceEntry(list.get(i));
                        }
                    }
                    view.setSources(sources);
                    break;
                }
                case "defaultUri":
                    view.defaultUri = (String) value;
                    view.updateDrawable();
                    break;
                case "errorDrawable":
                    // A color number becomes a ColorDrawable of that color, and null removes the
                    // error drawable.
                    view.errorDrawable = value == null ? null : new ColorDrawable(((Number) value).intValue());
                    view.updateDrawable();
                    break;
                case "scaleType":
                    // valueOf needs the exact enum constant name, such as "CENTER_CROP"; any other
                    // name throws IllegalArgumentException.
                    view.scaleType = ImageView.ScaleType.valueOf((String) value);
                    // Props that change how the result is rendered only set needsReloadForRender
                    // here. The loadSource call at the end of this method comes after.
                    view.needsReloadForRender = true;
                    break;
                case "focusX":
                    view.focusX = toFloat(value);
                    view.updateLoadTrigger();
                    break;
                case "focusY":
                    view.focusY = toFloat(value);
                    view.updateLoadTrigger();
                    break;
                case "offsetX":
                    view.offsetX = toFloat(value);
                    view.updateLoadTrigger();
                    break;
                case "offsetY":
                    view.offsetY = toFloat(value);
                    view.updateLoadTrigger();
                    break;
                case "borderRadius":
                    view.borderRadius = toFloat(value);
                    view.needsReloadForRender = true;
                    break;
                case "resizeMode":
                    view.resizeMode = (int) toFloat(value);
                    view.needsReloadForRender = true;
                    break;
                case "resizeEnabled":
                    view.resizeEnabled = (Boolean) value;
                    view.needsReloadForRender = true;
                    break;
                case "forceOriginalSize":
                    view.forceOriginalSize = (Boolean) value;
                    view.needsReloadForRender = true;
                    break;
                // The size rules: read when a new layout size decides on a reload.
                case "scaleByDensity":
                    view.scaleByDensity = (Boolean) value;
                    break;
                case "exactSizeMatch":
                    view.exactSizeMatch = (Boolean) value;
                    break;
                case "sizeLocked":
                    view.sizeLocked = (Boolean) value;
                    break;
                case "fadeDuration":
                    view.fadeDuration = (int) toFloat(value);
                    break;
                case "fadeAlways":
                    view.fadeAlways = (Boolean) value;
                    break;
                case "fadeCacheLevel":
                    view.fadeCacheLevel = (String) value;
                    break;
                case "loadFlags":
                    view.loadFlags = (int) toFloat(value);
                    view.updateProgressTracking();
                    break;
                case "repeatCount":
                    view.repeatCount = (int) toFloat(value);
                    // A new count reaches the drawable on screen at once only when that drawable
                    // is an AnimatedImageDrawable.
                    if (view.getDrawable() instanceof AnimatedImageDrawable) {
                        view.applyRepeatCount((AnimatedImageDrawable) view.getDrawable());
                    }
                    break;
                case "pointerEvents":
                    // Web-style names map to the enum, so "box-none" becomes "BOX_NONE".
                    // Locale.ROOT keeps the upper-casing the same in every device locale.
                    view.pointerEvents = PointerEvents.valueOf(((String) value).toUpperCase(Locale.ROOT).replace('-', '_'));
                    break;
                case "hitSlopRect": {
                    Map<String, Object> slop = (Map<String, Object>) value;
                    // Each side is given in dp and becomes rounded pixels. A missing side becomes
                    // 0, and a null map removes the hit slop.
                    view.hitSlopRect = slop == null ? null : new Rect(px(slop.get("left")), px(slop.get("top")), px(slop.get("right")), px(slop.get("bottom")));
                    break;
                }
                case "baseAlpha":
                    view.baseAlpha = toFloat(value);
                    view.updateAlpha();
                    break;
                case "useAlphaFade":
                    view.useAlphaFade = (Boolean) value;
                    view.updateAlpha();
                    break;
                case "clipDrawingRect":
                    view.clipDrawingRect = (Boolean) value;
                    view.invalidate();
                    break;
                case "measuredWidth":
                    view.measuredWidth = toFloat(value);
                    break;
                case "measuredHeight":
                    view.measuredHeight = toFloat(value);
                    break;
                default:
                    // paddingLeft, paddingBlockStart, ...: a style padding per edge, in dp.
                    if (name.startsWith("padding")) {
                        // The suffix after "padding" becomes an enum name: "paddingBlockStart"
                        // gives "BlockStart", then "Block_Start", then "BLOCK_START". Plain
                        // "padding" gives an empty suffix and so LogicalEdge.ALL.
                        String edge = name.substring(7).replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase(Locale.ROOT);
                        // A null value is passed on as null for that edge; other values go through
                        // as floats.
                        BoxStyles.setPadding(view, edge.isEmpty() ? LogicalEdge.ALL : LogicalEdge.valueOf(edge), value == null ? null : toFloat(value));
                        view.updatePaddingForDirection();
                    }
                    break;
            }
        }
        view.loadSource(this, view.requestManager);
    }

    public void updateState(PriveNoView view, StateWrapper state) {
        // The new state holder replaces the old one. The reported size is zeroed before
        // reportLayoutState runs, so that call starts from no reported size for the new holder.
        view.layoutStateUpdater = state;
        view.reportedWidth = 0f;
        view.reportedHeight = 0f;
        view.reportLayoutState();
    }

    public void onDropViewInstance(PriveNoView view) {
        // isReleased is set first, so updateProgressTracking runs for a view already marked
        // released.
        view.isReleased = true;
        view.updateProgressTracking();
        // React Native detaches a view before it drops it: such a view clears its request now.
        if (!view.isAttachedToWindow()) {
            view.clearRequest(view.requestManager);
        }
    }

    private static float toFloat(Object value) {
        return ((Number) value).floatValue();
    }

    private static int px(Object dp) {
        // At density 2, 10 dp gives 20 px, and 10.3 dp gives 21 px after rounding 20.6.
        return dp == null ? 0 : Math.round(PixelUtil.toPixelFromDIP(toFloat(dp)));
    }

    public static void trackProgress(String key, PriveNoView view) {
        // There is one set per key, created on first use; adding the same view twice leaves one
        // entry.
        progress.computeIfAbsent(key, k -> new HashSet<>()).add(view);
    }

    public static void untrackProgress(String key, PriveNoView view) {
        Set<PriveNoView> views = progress.get(key);
        // When a view leaves and its set becomes empty, the key is removed. An unknown key, or a
        // view not in the set, changes nothing.
        if (views != null && views.remove(view) && views.isEmpty()) {
            progress.remove(key);
        }
    }

    /** The clock progress events are spaced by (ms). */
    public static long progressStep() {
        return SystemClock.uptimeMillis();
    }

    /**
     * Called by the pipeline's http reads (any thread): each view tracking the key whose load is
     * under way gets onPriveNoProgress {loaded, total}, at most every 50 ms and always for the
     * last bytes (loaded == total; a body without a Content-Length ends with its length as total).
     */
    public static void onProgress(String key, long loaded, long total) {
        // Posting moves the whole step to the main thread, whatever thread the read ran on. A key
        // with no views when the runnable runs sends nothing.
        main.post(() -> {
            Set<PriveNoView> views = progress.get(key);
            if (views == null) {
                return;
            }
            long step = progressStep();
            // The set is copied before the loop, so it may change while events go out without
            // breaking the iteration.
            for (PriveNoView view : new ArrayList<>(views)) {
                // A view whose load has ended gets none (another read of its URL may still run).
                if (!view.hasLoadingState || loaded != total && step - view.lastProgressStep < 50) {
                    continue;
                }
                view.lastProgressStep = step;
                // This is the fraction done: 256 of 1024 bytes gives 0.25. A total of 0 or below
                // gives 0 instead of being divided by.
                view.progressValue = total > 0 ? loaded / (double) total : 0;
                WritableMap event = Arguments.createMap();
                event.putDouble("loaded", loaded);
                event.putDouble("total", total);
                EventEmitter.emit(view, "onPriveNoProgress", event);
            }
        });
    }
}
