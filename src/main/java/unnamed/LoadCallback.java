/*
 * Remembers the view's load generation at the time it was created. Both methods do nothing once
 * the view has moved on. Otherwise they update the view's loaded request, sizes and loading and
 * error flags, refresh accessibility and report the image size.
 */
package unnamed;

import com.priveno.PriveNoView;

// Tells the view how a load of its current generation ended: sizes and state on success, the
// failed state otherwise. Results of older generations are dropped.
public final class LoadCallback {
    public final PriveNoView view;
    public final int generation;

    public LoadCallback(PriveNoView view, int generation) {
        this.view = view;
        this.generation = generation;
    }

    /**
     * size: the source's pixel size; rendered: the decoded bitmap's; requested: the target's.
     * fallback: the request failed and its error request brought back the old image, so no
     * size change reloads it again until the next full load.
     */
    public void onLoaded(int[] size, boolean fromCache, int[] rendered, int[] requested, boolean fallback) {
        // A newer load has changed loadGeneration, so this older result must not overwrite the
        // newer state.
        if (generation != view.loadGeneration) {
            return;
        }
        view.loadedRequest = view.currentRequest;
        view.renderedWidth = rendered[0];
        view.renderedHeight = rendered[1];
        // The thumbnail size uses each requested dimension when it is positive, else the rendered
        // one. For example, requested {0, 300} with rendered {200, 150} gives 200x300.
        view.thumbnailWidth = requested[0] > 0 ? requested[0] : rendered[0];
        view.thumbnailHeight = requested[1] > 0 ? requested[1] : rendered[1];
        view.hasLoadingState = false;
        view.hasErrorState = false;
        view.updateAccessibility();
        view.applyScaleTypeState();
        view.onImageSizeLoaded(size, fromCache);
        view.suppressLoad = fallback;
    }

    public void onFailed() {
        if (generation != view.loadGeneration) {
            return;
        }
        view.hasLoadingState = false;
        view.hasErrorState = true;
        view.updateAccessibility();
        // On failure the view is told that no size is known.
        view.onImageSizeLoaded(null, false);
    }
}
