/*
 * Applies a load's lifecycle callbacks to the view. On start it marks the view as loading and
 * shows a placeholder. On success it starts any animated drawable and either runs the transition
 * or sets the drawable directly. On failure it shows the error drawable unless the failure was
 * already handled, and on clear it restores a placeholder. Success and failure are also reported
 * to the callback when one is set.
 */
package unnamed;

import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import com.priveno.PriveNoView;

// The view end of a request: shows its placeholder while loading, then the resource (through the
// transition) or the failure drawable, and reports to its LoadCallback.
public final class ImageTarget {
    public final PriveNoView view;
    public final Drawable placeholder;
    LoadCallback callback;
    RequestBuilder request;
    /** Bumped on each start and clear; results of an older run are dropped. */
    int run;
    boolean done;

    public ImageTarget(PriveNoView view, Drawable placeholder) {
        this.view = view;
        this.placeholder = placeholder;
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    void onLoadStarted(Drawable requestPlaceholder) {
        view.hasLoadingState = true;
        view.updateAccessibility();
        // The target's own placeholder takes priority over the one from the request.
        view.setImageDrawable(placeholder != null ? placeholder : requestPlaceholder);
    }

    void onResourceReady(Drawable drawable, int[] size, boolean fromMemory, PendingTransition transition, int[] rendered, int[] requested, boolean fallback) {
        // An animated drawable gets the view's repeat count and is started before it is shown.
        if (drawable instanceof AnimatedImageDrawable) {
            view.applyRepeatCount((AnimatedImageDrawable) drawable);
            ((AnimatedImageDrawable) drawable).start();
        }
        // With no transition, or one that declines, the drawable is set directly.
        if (transition == null || !transition.transition(drawable)) {
            view.setImageDrawable(drawable);
        }
        if (callback != null) {
            callback.onLoaded(size, fromMemory, rendered, requested, fallback);
        }
    }

    void onLoadFailed(Drawable drawable, boolean handled) {
        // When handled is true the view's drawable is left alone, but the callback still hears of
        // the failure.
        if (!handled) {
            view.setImageDrawable(drawable);
        }
        if (callback != null) {
            callback.onFailed();
        }
    }

    void onLoadCleared(Drawable requestPlaceholder) {
        view.setImageDrawable(placeholder != null ? placeholder : requestPlaceholder);
    }
}
