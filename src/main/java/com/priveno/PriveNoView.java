package com.priveno;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Base64;
import android.util.LruCache;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.Objects;
import java.util.WeakHashMap;

import unnamed.CenterInside;
import unnamed.AnimationRepeats;
import unnamed.PointerEvents;
import unnamed.BlurTransformation;
import unnamed.RequestManager;
import unnamed.DebugLog;
import unnamed.AnimatedFrameDrawable;
import unnamed.GlideUrl;
import unnamed.ThemedReactContext;
import unnamed.EventEmitter;
import unnamed.FadeTransitionFactory;
import unnamed.FocalCropTransformation;
import unnamed.RequestOptions;
import unnamed.FitCenter;
import unnamed.DownsampleStrategy;
import unnamed.ImageTarget;
import unnamed.BitmapTransformation;
import unnamed.KeyedDownsampleStrategy;
import unnamed.LoadCallback;
import unnamed.BoxStyles;
import unnamed.PixelUtil;
import unnamed.PendingSizeLoad;
import unnamed.PendingTransition;
import unnamed.PlaceholderDecoder;
import unnamed.ProgressKeys;
import unnamed.GenericTransitionOptions;
import unnamed.ReactHitSlopView;
import unnamed.ResizeOptions;
import unnamed.RequestBuilder;
import unnamed.SizeUtils;
import unnamed.SizeWaiter;
import unnamed.SourceEntry;
import unnamed.SourceResolver;
import unnamed.TrackedSource;
import unnamed.MultiTransformation;
import unnamed.ReactPointerEventsView;
import unnamed.ViewAction;
import unnamed.BaseImageView;
import unnamed.TransitionOptions;
import unnamed.LogicalEdge;
import unnamed.StateWrapper;
import unnamed.TransitionFactory;
import unnamed.DrawableTransitionOptions;
import unnamed.CenterCrop;

/**
 * Serves the React pointer-events and hit-slop interfaces straight from the pointerEvents and
 * hitSlopRect fields.
 */
public final class PriveNoView extends BaseImageView implements ReactPointerEventsView, ReactHitSlopView {
    public static final int DEFAULT_FLAGS = 0;
    public final Paint bitmapPaint;
    /**
     * The constructor gives this paint the PorterDuff ADD mode. During a cross-fade in
     * drawImageLayers, the new image layer drawn at alpha is summed onto the previous content
     * drawn at 255 minus alpha.
     */
    public final Paint overlayPaint = new Paint();
    public final RectF tempRectF;
    public final RequestManager requestManager;
    public ImageView.ScaleType scaleType;
    public boolean wasDetached = false;
    @Nullable public RequestBuilder pendingRequest;
    /**
     * Compared by identity with currentRequest in shouldReloadImage and loadSource. Only when both
     * refer to the same object is the finished load treated as current enough to be re-rendered at
     * a new size.
     */
    @Nullable public RequestBuilder loadedRequest;
    @Nullable public RequestBuilder currentRequest;
    /**
     * Concatenated after the padding translation in drawWithAlpha when the previous overlay is
     * drawn; cleared together with overlayDrawable on a size change and in releaseResources.
     */
    public Matrix overlayMatrix;
    public Matrix imageMatrix;
    @Nullable public Object currentSource;
    @Nullable public Drawable fallbackDrawable;
    @Nullable public Drawable overlayDrawable;
    /**
     * Snapshot of scaleType, resizeEnabled and forceOriginalSize, taken in applyScaleTypeState.
     * updateScaleType and updateImageMatrix read these copies, so a prop change affects drawing
     * only once it has been applied.
     */
    public ImageView.ScaleType appliedScaleType;
    public boolean appliedResizeEnabled;
    public boolean appliedForceOriginalSize;
    /**
     * focusX and focusY are the share of leftover space placed before the image, so 0.5 centres
     * it; offsetX and offsetY are extra pixel shifts. isDefaultFocus treats exactly (0.5, 0.5, 0,
     * 0) as the default.
     */
    public float focusX;
    public float offsetX;
    public float focusY;
    public float offsetY;
    public boolean drawableIsPlaceholder;
    /**
     * Decoded image size stored by onImageSizeLoaded, or 0 while unknown. isSampleSizeValid,
     * isNearTargetSize and the matrix code all return early or fall back when it is not positive.
     */
    public int sourceWidth;
    public int sourceHeight;
    public boolean sampleSizeFromCache;
    public boolean suppressLoad;
    /**
     * Copy of primaryScale taken when the size arrives; getDensityScale divides the display
     * density by it.
     */
    public double lastDensityScale;
    /**
     * Set in loadSource from the chosen source's scale, clamped below at 0.01. primaryScale is
     * used when the scale is a density, and secondaryScale when it is not and several sources
     * exist; otherwise each is 1.0.
     */
    public double primaryScale;
    public double secondaryScale;
    /**
     * 0 turns off reporting the image size to layout. isAspectRatioFit checks the height against
     * the width when this is 2 and the width against the height when it is 1. isCollapsedByLayout
     * tests bit values 1 and 2 separately.
     */
    public int resizeMode;
    /**
     * layoutWidth and layoutHeight are the image size in layout units from onImageSizeLoaded;
     * reported* hold the last values sent by reportLayoutState. measured* count as known only when
     * both are positive, and isLayoutMatchingTarget compares them with layout* within 0.01.
     */
    public float layoutWidth;
    public float layoutHeight;
    public float reportedWidth;
    public float reportedHeight;
    public float measuredWidth;
    public float measuredHeight;
    public boolean needsReload = false;
    @Nullable public String debugTag;
    public boolean forceOriginalSize;
    public boolean resizeEnabled;
    public float borderRadius;
    /**
     * Requests to re-run the last loaded request with fresh options, which loadSource consumes
     * only while needsReload is false. updateLoadTrigger sets needsReloadForCrop.
     */
    public boolean needsReloadForRender;
    public boolean needsReloadForSize;
    public boolean needsReloadForCrop;
    public boolean renderPending;
    public boolean isReload;
    public boolean keepProgress;
    /**
     * Incremented for each new or re-rendered load; loadInto and PendingSizeLoad capture the
     * current value for their callbacks.
     */
    public int loadGeneration;
    /**
     * Passed as an override size to the cache-only request in buildThumbnailRequest, and compared
     * with the snapped draw size in shouldReloadImage.
     */
    public int thumbnailWidth;
    public int thumbnailHeight;
    public int progressCount;
    public int progressBatch;
    /**
     * When sizeLocked or exactSizeMatch is set, updateImageMatrix skips its focal centre-crop
     * path; all three flags also steer the branches of shouldReloadImage.
     */
    public boolean sizeLocked;
    /**
     * Written by createRequestOptions to record whether the last request was downgraded to
     * FIT_CENTER or CENTER_INSIDE.
     */
    public boolean centerCropLayout;
    public boolean exactSizeMatch;
    public boolean centerInsideLayout;
    public boolean scaleByDensity;
    /**
     * Size of the rendered bitmap. isSampleSizeValid and shouldReloadImage accept a difference of
     * up to 1 px from the size they expect.
     */
    public int renderedWidth;
    public int renderedHeight;
    /**
     * Set when requestLayoutUpdate posts its ViewAction; while it is true, no second action is
     * posted.
     */
    public boolean layoutPending;
    @Nullable public SizeWaiter pendingLoad;
    public AnimatedFrameDrawable ringDrawable;
    /**
     * While non-null, drawImageLayers takes its fade paths instead of a plain super.onDraw.
     */
    public ValueAnimator fadeAnimator;
    /**
     * Last padding applied by updatePaddingForDirection, kept so setPadding and the reload check
     * run only on a real change.
     */
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public SourceEntry source = null;
    @Nullable public PriveNoViewManager viewManager;
    @Nullable public Drawable errorDrawable = null;
    public PointerEvents pointerEvents = PointerEvents.AUTO;
    public Rect hitSlopRect;
    public boolean clipDrawingRect = false;
    /**
     * Snapshot of earlier content drawn behind the new image during a fade. It is recycled on size
     * change or release because it was sized for the old bounds.
     */
    public Bitmap placeholderBitmap;
    public boolean useAlphaFade = true;
    public float baseAlpha = 1f;
    /**
     * Either flag makes the view screen-reader focusable through updateAccessibility and
     * onInitializeAccessibilityNodeInfo.
     */
    public boolean hasLoadingState = false;
    public boolean hasErrorState = false;
    public boolean lastAccessibilityFocus = false;
    public StateWrapper layoutStateUpdater;
    @Nullable public Object lastSourceId;

    public SourceEntry[] sources = null;
    public boolean sourcesChanged = false;
    /**
     * -1 means no entry of a multi-source list is chosen yet; updateDrawable then has no
     * placeholder key to show.
     */
    public int currentSourceIndex = -1;

    /**
     * loadPending blocks repeat deferrals while a DeferredLoad is posted. When loadRetried is set,
     * a zero-size view loads anyway. loadForSize marks a load started by tryStartLoadFromSize and
     * becomes startLoad's earlyLoad.
     */
    public boolean loadPending = false;
    public boolean loadRetried = false;
    public boolean loadForSize = false;
    @Nullable public String defaultUri = null;
    @Nullable public Drawable placeholderDrawable = null;
    /**
     * Memo keys for updateDrawable. currentDrawableKey is the placeholder key now held in
     * placeholderDrawable, and failedKey is the last key that failed to decode, so neither is
     * decoded again.
     */
    @Nullable public String currentDrawableKey = null;
    @Nullable public String failedKey = null;
    public SourceEntry fallbackSource = null;
    /**
     * When set, updateDrawable shows this drawable in place of any decoded placeholder.
     */
    @Nullable public BitmapDrawable overrideDrawable = null;
    @Nullable public PendingTransition pendingTransition = null;
    public boolean awaitingSize = false;
    /**
     * Bit value 2 enables progress tracking in updateProgressTracking.
     */
    public int loadFlags;
    /**
     * -1 keeps the count stored for the drawable; otherwise applyRepeatCount converts this play
     * count to a repeat count.
     */
    public int repeatCount = -1;
    public boolean isReleased = false;
    /**
     * Fade duration in milliseconds handed to FadeTransitionFactory; 0 disables the fade in
     * startLoad. fadeAlways keeps the fade even when a previous request exists.
     */
    public int fadeDuration = 0;
    public boolean fadeAlways = false;
    public String fadeCacheLevel = "memory";
    public final Rect tempRect = new Rect();
    /**
     * Progress of the cross-fade from 0 to 1; drawImageLayers turns it into a 0..255 alpha.
     */
    public float overlayAlpha = 1f;

    /**
     * Key under which the view is registered with PriveNoViewManager for progress; null while not
     * tracked.
     */
    @Nullable public String progressKey;
    public long lastProgressStep;
    @Nullable public GlideUrl progressTracker;
    public double progressValue;

    /**
     * Starts with FIT_CENTER for both the live and applied scale type, centred focus, unit scales,
     * resizing on and original size off.
     */
    public PriveNoView(ThemedReactContext context, RequestManager requestManager) {
        super(context);
        // FILTER_BITMAP_FLAG smooths placeholderBitmap when drawImageLayers stretches it to the
        // view bounds.
        this.bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        this.overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        this.tempRectF = new RectF();
        this.appliedScaleType = this.scaleType = ScaleType.FIT_CENTER;
        this.appliedResizeEnabled = true;
        this.appliedForceOriginalSize = false;
        this.focusX = 0.5f;
        this.offsetX = 0f;
        this.focusY = 0.5f;
        this.offsetY = 0f;
        this.drawableIsPlaceholder = false;
        this.sourceWidth = 0;
        this.sourceHeight = 0;
        this.sampleSizeFromCache = false;
        this.suppressLoad = false;
        this.lastDensityScale = 1.0;
        this.primaryScale = 1.0;
        this.secondaryScale = 1.0;
        this.resizeMode = 0;
        this.layoutWidth = 0;
        this.layoutHeight = 0;
        this.reportedWidth = 0;
        this.reportedHeight = 0;
        this.measuredWidth = 0;
        this.measuredHeight = 0;
        this.needsReload = false;
        this.forceOriginalSize = false;
        this.resizeEnabled = true;
        this.borderRadius = 0f;
        this.needsReloadForRender = false;
        this.needsReloadForSize = false;
        this.needsReloadForCrop = false;
        this.renderPending = false;
        this.isReload = false;
        this.keepProgress = false;
        this.loadGeneration = 0;
        this.thumbnailWidth = 0;
        this.thumbnailHeight = 0;
        this.progressCount = 0;
        this.progressBatch = 0;
        this.sizeLocked = false;
        this.centerCropLayout = false;
        this.exactSizeMatch = false;
        this.centerInsideLayout = false;
        this.scaleByDensity = false;
        this.renderedWidth = 0;
        this.renderedHeight = 0;
        this.layoutPending = false;
        this.requestManager = requestManager;
        DebugLog.attach(context);
        // With cropToPadding on, drawWithAlpha clips to the padding box and the opaque-cover test
        // in drawImageLayers measures against it.
        setCropToPadding(true);
    }

    /**
     * Builds the request options for a source: a downsample strategy keyed by
     * String.valueOf(intendedSource), a crop or fit transformation and an optional
     * BlurTransformation when borderRadius is positive. Its pixel argument is density over
     * primaryScale, so density 3 with scale 2 gives 1.5. With forceOriginalSize, no downsampling
     * or transformation applies except the optional blur. It also writes centerCropLayout and
     * centerInsideLayout as side effects.
     */
    public final RequestOptions createRequestOptions(Object intendedSource) {
        BlurTransformation blur = null;
        if (borderRadius > 0) {
            float blurPx = (float) (getResources().getDisplayMetrics().density / primaryScale);
            blur = new BlurTransformation(borderRadius, scaleType, blurPx);
        }
        RequestOptions options;
        if (forceOriginalSize) {
            centerCropLayout = false;
            centerInsideLayout = false;
            options = new RequestOptions();
            options = options.downsample(new KeyedDownsampleStrategy(DownsampleStrategy.NONE, DownsampleStrategy.NONE, String.valueOf(intendedSource)));
            options = options.dontTransform();
            if (blur != null) {
                options = options.optionalTransform(blur);
            }
        } else {
            boolean shouldPadCenterCrop = false;
            // Only in auto-size mode with CENTER_CROP. A view with no known size and under 2 px on
            // either side gets FIT_CENTER; otherwise it gets FIT_CENTER only when its shape
            // already matches the image ratio per isAspectRatioFit, since cropping then has
            // nothing to trim.
            if (resizeMode != 0 && scaleType == ScaleType.CENTER_CROP) {
                int contentWidth = getContentWidth();
                int contentHeight = getContentHeight();
                if (!hasKnownSize() && ((contentWidth < 2 ? 0 : contentWidth) <= 0 || (contentHeight < 2 ? 0 : contentHeight) <= 0)) {
                    shouldPadCenterCrop = true;
                } else {
                    shouldPadCenterCrop = isAspectRatioFit();
                }
            }
            boolean isCropLike = resizeEnabled && (scaleType == ScaleType.CENTER_CROP || scaleType == ScaleType.FIT_CENTER);
            // Fall back to center-inside while the view has no usable size yet.
            boolean centerInsideLayoutCandidate = (isEmptyLayout()
                || resizeMode == 0 && isLaidOut() && (getContentWidth() <= 0 || getContentHeight() <= 0) && isCropLike)
                && scaleType != ScaleType.CENTER;
            // Example: resizeMode 1, no measured size and a 1x1 content box make isEmptyLayout
            // true, so FIT_CENTER becomes CENTER_INSIDE. CENTER is never replaced.
            ScaleType compatScaleType = centerInsideLayoutCandidate
                ? ScaleType.CENTER_INSIDE
                : shouldPadCenterCrop ? ScaleType.FIT_CENTER : scaleType;
            centerCropLayout = shouldPadCenterCrop;
            centerInsideLayout = centerInsideLayoutCandidate;

            // The blur was built for the requested scale type, so it is rebuilt for the
            // substituted one.
            if ((shouldPadCenterCrop || centerInsideLayoutCandidate) && blur != null) {
                float blurPx = (float) (getResources().getDisplayMetrics().density / primaryScale);
                blur = new BlurTransformation(borderRadius, compatScaleType, blurPx);
            }

            DownsampleStrategy noResize = SizeUtils.noDownsample;
            DownsampleStrategy resizeStrategy;
            if (compatScaleType == null) {
                resizeStrategy = DownsampleStrategy.DEFAULT;
            } else {
                // Maps the scale type to a downsampler: CENTER_CROP fills with CENTER_OUTSIDE,
                // FIT_XY shares CENTER_INSIDE and the FIT_* types share FIT_CENTER. CENTER uses
                // SizeUtils.noDownsample and any other type uses the default.
                switch (compatScaleType) {
                    case CENTER_CROP:
                        resizeStrategy = DownsampleStrategy.CENTER_OUTSIDE;
                        break;
                    case CENTER_INSIDE:
                    case FIT_XY:
                        resizeStrategy = DownsampleStrategy.CENTER_INSIDE;
                        break;
                    case FIT_CENTER:
                    case FIT_START:
                    case FIT_END:
                        resizeStrategy = DownsampleStrategy.FIT_CENTER;
                        break;
                    case CENTER:
                        resizeStrategy = noResize;
                        break;
                    default:
                        resizeStrategy = DownsampleStrategy.DEFAULT;
                        break;
                }
            }

            // When resizing is off, the no-downsample strategy is used while the mapped one is
            // still passed alongside. A null source is keyed as the string "null".
            KeyedDownsampleStrategy resizeOption = new KeyedDownsampleStrategy(resizeEnabled ? resizeStrategy : noResize, resizeStrategy, String.valueOf(intendedSource));
            // A focal crop replaces the plain centre crop only for a real CENTER_CROP that was not
            // downgraded, with a non-default focus and resizing on.
            FocalCropTransformation focalCrop = (!shouldPadCenterCrop
                && !centerInsideLayoutCandidate
                && scaleType == ScaleType.CENTER_CROP
                && !isDefaultFocus()
                && !forceOriginalSize
                && resizeEnabled)
                ? new FocalCropTransformation(focusX, offsetX, focusY, offsetY)
                : null;

            BitmapTransformation baseTransformation = null;
            options = new RequestOptions();
            // Transformations are applied only when resizing is on; CENTER and MATRIX get none.
            if (compatScaleType != null && resizeEnabled) {
                switch (compatScaleType) {
                    case CENTER_CROP:
                        if (focalCrop != null) {
                            options = options.transform(focalCrop, false);
                            baseTransformation = focalCrop;
                            break;
                        }
                        options = options.optionalCenterCrop();
                        baseTransformation = new CenterCrop();
                        break;
                    case CENTER_INSIDE:
                    case FIT_XY:
                        options = options.optionalCenterInside();
                        baseTransformation = new CenterInside();
                        break;
                    case FIT_CENTER:
                    case FIT_START:
                    case FIT_END:
                        options = options.optionalFitCenter();
                        baseTransformation = new FitCenter();
                        break;
                    default:
                        break;
                }
            }

            // When a base transformation exists, it and the blur run as one MultiTransformation in
            // that order.
            if (blur != null) {
                if (baseTransformation == null) {
                    options = options.optionalTransform(blur);
                } else {
                    options = options.optionalTransform(new MultiTransformation(baseTransformation, blur));
                }
            }
            options = options.downsample(resizeOption);
            // Without a blur, CENTER_INSIDE and CENTER pass density over primaryScale to the
            // resizer, for example 2.625 on a density-2.625 screen at scale 1.
            if ((compatScaleType == ScaleType.CENTER_INSIDE || compatScaleType == ScaleType.CENTER) && blur == null) {
                double scale = getResources().getDisplayMetrics().density / primaryScale;
                options = options.set(ResizeOptions.DENSITY_SCALE, (float) scale);
                options = options.set(ResizeOptions.CENTER_INSIDE, compatScaleType == ScaleType.CENTER_INSIDE);
            }
        }

        // Blurred requests are built with dontAnimate.
        return blur != null ? options.dontAnimate() : options;
    }

    /**
     * Posts ViewAction code 1 so the work runs on a later pass of the UI message loop, not inside
     * the current call.
     */
    public final void scheduleLayoutUpdate() {
        post(new ViewAction(this, 1));
    }

    /**
     * With useAlphaFade the view always takes baseAlpha. Otherwise it is hidden when rotated
     * edge-on or beyond on either axis: rotationY 120 or exactly 90 gives alpha 0, while -90 keeps
     * baseAlpha.
     */
    public final void updateAlpha() {
        if (useAlphaFade) {
            setAlpha(baseAlpha);
            return;
        }

        float rotationX = getRotationX();
        float rotationY = getRotationY();
        boolean hasDepth = (rotationX < -90f || rotationX >= 90f) || (rotationY < -90f || rotationY >= 90f);
        setAlpha(hasDepth ? 0f : baseAlpha);
    }

    /**
     * The first call always counts as a change; later calls compare the arrays element by element.
     * Only lists of zero or one entry set source directly, one entry giving that entry and none
     * giving null. Longer lists wait for loadSource to pick an entry. updateDrawable runs even
     * when nothing changed.
     */
    public final void setSources(@Nullable SourceEntry[] value) {
        boolean changed = !sourcesChanged || !Arrays.equals(value, sources);
        sources = value;
        if (changed) {
            sourcesChanged = true;
            needsReload = true;
            currentSourceIndex = -1;
            if (getMultipleSources() == null) {
                source = value != null && value.length == 1 ? value[0] : null;
            }
        }
        updateDrawable();
    }

    /**
     * A single-entry list is treated as a plain source, so this returns non-null only for two or
     * more entries.
     */
    public final SourceEntry[] getMultipleSources() {
        SourceEntry[] value = sources;
        if (value != null && value.length > 1) {
            return value;
        }
        return null;
    }

    /**
     * Returns an immutable copy of the bitmap now shown, so it can stand in while a new request
     * loads. It returns null when the request is memory-cacheable, when the current drawable is
     * not a BitmapDrawable, when the bitmap is missing or recycled, or when copying fails. A null
     * config falls back to ARGB_8888.
     */
    public final BitmapDrawable getPlaceholderFromCache(RequestBuilder request) {
        if (request.isMemoryCacheable()) {
            return null;
        }

        Drawable current = getDrawable();
        if (!(current instanceof BitmapDrawable)) {
            return null;
        }

        Bitmap bitmap = ((BitmapDrawable) current).getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        Bitmap.Config config = bitmap.getConfig();
        Bitmap copy = bitmap.copy(config != null ? config : Bitmap.Config.ARGB_8888, false);
        if (copy == null) {
            return null;
        }
        BitmapDrawable result = new BitmapDrawable(getResources(), copy);
        if (forceOriginalSize) {
            result.setFilterBitmap(false);
        }
        return result;
    }

    public final boolean isLayoutMatchingTarget() {
        return hasKnownSize() && Math.abs(measuredWidth - layoutWidth) < 0.01f && Math.abs(measuredHeight - layoutHeight) < 0.01f;
    }

    /**
     * Checks that the rendered bitmap matches the source size, scaled by density when
     * scaleByDensity is set, after the SizeUtils.sampleScale factor for that pixel count, within 1
     * px per side. An unknown source size fails.
     */
    public final boolean isSampleSizeValid() {
        if (sourceWidth <= 0 || sourceHeight <= 0) {
            return false;
        }
        float densityScale = scaleByDensity ? getDensityScale() : 1;
        float scaledWidth = sourceWidth * densityScale;
        float scaledHeight = sourceHeight * densityScale;
        float scale = SizeUtils.sampleScale(scaledWidth * scaledHeight);
        return Math.abs(renderedWidth - Math.round(scaledWidth * scale)) <= 1 && Math.abs(renderedHeight - Math.round(scaledHeight * scale)) <= 1;
    }

    /**
     * Scores each entry as |1 - pixels / target|, where pixels is width x height x scale squared.
     * For a 200x100 box, an entry 400x200 at scale 1 scores |1 - 80000/20000| = 3, while 100x50 at
     * scale 2 scores 0 and wins. Null entries are skipped, and a tie keeps the earlier index. With
     * no usable target the score is minus the pixel count, so the largest entry wins.
     */
    public final int selectBestSourceIndex() {
        SourceEntry[] list = getMultipleSources();
        if (list == null) {
            return -1;
        }

        double requiredWidth = Math.max(0, getContentWidth());
        double requiredHeight = Math.max(0, getContentHeight());
        boolean autoSize = isCollapsedByLayout();
        int contentWidth = getContentWidth();
        boolean preserveWidth = (contentWidth < 2 ? 0 : contentWidth) > 0;
        int selected = -1;
        double bestScore = Double.MAX_VALUE;

        for (int index = 0; index < list.length; ++index) {
            SourceEntry candidate = list[index];
            if (candidate == null) {
                continue;
            }
            double sourceWidth = candidate.width;
            double sourceHeight = candidate.height;
            double densityScale = candidate.scale;
            double sourcePixels = densityScale * (sourceWidth * sourceHeight * densityScale);
            double target = requiredWidth * requiredHeight;
            // When one side is collapsed waiting for the image ratio, the target is the area the
            // entry would fill at its own ratio. A width of 200 with a 400x300 entry gives 200 x
            // 200 x 300 / 400 = 30000.
            if (autoSize && sourceWidth > 0 && sourceHeight > 0) {
                target = preserveWidth
                    ? requiredWidth * requiredWidth * sourceHeight / sourceWidth
                    : requiredHeight * requiredHeight * sourceWidth / sourceHeight;
            }
            double score = target > 0 ? Math.abs(1 - sourcePixels / target) : -sourcePixels;
            if (selected < 0 || score < bestScore) {
                selected = index;
                bestScore = score;
            }
        }

        return selected;
    }

    /**
     * Applies the request options, then clones the request before any transition, thumbnail or
     * listener is added. loadInto records that bare clone as currentRequest, which
     * shouldReloadImage and loadSource later compare with loadedRequest.
     */
    public final void startLoad(RequestBuilder request, @Nullable Object source, @Nullable PriveNoSource fallbackSource, @Nullable RequestBuilder cachedRequest, @Nullable Drawable cachedDrawable, boolean earlyLoad) {
        request = request.clone().apply(createRequestOptions(source));
        RequestBuilder cachedTarget = request.clone();

        // Without a source, the previous image is neither reused as placeholder nor kept as
        // loadedRequest.
        if (source == null) {
            cachedDrawable = null;
            this.loadedRequest = null;
        }
        Drawable placeholder = cachedDrawable;

        // A cache-only thumbnail of the previous request is added only when a previous request
        // exists and no bitmap copy of it was supplied.
        boolean thumbnailEnabled = cachedRequest != null && source != null && placeholder == null;
        boolean hasCachedRequest = cachedRequest != null && source != null;
        // The fade runs only for a positive duration, not for a size-driven early load, and either
        // when no previous request exists or when fadeAlways is set.
        boolean fadeFirst = this.fadeDuration > 0 && !earlyLoad && (!hasCachedRequest || this.fadeAlways);
        if (fadeFirst) {
            FadeTransitionFactory transition = new FadeTransitionFactory(this, this.fadeDuration, this.fadeCacheLevel, fallbackSource != null && fallbackSource.isWebCache());
            TransitionOptions transitionOptions = new DrawableTransitionOptions();
            transitionOptions.transitionFactory = transition;
            request = request.transition(transitionOptions);
        }

        if (thumbnailEnabled) {
            request = request.thumbnail(this.buildThumbnailRequest(cachedRequest));
        }

        if (fallbackSource != null) {
            PriveNoRequestListener listener = new PriveNoRequestListener(fallbackSource, thumbnailEnabled, true);
            request.listener(listener);
        }

        String phase = earlyLoad ? "source-for-size" : "source";

        this.loadInto(cachedTarget, request, placeholder, false, phase);
    }

    /**
     * Only for multi-source lists with a positive content size and a manager, and with no reload
     * or deferred load already pending. If the best entry differs from the current one, it marks a
     * size-driven reload and posts ViewAction code 0. A true result tells callers a new load is
     * coming, so they skip requestLayoutUpdate.
     */
    public final boolean tryStartLoadFromSize() {
        if (getMultipleSources() == null || this.needsReload || this.loadPending || getContentWidth() <= 0 || getContentHeight() <= 0 || this.viewManager == null) {
            return false;
        }

        int bestIndex = selectBestSourceIndex();
        if (bestIndex == this.currentSourceIndex) {
            return false;
        }

        this.loadForSize = true;
        this.needsReload = true;
        post(new ViewAction(this, 0));
        return true;
    }

    /**
     * In RTL, start and end swap sides. Explicit left and right also swap unless React Native's
     * I18nUtil preference turns flipping off; a missing preference counts as on. Each side
     * resolves its padding through a chain of edges.
     */
    public final void updatePaddingForDirection() {
        boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        LogicalEdge leftStart = LogicalEdge.START;
        LogicalEdge left = LogicalEdge.LEFT;
        LogicalEdge rightStart = LogicalEdge.END;
        LogicalEdge right = LogicalEdge.RIGHT;
        if (isRtl) {
            Context context = getContext();
            SharedPreferences preferences = context.getSharedPreferences("com.facebook.react.modules.i18nmanager.I18nUtil", Context.MODE_PRIVATE);
            boolean flipLeftAndRight = preferences.getBoolean("RCTI18nUtil_makeRTLFlipLeftAndRightStyles", true);
            leftStart = LogicalEdge.END;
            rightStart = LogicalEdge.START;
            if (flipLeftAndRight) {
                left = LogicalEdge.RIGHT;
                right = LogicalEdge.LEFT;
            }
        }

        int nextLeft = this.resolvePadding(leftStart, left, LogicalEdge.HORIZONTAL);
        int nextTop = this.resolvePadding(LogicalEdge.BLOCK_START, LogicalEdge.TOP, LogicalEdge.BLOCK, LogicalEdge.VERTICAL);
        int nextRight = this.resolvePadding(rightStart, right, LogicalEdge.HORIZONTAL);
        int nextBottom = this.resolvePadding(LogicalEdge.BLOCK_END, LogicalEdge.BOTTOM, LogicalEdge.BLOCK, LogicalEdge.VERTICAL);
        if (nextLeft != this.paddingLeft || nextTop != this.paddingTop || nextRight != this.paddingRight || nextBottom != this.paddingBottom) {
            this.paddingLeft = nextLeft;
            this.paddingTop = nextTop;
            this.paddingRight = nextRight;
            this.paddingBottom = nextBottom;
            this.setPadding(nextLeft, nextTop, nextRight, nextBottom);
            // A new box may favour another source entry; otherwise the current image may need a
            // reload at the new size.
            if (!this.tryStartLoadFromSize()) {
                this.requestLayoutUpdate();
            }
        }
    }

    /**
     * Acts only in MATRIX scale type, which updateScaleType chooses. It fits the drawable into the
     * content box according to the applied scale type, focus and offsets, and resets the matrix
     * when either the drawable or the box has no size.
     */
    public final void updateImageMatrix() {
        if (this.getScaleType() != ScaleType.MATRIX) {
            return;
        }
        Drawable drawable = this.getDrawable();
        if (drawable == null) {
            return;
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        float contentWidth = (float) (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight());
        float contentHeight = (float) (this.getHeight() - this.getPaddingTop() - this.getPaddingBottom());
        Matrix matrix = this.imageMatrix;
        if (matrix == null) {
            matrix = this.imageMatrix = new Matrix();
        }

        if (intrinsicWidth <= 0 || intrinsicHeight <= 0 || contentWidth <= 0 || contentHeight <= 0) {
            matrix.reset();
            this.setImageMatrix(matrix);
            return;
        }

        // Focal centre crop of a loaded bitmap. For a 100x50 image in a 200x200 box the factor is
        // max(2, 4) = 4, giving 400x200 shifted by ((200 - 400) x 0.5, 0) = (-100, 0). Offsets are
        // not applied on this path.
        if (this.appliedScaleType == ScaleType.CENTER_CROP && !this.appliedForceOriginalSize && this.appliedResizeEnabled && !this.exactSizeMatch && !this.sizeLocked && drawable != this.placeholderDrawable && (drawable instanceof BitmapDrawable || drawable instanceof AnimatedFrameDrawable)) {
            float factor = Math.max(contentWidth / (float) intrinsicWidth, contentHeight / (float) intrinsicHeight);
            matrix.setScale(factor, factor);
            matrix.postTranslate(Math.round((contentWidth - (float) intrinsicWidth * factor) * this.focusX), Math.round((contentHeight - (float) intrinsicHeight * factor) * this.focusY));
            this.setImageMatrix(matrix);
            return;
        }

        // Target size: crop and fit types, or a placeholder standing in for a loaded image, scale
        // the drawable to the box. A bare placeholder keeps its intrinsic size. Otherwise the
        // known source size or the intrinsic size is scaled by density.
        boolean loadedPlaceholderRendering = drawable == this.placeholderDrawable && (this.currentDrawableKey != null || drawable == this.overrideDrawable);
        boolean shouldMapOriginalToTarget = this.appliedScaleType == ScaleType.CENTER_CROP || this.appliedScaleType == ScaleType.FIT_CENTER || loadedPlaceholderRendering;
        float targetWidth;
        float targetHeight;
        if (shouldMapOriginalToTarget) {
            float renderScale = Math.min(contentWidth / (float) intrinsicWidth, contentHeight / (float) intrinsicHeight);
            if (this.appliedScaleType == ScaleType.CENTER_CROP) {
                renderScale = Math.max(contentWidth / (float) intrinsicWidth, contentHeight / (float) intrinsicHeight);
            }
            targetWidth = (float) intrinsicWidth * renderScale;
            targetHeight = (float) intrinsicHeight * renderScale;
        } else if (drawable == this.placeholderDrawable) {
            targetWidth = (float) intrinsicWidth;
            targetHeight = (float) intrinsicHeight;
        } else if (this.sourceWidth > 0 && this.sourceHeight > 0) {
            targetWidth = this.getDensityScale() * (float) this.sourceWidth;
            targetHeight = this.getDensityScale() * (float) this.sourceHeight;
        } else {
            targetWidth = this.getDensityScale() * (float) intrinsicWidth;
            targetHeight = this.getDensityScale() * (float) intrinsicHeight;
        }

        float sizeScale = 1;
        // CENTER_INSIDE only shrinks. A 400x300 target in a 200x200 box gets min(1, 0.5, 0.667) =
        // 0.5, so 200x150 placed 25 px down at focus 0.5.
        if (this.appliedScaleType == ScaleType.CENTER_INSIDE) {
            sizeScale = Math.min(1, Math.min(contentWidth / targetWidth, contentHeight / targetHeight));
        }

        targetWidth *= sizeScale;
        targetHeight *= sizeScale;
        matrix.setScale(targetWidth / (float) intrinsicWidth, targetHeight / (float) intrinsicHeight);
        matrix.postTranslate(Math.round((contentWidth - targetWidth) * this.focusX + this.offsetX), Math.round((contentHeight - targetHeight) * this.focusY + this.offsetY));
        this.setImageMatrix(matrix);
    }

    /**
     * Chooses the placeholder key: the current entry's placeholder, else defaultUri, and none
     * while a multi-source list has no chosen index. It then decodes that key into a small bitmap,
     * memoised in PlaceholderDecoder.cache, and swaps it in only where no loaded image would be
     * hidden.
     */
    public final void updateDrawable() {
        int sourceIndex = this.getMultipleSources() == null ? 0 : this.currentSourceIndex;
        String uri;
        if (sourceIndex < 0) {
            uri = null;
        } else {
            SourceEntry entry = this.sources != null && sourceIndex < this.sources.length ? this.sources[sourceIndex] : null;
            String placeholder = entry != null ? entry.placeholder : null;
            uri = placeholder == null ? this.defaultUri : placeholder;
        }

        Drawable next;
        // The same key means the drawable already held is still right; a key that failed before
        // goes straight to the error drawable without decoding again.
        if (uri != null && uri.equals(this.currentDrawableKey)) {
            next = this.placeholderDrawable;
        } else if (uri != null && uri.equals(this.failedKey)) {
            next = this.errorDrawable;
            this.currentDrawableKey = null;
        } else {
            LruCache cache = PlaceholderDecoder.cache;
            Bitmap bitmap = null;
            // A data URI is decoded and shrunk so its longer side is 32 px, then box-blurred. A
            // 640x480 image gets scale 0.05, giving 32x24 with radius max(1, 0) x 2 + 1 = 3; an
            // 8x8 image is scaled up by 4 and gets radius 5.
            if (uri != null && uri.regionMatches(true, 0, "data:", 0, 5)) {
                bitmap = (Bitmap) cache.get(uri);
                if (bitmap == null) {
                    Bitmap decoded = PlaceholderDecoder.decodeDataUri(uri);
                    if (decoded != null) {
                        int decodedWidth = decoded.getWidth();
                        int decodedHeight = decoded.getHeight();
                        float scale = 32f / (float) Math.max(decodedWidth, decodedHeight);
                        int destWidth = Math.max(1, Math.round((float) decodedWidth * scale));
                        int destHeight = Math.max(1, Math.round((float) decodedHeight * scale));
                        bitmap = Bitmap.createScaledBitmap(decoded, destWidth, destHeight, true)
                            .copy(Bitmap.Config.ARGB_8888, true);
                        if (bitmap != null) {
                            int[] pixels = new int[destWidth * destHeight];
                            IntBuffer buffer = IntBuffer.wrap(pixels);
                            bitmap.copyPixelsToBuffer(buffer);
                            int radius = Math.max(1, Math.round(scale / 2f)) * 2 + 1;
                            BlurTransformation.boxBlur(pixels, destWidth, destHeight, radius);
                            ((Buffer) buffer).rewind();
                            bitmap.copyPixelsFromBuffer(buffer);
                            cache.put(uri, bitmap);
                        }
                    }
                }
            } else if (uri != null && !uri.isEmpty()) {
                bitmap = (Bitmap) cache.get(uri);
                if (bitmap == null) {
                    // Any other key is read as URL-safe base64. '-' and '_' become '+' and '/',
                    // and '=' pads the length to a multiple of 4. Malformed input leaves bytes
                    // null and leads to the error drawable.
                    StringBuilder base64 = new StringBuilder(uri.trim().replace('-', '+').replace('_', '/'));
                    while (base64.length() % 4 != 0) {
                        base64.append('=');
                    }
                    byte[] bytes;
                    try {
                        bytes = Base64.decode(base64.toString(), Base64.NO_WRAP);
                    } catch (IllegalArgumentException e) {
                        bytes = null;
                    }
                    if (bytes != null) {
                        int[] size = new int[2];
                        int[] pixels = null;
                        // Decode the compact placeholder hash into a small ARGB image.
                        if (bytes.length >= 5) {
                            // Bytes 0..2 form a little-endian 24-bit header and bytes 3..4 a
                            // 16-bit one. Their bit fields give the DC values of the l, p and q
                            // channels, the scales for their AC terms, an alpha flag and an
                            // orientation flag that sets the l grid size, at least 3 on each axis.
                            int header24 = bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16;
                            int header16 = (bytes[4] & 0xff) << 8 | bytes[3] & 0xff;
                            float lDc = (header24 & 0x3f) / 63.0F;
                            float pDc = (header24 >> 6 & 0x3f) / 31.5F - 1.0F;
                            float qDc = (header24 >> 12 & 0x3f) / 31.5F - 1.0F;
                            float lScale = (header24 >> 18 & 0x1f) / 31.0F;
                            boolean hasAlpha = header24 >> 23 != 0;
                            float pScale = (header16 >> 3 & 0x3f) / 63.0F;
                            float qScale = (header16 >> 9 & 0x3f) / 63.0F;
                            boolean isLandscape = header16 >> 15 != 0;
                            int lx = Math.max(3, isLandscape ? hasAlpha ? 5 : 7 : header16 & 7);
                            int ly = Math.max(3, isLandscape ? header16 & 7 : hasAlpha ? 5 : 7);
                            int acStart = hasAlpha ? 6 : 5;
                            int lCount = PlaceholderDecoder.componentCount(lx, ly);
                            int acCount = PlaceholderDecoder.componentCount(3, 3) * 2 + lCount + (hasAlpha ? PlaceholderDecoder.componentCount(5, 5) : 0);
                            // Input too short for all AC nibbles leaves pixels null, so the key
                            // counts as failed.
                            if (bytes.length >= (acCount + 1) / 2 + acStart) {
                                float aDc = hasAlpha ? (bytes[5] & 0xf) / 15.0F : 1.0F;
                                float aScale = hasAlpha ? (bytes[5] >> 4 & 0xf) / 15.0F : 0.0F;
                                int[] acIndex = {0};
                                // The channels read their AC terms in this order from one shared
                                // running index in acIndex, so the order must match the encoding;
                                // p and q use a fixed 3x3 grid scaled by 1.25.
                                float[] lAc = PlaceholderDecoder.decodeChannel(bytes, acStart, acIndex, lx, ly, lScale);
                                float[] pAc = PlaceholderDecoder.decodeChannel(bytes, acStart, acIndex, 3, 3, pScale * 1.25F);
                                float[] qAc = PlaceholderDecoder.decodeChannel(bytes, acStart, acIndex, 3, 3, qScale * 1.25F);
                                float[] aAc = hasAlpha ? PlaceholderDecoder.decodeChannel(bytes, acStart, acIndex, 5, 5, aScale) : null;
                                byte ratioByte = bytes[3];
                                boolean alphaBit = (bytes[2] & 0x80) != 0;
                                boolean landscapeBit = (bytes[4] & 0x80) != 0;
                                int ratioWidth = 5;
                                int ratioHeight = 7;
                                // Output shape: with the orientation bit clear, width comes from
                                // the low 3 bits of byte 3, so 4 against height 7 gives ratio
                                // 0.571 and an 18x32 bitmap. With the bit set and no alpha, 7 over
                                // 3 gives 32x14. A zero height falls back to ratio 1.
                                if (landscapeBit) {
                                    if (!alphaBit) {
                                        ratioWidth = 7;
                                    }
                                } else {
                                    ratioWidth = ratioByte & 7;
                                }
                                if (landscapeBit) {
                                    ratioHeight = ratioByte & 7;
                                } else if (alphaBit) {
                                    ratioHeight = 5;
                                }
                                float ratio = ratioHeight == 0 ? 1.0F : (float) ratioWidth / ratioHeight;
                                int width = Math.max(1, Math.round(ratio > 1.0F ? 32.0F : ratio * 32.0F));
                                int height = Math.max(1, Math.round(ratio > 1.0F ? 32.0F / ratio : 32.0F));
                                pixels = new int[width * height];
                                int cosXCount = Math.max(lx, hasAlpha ? 5 : 3);
                                int cosYCount = Math.max(ly, hasAlpha ? 5 : 3);
                                float[] cosX = new float[cosXCount];
                                float[] cosY = new float[cosYCount];
                                int pixelIndex = 0;
                                // Each pixel sums cosine terms over a triangular set of
                                // coefficients, skipping the DC term in the first row, for l, then
                                // p and q, then alpha if present. Cosines are recomputed per pixel
                                // for the larger of the grids used.
                                for (int y = 0; y < height; y++) {
                                    for (int x = 0; x < width; x++, pixelIndex++) {
                                        for (int cx = 0; cx < cosXCount; cx++) {
                                            cosX[cx] = (float) Math.cos(Math.PI / width * (x + 0.5F) * cx);
                                        }
                                        for (int cy = 0; cy < cosYCount; cy++) {
                                            cosY[cy] = (float) Math.cos(Math.PI / height * (y + 0.5F) * cy);
                                        }
                                        int j = 0;
                                        float l = lDc;
                                        for (int cy = 0; cy < ly; cy++) {
                                            float fy2 = cosY[cy] * 2.0F;
                                            int cx = cy > 0 ? 0 : 1;
                                            while (cx * ly < (ly - cy) * lx) {
                                                l = lAc[j] * cosX[cx] * fy2 + l;
                                                cx++;
                                                j++;
                                            }
                                        }
                                        j = 0;
                                        float p = pDc;
                                        float q = qDc;
                                        for (int cy = 0; cy < 3; cy++) {
                                            float fy2 = cosY[cy] * 2.0F;
                                            int cx = cy > 0 ? 0 : 1;
                                            while (cx < 3 - cy) {
                                                float f = cosX[cx] * fy2;
                                                p = pAc[j] * f + p;
                                                q = qAc[j] * f + q;
                                                cx++;
                                                j++;
                                            }
                                        }
                                        float a = aDc;
                                        if (aAc != null) {
                                            j = 0;
                                            for (int cy = 0; cy < 5; cy++) {
                                                float fy2 = cosY[cy] * 2.0F;
                                                int cx = cy > 0 ? 0 : 1;
                                                while (cx < 5 - cy) {
                                                    a = aAc[j] * cosX[cx] * fy2 + a;
                                                    cx++;
                                                    j++;
                                                }
                                            }
                                        }
                                        // Converts the l, p and q sums into blue, red and green;
                                        // toChannel turns each value into an 8-bit channel of the
                                        // ARGB pixel.
                                        float b = l - p * 0.6666667F;
                                        float r = (3.0F * l - b + q) / 2.0F;
                                        float g = r - q;
                                        int argb = PlaceholderDecoder.toChannel(a) << 24 | PlaceholderDecoder.toChannel(r) << 16 | PlaceholderDecoder.toChannel(g) << 8;
                                        pixels[pixelIndex] = PlaceholderDecoder.toChannel(b) | argb;
                                    }
                                }
                                size[0] = width;
                                size[1] = height;
                            }
                        }

                        if (pixels != null) {
                            bitmap = Bitmap.createBitmap(pixels, size[0], size[1], Bitmap.Config.ARGB_8888);
                            cache.put(uri, bitmap);
                        }
                    }
                }
            }

            // A decoded bitmap becomes a filtered drawable and records its key; a failure shows
            // the error drawable and records failedKey.
            if (bitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(this.getResources(), bitmap);
                next = drawable;
                drawable.setFilterBitmap(true);
                this.currentDrawableKey = uri;
            } else {
                next = this.errorDrawable;
                this.currentDrawableKey = null;
                this.failedKey = uri;
            }
        }

        Drawable override = this.overrideDrawable;
        if (override != null) {
            next = override;
        }
        // Replaces the placeholder only when it changed, and shows it only if a placeholder was on
        // screen or nothing was shown yet, so a loaded image is never covered.
        if (next != this.placeholderDrawable) {
            boolean wasShowingPlaceholder = this.drawableIsPlaceholder;
            this.placeholderDrawable = next;
            Drawable current = this.getDrawable();
            boolean currentIsUnset = current == null || current == SourceResolver.emptyDrawable;
            boolean applyNext = wasShowingPlaceholder || next != null && currentIsUnset;
            if (applyNext) {
                this.setImageDrawable(next);
            }
        }
    }

    /**
     * Tracks progress only while loadFlags bit 2 is set, a tracker URL exists and the view is not
     * released. The old key is unregistered before the new one is registered, and nothing changes
     * when the key stays the same.
     */
    public final void updateProgressTracking() {
        String nextKey = (this.loadFlags & 2) != 0 && this.progressTracker != null && !this.isReleased ? ProgressKeys.keyFor(this.progressTracker) : null;
        String currentKey = this.progressKey;
        if (nextKey == null ? currentKey == null : nextKey.equals(currentKey)) {
            return;
        }
        if (currentKey != null) {
            PriveNoViewManager.untrackProgress(currentKey, this);
        }
        this.progressKey = nextKey;
        if (nextKey != null) {
            PriveNoViewManager.trackProgress(nextKey, this);
        }
    }

    /**
     * CENTER_INSIDE and CENTER always render through MATRIX; FIT_CENTER and CENTER_CROP do so only
     * with a non-default focus. Other types are passed to the base view unchanged.
     */
    public final void updateScaleType() {
        ScaleType nextScaleType = this.appliedScaleType;
        boolean shouldCenter = nextScaleType == ScaleType.CENTER_INSIDE || nextScaleType == ScaleType.CENTER;
        boolean useCustomScaleType = !this.isDefaultFocus() && (shouldCenter || nextScaleType == ScaleType.FIT_CENTER || nextScaleType == ScaleType.CENTER_CROP);
        ScaleType appliedScaleType = shouldCenter || useCustomScaleType ? ScaleType.MATRIX : nextScaleType;
        this.setScaleType(appliedScaleType);
        this.updateImageMatrix();
    }

    /**
     * From API 28 the platform flag is set directly. Older versions send a content-changed event
     * only when the state flips, and onInitializeAccessibilityNodeInfo supplies the flag there.
     */
    public final void updateAccessibility() {
        boolean enabled = hasLoadingState || hasErrorState;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.setScreenReaderFocusable(enabled);
        } else if (enabled != this.lastAccessibilityFocus) {
            this.lastAccessibilityFocus = enabled;
            this.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        }
    }

    /**
     * Sends the image size in layout units to React state only in auto-size mode, with an updater
     * present and when the size differs from what was last sent.
     */
    public final void reportLayoutState() {
        if (this.resizeMode == 0 || this.layoutStateUpdater == null || this.layoutWidth == this.reportedWidth && this.layoutHeight == this.reportedHeight) {
            return;
        }
        this.reportedWidth = this.layoutWidth;
        this.reportedHeight = this.layoutHeight;
        WritableMap stateMap = new WritableNativeMap();
        stateMap.putDouble("width", this.layoutWidth);
        stateMap.putDouble("height", this.layoutHeight);
        if (DebugLog.enabled) {
            DebugLog.log(this.currentSource, "layout-state", this.layoutWidth + "x" + this.layoutHeight);
        }
        this.layoutStateUpdater.updateState(stateMap);
    }

    public final void applyScaleTypeState() {
        this.appliedScaleType = this.scaleType;
        this.appliedResizeEnabled = this.resizeEnabled;
        this.appliedForceOriginalSize = this.forceOriginalSize;
        this.updateScaleType();
    }

    /**
     * With repeatCount -1, the count stored for this drawable in AnimationRepeats.counts is
     * applied, read under the map's lock. Otherwise 0 plays forever (the platform's infinite value
     * -1), and 3 plays become 2 repeats.
     */
    public final void applyRepeatCount(AnimatedImageDrawable drawable) {
        if (this.repeatCount == -1) {
            WeakHashMap repeatCounts = AnimationRepeats.counts;
            Integer internalRepeatCount;

            synchronized (repeatCounts) {
                internalRepeatCount = (Integer) repeatCounts.get(drawable);
            }

            if (internalRepeatCount != null) {
                drawable.setRepeatCount(internalRepeatCount);
            }
        } else {
            drawable.setRepeatCount(this.repeatCount != 0 ? this.repeatCount - 1 : -1);
        }
    }

    /**
     * A 100x50 source at density scale 2 targets 200x100. With allowShrink, the size must be at
     * least 199x99; without it, it must be within 1 px on both sides. An unknown source size never
     * matches.
     */
    public final boolean isNearTargetSize(int width, int height, boolean allowShrink) {
        float densityScale = this.getDensityScale();
        float targetWidth = (float) this.sourceWidth * densityScale;
        float targetHeight = (float) this.sourceHeight * densityScale;
        return this.sourceWidth > 0 && this.sourceHeight > 0 && (allowShrink ? (float) width >= targetWidth - 1.0F && (float) height >= targetHeight - 1.0F : Math.abs((float) width - targetWidth) <= 1.0F && Math.abs((float) height - targetHeight) <= 1.0F);
    }

    /**
     * Uses the first edge in the list that has a padding style, then the ALL style, else 0, and
     * converts DIP to whole pixels by flooring: 10 dp at density 2.625 gives 26 px.
     */
    public final int resolvePadding(LogicalEdge... edges) {
        Float padding = null;
        for (LogicalEdge edge : edges) {
            padding = BoxStyles.getPadding(this, edge);
            if (padding != null) {
                break;
            }
        }
        if (padding == null) {
            padding = BoxStyles.getPadding(this, LogicalEdge.ALL);
        }
        if (padding == null) {
            return 0;
        }
        return (int) Math.floor(PixelUtil.toPixelFromDIP(padding));
    }

    public final void clearRequest(@Nullable RequestManager request) {
        if (request != null) {
            request.clear(this);
            // A cleared load never ends, so the view is no longer loading, nor failed.
            this.hasLoadingState = false;
            this.hasErrorState = false;
        }
    }

    @Override
    @Nullable
    public final Rect getHitSlopRect() {
        return this.hitSlopRect;
    }

    @Override
    public final PointerEvents getPointerEvents() {
        return this.pointerEvents;
    }

    public final int getContentHeight() {
        return this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
    }

    @Override
    public final boolean hasOverlappingRendering() {
        return false;
    }

    public final int getContentWidth() {
        return this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
    }

    /**
     * Clips to the padding box, shifted by the scroll offset, when cropToPadding is on. At full
     * alpha the drawable draws directly. Bitmap and gradient drawables take the alpha briefly and
     * get their own back; others need an offscreen layer.
     */
    public final void drawWithAlpha(Canvas canvas, Drawable drawable, int alpha) {
        int restoreCount = canvas.save();
        if (this.getCropToPadding()) {
            int scrollX = this.getScrollX();
            int scrollY = this.getScrollY();
            canvas.clipRect(scrollX + this.getPaddingLeft(), scrollY + this.getPaddingTop(), scrollX + this.getWidth() - this.getPaddingRight(), scrollY + this.getHeight() - this.getPaddingBottom());
        }
        canvas.translate(this.getPaddingLeft(), this.getPaddingTop());
        if (this.overlayMatrix != null) {
            canvas.concat(this.overlayMatrix);
        }
        if (alpha == 255) {
            drawable.draw(canvas);
        } else if (drawable instanceof BitmapDrawable || drawable instanceof GradientDrawable) {
            int previousAlpha = drawable.getAlpha();
            drawable.setAlpha(alpha);
            drawable.draw(canvas);
            drawable.setAlpha(previousAlpha);
        } else {
            int layerCount = canvas.saveLayerAlpha(null, alpha);
            drawable.draw(canvas);
            canvas.restoreToCount(layerCount);
        }
        canvas.restoreToCount(restoreCount);
    }

    /**
     * Without a fade, the base view draws normally. Otherwise overlayAlpha becomes 0..255, so 0.4
     * gives 102, and the new image is faded in over the placeholder snapshot, the previous overlay
     * or nothing.
     */
    public final void drawImageLayers(Canvas canvas) {
        if (this.fadeAnimator == null) {
            super.onDraw(canvas);
            return;
        }
        int width = this.getWidth();
        int height = this.getHeight();
        int alpha = Math.round(this.overlayAlpha * 255.0F);
        Drawable drawable = this.getDrawable();
        if (drawable instanceof BitmapDrawable || drawable instanceof AnimatedFrameDrawable) {
            boolean drawOverPrevious = this.placeholderBitmap == null && this.overlayDrawable == null;

            // Avoid an offscreen layer when the opaque image covers the whole view and no ancestor is translucent or animating.
            if (!drawOverPrevious && drawable.getOpacity() == PixelFormat.OPAQUE && this.getColorFilter() == null) {
                // The mapped image bounds must cover the clip box within 0.01 px. The walk up the
                // parents succeeds only if it reaches the root without meeting alpha below 1 or a
                // running animation.
                Rect bounds = drawable.getBounds();
                RectF r = this.tempRectF;
                r.set(bounds);
                this.getImageMatrix().mapRect(r);
                r.offset((float) this.getPaddingLeft(), (float) this.getPaddingTop());
                boolean crop = this.getCropToPadding();
                float l = crop ? (float) this.getPaddingLeft() : 0.0F;
                float t = crop ? (float) this.getPaddingTop() : 0.0F;
                float rt = (float) (this.getWidth() - (crop ? this.getPaddingRight() : 0));
                float b = (float) (this.getHeight() - (crop ? this.getPaddingBottom() : 0));
                if (r.left <= l + 0.01F && r.top <= t + 0.01F && r.right >= rt - 0.01F && r.bottom >= b - 0.01F) {
                    View v = this;
                    while (!(v.getAlpha() < 1.0F) && v.getAnimation() == null) {
                        ViewParent p = v.getParent();
                        if (!(p instanceof View)) {
                            drawOverPrevious = true;
                            break;
                        }
                        v = (View) p;
                    }
                }
            }

            if (drawOverPrevious) {
                Drawable previousOverlay = this.overlayDrawable;
                if (previousOverlay != null) {
                    this.drawWithAlpha(canvas, previousOverlay, 255);
                } else if (this.placeholderBitmap != null) {
                    this.bitmapPaint.setAlpha(255);
                    this.tempRect.set(0, 0, this.getWidth(), this.getHeight());
                    canvas.drawBitmap(this.placeholderBitmap, null, this.tempRect, this.bitmapPaint);
                }

                // Detach the callback so the temporary alpha change does not invalidate the view again.
                Drawable.Callback callback = drawable.getCallback();
                // The drawable's own alpha and callback are restored after drawing, so the change
                // lasts only for this frame.
                drawable.setCallback(null);
                int previousAlpha = drawable.getAlpha();
                drawable.setAlpha(alpha);
                super.onDraw(canvas);
                drawable.setAlpha(previousAlpha);
                drawable.setCallback(callback);
                return;
            }
        }

        // With nothing to fade from, the whole image draws in one layer at alpha.
        if (this.placeholderBitmap == null && this.overlayDrawable == null) {
            int layerCount = canvas.saveLayerAlpha(0.0F, 0.0F, (float) width, (float) height, alpha);
            super.onDraw(canvas);
            canvas.restoreToCount(layerCount);
            return;
        }

        // Cross-fade: an outer layer holds the old content at 255 - alpha (153 for alpha 102), and
        // the new image is added in an inner layer at alpha. Restoring to the outer count pops
        // both layers.
        int previousLayerCount = canvas.saveLayer(0.0F, 0.0F, (float) width, (float) height, null);
        Drawable fadeOverlay = this.overlayDrawable;
        if (fadeOverlay != null) {
            this.drawWithAlpha(canvas, fadeOverlay, 255 - alpha);
        } else {
            this.bitmapPaint.setAlpha(255 - alpha);
            this.tempRect.set(0, 0, this.getWidth(), this.getHeight());
            canvas.drawBitmap(this.placeholderBitmap, null, this.tempRect, this.bitmapPaint);
        }

        this.overlayPaint.setAlpha(alpha);
        canvas.saveLayer(0.0F, 0.0F, (float) width, (float) height, this.overlayPaint);
        super.onDraw(canvas);
        canvas.restoreToCount(previousLayerCount);
    }

    /**
     * Fields are cleared before the animator is cancelled and the snapshot recycled, so any redraw
     * that follows finds no fade state.
     */
    public final void releaseResources() {
        ValueAnimator animator = this.fadeAnimator;
        this.fadeAnimator = null;
        if (animator != null) {
            animator.cancel();
        }

        Bitmap bitmap = this.placeholderBitmap;
        if (bitmap != null) {
            bitmap.recycle();
            this.placeholderBitmap = null;
        }

        this.overlayDrawable = null;
        this.overlayMatrix = null;
        this.overlayAlpha = 1.0F;

        this.invalidate();
    }

    public final boolean isAspectRatioFit() {
        if (this.resizeMode == 0 || this.layoutWidth <= 0 || this.layoutHeight <= 0) {
            return false;
        }

        float viewWidth = (float) this.getContentWidth();
        float viewHeight = (float) this.getContentHeight();
        float sourceRatio = this.layoutHeight / this.layoutWidth;
        boolean allowedHeightDelta = viewWidth > 0 && Math.abs(viewHeight - viewWidth * sourceRatio) <= Math.min(sourceRatio, 8.0F) + 1;
        boolean allowedWidthDelta = viewHeight > 0 && Math.abs(viewWidth - viewHeight / sourceRatio) <= Math.min(1 / sourceRatio, 8.0F) + 1;
        if (this.resizeMode == 2) {
            return allowedHeightDelta;
        }
        return this.resizeMode == 1
            ? allowedWidthDelta
            : allowedHeightDelta || allowedWidthDelta;
    }

    /**
     * A cache-only copy of the previous request with no transition. It is sized to thumbnailWidth
     * x thumbnailHeight when both are positive, otherwise left at its own size.
     */
    public final RequestBuilder buildThumbnailRequest(RequestBuilder request) {
        RequestBuilder thumbnailBase = (RequestBuilder) request.clone().onlyRetrieveFromCache(true);
        TransitionOptions transitionOptions = new GenericTransitionOptions();
        transitionOptions.transitionFactory = TransitionFactory.NO_TRANSITION;
        thumbnailBase = thumbnailBase.transition(transitionOptions);
        if (this.thumbnailWidth > 0 && this.thumbnailHeight > 0) {
            return (RequestBuilder) thumbnailBase.override(this.thumbnailWidth, this.thumbnailHeight);
        }
        return thumbnailBase;
    }

    /**
     * Display density divided by the scale in force when the size arrived; density 3 with scale 2
     * gives 1.5.
     */
    public final float getDensityScale() {
        return (float) (this.getResources().getDisplayMetrics().density / this.lastDensityScale);
    }

    @Override
    public final void onDetachedFromWindow() {
        // The request itself is cleared only once the view has been released.
        this.releaseResources();
        super.onDetachedFromWindow();
        if (this.isReleased) {
            this.clearRequest(this.requestManager);
        }
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        // Nothing is drawn while one side is collapsed waiting for the image ratio. The canvas is
        // restored in finally, even if drawing throws.
        if (this.isCollapsedByLayout()) {
            return;
        }
        int restoreCount = canvas.save();
        if (this.clipDrawingRect) {
            Rect drawingRect = new Rect();
            this.getDrawingRect(drawingRect);
            canvas.clipRect(drawingRect);
        } else {
            BoxStyles.clipToPaddingBox(this, canvas, null);
        }

        try {
            this.drawImageLayers(canvas);
        } finally {
            canvas.restoreToCount(restoreCount);
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(@NonNull AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Below API 28, sets the lowest bit of the AndroidX compat boolean-property extras and
        // keeps the other bits (1 | flags & ~1).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && (this.hasLoadingState || this.hasErrorState)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                info.setScreenReaderFocusable(true);
            } else {
                BaseBundle extras = info.getExtras();
                if (extras != null) {
                    int flags = 1 | extras.getInt("androidx.view.accessibility.AccessibilityNodeInfoCompat.BOOLEAN_PROPERTY_KEY", 0) & ~1;
                    extras.putInt("androidx.view.accessibility.AccessibilityNodeInfoCompat.BOOLEAN_PROPERTY_KEY", flags);
                }
            }
        }
    }

    @Override
    public final void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        this.updatePaddingForDirection();
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The snapshot and overlay were sized for the old bounds, so they are dropped.
        Bitmap bitmap = this.placeholderBitmap;
        if (bitmap != null) {
            bitmap.recycle();
            this.placeholderBitmap = null;
            this.invalidate();
        }

        if (this.overlayDrawable != null) {
            this.overlayDrawable = null;
            this.overlayMatrix = null;
            this.invalidate();
        }

        if (!this.tryStartLoadFromSize()) {
            this.requestLayoutUpdate();
        }
        // A load that was waiting for a size is rescheduled once both sides are positive.
        if (this.awaitingSize && width > 0 && height > 0) {
            this.awaitingSize = false;
            this.scheduleLayoutUpdate();
        }
    }

    public final boolean hasKnownSize() {
        return this.measuredWidth > 0 && this.measuredHeight > 0;
    }

    /**
     * Records the clone without thumbnail and transition as currentRequest, marks whether this is
     * a re-render and resets progress counters. It then starts the request into an ImageTarget
     * whose callback carries the generation current at the call. Only first loads schedule a
     * layout update.
     */
    public final void loadInto(RequestBuilder source, RequestBuilder request, Drawable placeholder, boolean render, @Nullable String phase) {
        String label = render ? "reload" : "load";
        DebugLog.log(this.currentSource, label, phase);
        int generation = this.loadGeneration;
        this.currentRequest = source;
        this.isReload = render;
        this.renderPending = false;
        this.progressCount = 0;
        this.progressBatch = 0;
        ImageTarget target = new ImageTarget(this, placeholder);
        target.setCallback(new LoadCallback(this, generation));
        request.into(target);
        if (!render) {
            this.scheduleLayoutUpdate();
        }
    }

    public final boolean isDefaultFocus() {
        return this.focusX == 0.5F && this.focusY == 0.5F && this.offsetX == 0.0F && this.offsetY == 0.0F;
    }

    /**
     * Decides whether the finished load should be fetched again for the snapped draw size. Nothing
     * reloads while the view is released, a full reload is pending, the last load is not the
     * current request, or sizes or layout are not ready. The checks then run from the cases that
     * force a reload to those that prove the current bitmap good enough.
     */
    public final boolean shouldReloadImage() {
        int[] metrics = SizeUtils.snapSize(this.getContentWidth(), this.getContentHeight());
        int drawWidth = metrics[0];
        int drawHeight = metrics[1];
        if (this.requestManager == null || this.isReleased || this.needsReload || this.loadedRequest == null || this.loadedRequest != this.currentRequest || this.thumbnailWidth <= 0 || this.thumbnailHeight <= 0 || drawWidth <= 0 || drawHeight <= 0 || this.isCollapsedByLayout() || this.isEmptyLayout() || this.shouldWaitForLayout() || this.suppressLoad) {
            return false;
        }

        boolean hasEqualDrawSize = drawWidth == this.thumbnailWidth && drawHeight == this.thumbnailHeight;
        if (this.sizeLocked && this.isLayoutMatchingTarget() && !this.isAspectRatioFit()) {
            return true;
        }

        boolean hasSourceSize = this.sampleSizeFromCache && this.sourceWidth > 0 && this.sourceHeight > 0;
        // With a border radius the output depends on the exact draw size. Unless the source size
        // is known and the checks here show the bitmap still fits, any change from the thumbnail
        // size reloads.
        if (this.borderRadius > 0.0F && this.scaleType != ScaleType.CENTER && (!hasSourceSize || (this.exactSizeMatch ? !this.isSampleSizeValid() || !this.isNearTargetSize(drawWidth, drawHeight, false) : (!this.sizeLocked && this.scaleType != ScaleType.FIT_CENTER || !this.resizeEnabled || this.forceOriginalSize) && (this.scaleType != ScaleType.CENTER_INSIDE || !this.isNearTargetSize(this.thumbnailWidth, this.thumbnailHeight, true) || !this.isNearTargetSize(drawWidth, drawHeight, true))))) {
            return !hasEqualDrawSize;
        }

        if (hasEqualDrawSize) {
            return false;
        }

        boolean resizeUp = this.resizeEnabled && !this.forceOriginalSize;
        // An unlocked centre crop already rendered within 1 px of the draw size is kept.
        if (resizeUp && this.scaleType == ScaleType.CENTER_CROP && !this.sizeLocked && Math.abs(drawWidth - this.renderedWidth) <= 1 && Math.abs(drawHeight - this.renderedHeight) <= 1) {
            return false;
        }

        if (!hasSourceSize) {
            return true;
        }

        boolean validSampleSize = this.isSampleSizeValid();
        // Scale types that are not resized up to the box may keep a valid bitmap at least as large
        // as the draw size, so only growth can call for a reload.
        boolean fittedScaleType = !((resizeUp || this.scaleByDensity) && (!this.exactSizeMatch || this.scaleByDensity) && this.scaleType != ScaleType.CENTER && this.scaleType != ScaleType.FIT_XY && this.scaleType != ScaleType.CENTER_INSIDE);
        if (validSampleSize && fittedScaleType && drawWidth >= this.renderedWidth && drawHeight >= this.renderedHeight) {
            return false;
        }

        if (this.exactSizeMatch && validSampleSize && this.isNearTargetSize(drawWidth, drawHeight, false)) {
            return false;
        }

        if (!resizeUp || this.scaleType == ScaleType.CENTER || this.scaleType == ScaleType.CENTER_CROP && !this.sizeLocked) {
            return true;
        }

        // Expected render size: a 1000x500 source in a 300x300 box gives min(0.3, 0.6) = 0.3, so
        // 300x150. A rendered width of 400 differs by more than 1 and reloads. FIT_XY and
        // CENTER_INSIDE are capped at scale 1, or at the density scale for CENTER_INSIDE under
        // scaleByDensity without a border radius.
        float renderScale = Math.min((float) drawWidth / (float) this.sourceWidth, (float) drawHeight / (float) this.sourceHeight);
        if (this.scaleType == ScaleType.FIT_XY || this.scaleType == ScaleType.CENTER_INSIDE) {
            float maxScale = this.scaleByDensity && this.borderRadius <= 0.0F && this.scaleType == ScaleType.CENTER_INSIDE ? this.getDensityScale() : 1.0F;
            renderScale = Math.min(renderScale, maxScale);
        }

        int expectedWidth = Math.round((float) this.sourceWidth * renderScale);
        int expectedHeight = Math.round((float) this.sourceHeight * renderScale);
        return Math.abs(expectedWidth - this.renderedWidth) > 1 || Math.abs(expectedHeight - this.renderedHeight) > 1;
    }

    @Override
    public final boolean setFrame(int left, int top, int right, int bottom) {
        boolean changed = super.setFrame(left, top, right, bottom);
        // The matrix depends on the frame size, so it is recomputed after every layout.
        this.updateImageMatrix();
        return changed;
    }

    @Override
    public final void setImageDrawable(@Nullable Drawable drawable) {
        // Records whether the placeholder is on screen, which updateDrawable relies on to replace
        // it later.
        this.drawableIsPlaceholder = drawable != null && drawable == this.placeholderDrawable;
        super.setImageDrawable(drawable);
        this.updateImageMatrix();
    }

    /**
     * Only in auto-size mode without a measured size. A box under 2 px on both sides counts as
     * empty, so 1x1 does.
     */
    public final boolean isEmptyLayout() {
        if (this.resizeMode != 0 && !this.hasKnownSize()) {
            int contentWidth = this.getContentWidth();
            if ((contentWidth < 2 ? 0 : contentWidth) <= 0) {
                int contentHeight = this.getContentHeight();
                if ((contentHeight < 2 ? 0 : contentHeight) <= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One side must be positive and the other under 2 px. A 300x0 box collapses with resizeMode
     * bit 2, and a 0x300 box with bit 1; a box with both sides zero does not.
     */
    public final boolean isCollapsedByLayout() {
        if (this.hasKnownSize()) {
            return false;
        }
        int contentWidth = this.getContentWidth() < 2 ? 0 : this.getContentWidth();
        int contentHeight = this.getContentHeight() < 2 ? 0 : this.getContentHeight();
        return contentWidth > 0 && contentHeight <= 0 ? (this.resizeMode & 2) != 0 : contentHeight > 0 && contentWidth <= 0 && (this.resizeMode & 1) != 0;
    }

    /**
     * In auto-size mode, waits while the measured size still differs from the image's layout size
     * or that size was computed for a different source.
     */
    public final boolean shouldWaitForLayout() {
        return this.resizeMode != 0 && this.hasKnownSize() && (!this.isLayoutMatchingTarget() || !Objects.equals(this.lastSourceId, this.currentSource));
    }

    /**
     * Runs in two stages. A pending re-render reapplies options to the last request when it is
     * current, or turns into a full reload. A full reload then picks the source, resets state,
     * emits load-start or error events and starts the request now or once the view has a size.
     * Released views are ignored.
     */
    public final void loadSource(PriveNoViewManager manager, @Nullable RequestManager requestManager) {
        if (this.isReleased) {
            return;
        }

        this.viewManager = manager;
        if ((this.needsReloadForRender || this.needsReloadForSize || this.needsReloadForCrop) && !this.needsReload && !this.suppressLoad) {
            this.needsReloadForRender = false;
            this.needsReloadForSize = false;
            this.needsReloadForCrop = false;
            RequestManager currentManager = this.requestManager;
            if (currentManager != null && this.pendingRequest != null) {
                RequestBuilder loaded = this.loadedRequest;
                // Re-render only when the last load finished as the current request or a re-render
                // is already running. The previous request becomes a cache thumbnail and the error
                // fallback, and the generation advances before the old load is cleared.
                if (loaded != null && (loaded == this.currentRequest || this.isReload)) {
                    RequestBuilder requestBase = this.pendingRequest.clone().apply(this.createRequestOptions(this.currentSource));
                    RequestBuilder request = this.buildThumbnailRequest(loaded);
                    Drawable cachedPlaceholder = this.getPlaceholderFromCache(loaded);
                    ++this.loadGeneration;
                    currentManager.clear(this);
                    RequestBuilder thumbnail = requestBase.clone().error(request.clone()).listener(new PriveNoRequestListener(null, true, false));
                    this.loadInto(requestBase, cachedPlaceholder == null ? thumbnail.thumbnail(request) : thumbnail, cachedPlaceholder, true, "rendering");
                } else if (this.currentRequest != null && !this.renderPending) {
                    // Only a load still under way goes on as the same load; one that already
                    // failed is loaded anew, with its own load-start event.
                    this.keepProgress = this.hasLoadingState;
                    // needsReload is set for an in-flight or failed load that has not yet been
                    // re-rendered.
                    this.needsReload = true;
                }
            }
        }

        if (this.needsReload) {
            boolean sourcesList = this.getMultipleSources() != null;
            // Lists and auto-size need a real size to choose well. A zero-size view posts one
            // DeferredLoad and returns, and loadPending blocks further posts until it runs.
            if (sourcesList || this.resizeMode != 0) {
                if (this.loadPending) {
                    return;
                }

                if ((this.getWidth() <= 0 || this.getHeight() <= 0) && !this.loadRetried) {
                    if (this.pendingLoad != null) {
                        this.pendingLoad.detach(null);
                        this.pendingLoad = null;
                    }

                    this.loadPending = true;
                    this.post(new DeferredLoad(this, manager, requestManager));
                    return;
                }

                this.loadRetried = false;
                if (sourcesList) {
                    this.currentSourceIndex = this.selectBestSourceIndex();
                    SourceEntry[] list = this.getMultipleSources();
                    this.source = this.currentSourceIndex >= 0 && list != null ? list[this.currentSourceIndex] : null;
                }
            }

            // The placeholder is refreshed after the source index is chosen, so it belongs to that
            // entry.
            this.updateDrawable();
            this.needsReload = false;
            this.needsReloadForRender = false;
            this.needsReloadForSize = false;
            this.needsReloadForCrop = false;
            boolean initialLoad = this.loadForSize;
            this.loadForSize = false;
            boolean preserveProgress = this.keepProgress;
            this.keepProgress = false;
            ++this.loadGeneration;
            if (this.pendingLoad != null) {
                this.pendingLoad.detach(null);
                this.pendingLoad = null;
            }

            this.suppressLoad = false;
            // Kept before the request fields are cleared, so the previous image can serve as
            // thumbnail or placeholder.
            RequestBuilder cachedRequest = this.loadedRequest;
            this.currentRequest = null;
            this.pendingRequest = null;
            this.currentSource = null;
            // Without a source, the reported layout size returns to 0x0.
            if (this.source == null) {
                this.layoutWidth = 0.0F;
                this.layoutHeight = 0.0F;
                this.reportLayoutState();
            }

            // With neither source nor placeholder, the load is cleared, progress stops and the
            // view is emptied.
            if (this.source == null && this.placeholderDrawable == null) {
                this.loadedRequest = null;
                this.clearRequest(requestManager);
                this.progressTracker = null;
                this.updateProgressTracking();
                this.setImageDrawable((Drawable) null);
                this.scheduleLayoutUpdate();
                return;
            }

            // A density scale of 2 gives primaryScale 2 and secondaryScale 1. A zero scale is
            // clamped to 0.01 so later divisions stay finite.
            this.primaryScale = this.source != null && this.source.scaleIsDensity ? Math.max(this.source.scale, 0.01) : 1.0;
            this.secondaryScale = this.source != null && !this.source.scaleIsDensity && this.getMultipleSources() != null ? Math.max(this.source.scale, 0.01) : 1.0;
            final PriveNoSource priveNoSource = SourceResolver.resolve(this.getContext(), this.source);
            // A source that resolves to nothing or to an empty URI gets an error event and a
            // load-end event with ok false. The message falls back to the raw uri when no props
            // exist. The placeholder then stays on screen.
            if (this.source != null && (priveNoSource == null || priveNoSource.getUri().toString().length() == 0)) {
                final String errorString = "Invalid source: " + (this.source.props != null ? this.source.props.toString() : "{uri=" + this.source.uri + "}");
                WritableMap errorMap = new WritableNativeMap();
                errorMap.putString("error", errorString);
                EventEmitter.emit(this, "onPriveNoError", errorMap);
                WritableMap endMap = Arguments.createMap();
                endMap.putBoolean("ok", false);
                endMap.putString("error", errorString);
                EventEmitter.emit(this, "onPriveNoLoadEnd", endMap);
                this.layoutWidth = 0.0F;
                this.layoutHeight = 0.0F;
                this.reportLayoutState();
                this.loadedRequest = null;
                this.clearRequest(requestManager);
                // The source failed, so the view is screen-reader focusable as failed.
                this.hasErrorState = true;
                this.progressTracker = null;
                this.updateProgressTracking();
                this.setImageDrawable(this.placeholderDrawable);
                this.scheduleLayoutUpdate();
                return;
            }

            final Object loadModel = priveNoSource == null ? null : priveNoSource.getSourceForLoad();
            final Drawable fallbackPlaceholder = cachedRequest != null && priveNoSource != null ? this.getPlaceholderFromCache(cachedRequest) : null;
            this.clearRequest(requestManager);
            // Only TrackedSource models carry a URL to track progress for.
            this.progressTracker = requestManager != null && loadModel instanceof TrackedSource ? ((TrackedSource) loadModel).url : null;
            // A continuing load keeps its progress step and value and emits no second load-start
            // event.
            if (!preserveProgress) {
                this.lastProgressStep = PriveNoViewManager.progressStep();
                this.progressValue = 0.0;
            }

            this.updateProgressTracking();
            if (priveNoSource != null && !preserveProgress) {
                EventEmitter.emit(this, "onPriveNoLoadStart", Arguments.createMap());
            }

            if (requestManager != null) {
                // The placeholder drawable also serves as the request's placeholder and its
                // fallback for a null model.
                RequestBuilder baseRequest = requestManager.load(loadModel).apply(SourceResolver.buildOptions(this.getContext(), priveNoSource, this.source).placeholder(this.placeholderDrawable).fallback(this.placeholderDrawable));
                this.pendingRequest = loadModel != null ? baseRequest : null;
                this.currentSource = loadModel;
                this.isReload = false;
                this.renderPending = false;
                // Starts now when the content box is positive; otherwise a SizeWaiter holds the
                // request with the generation current at this point.
                if (this.getContentWidth() > 0 && this.getContentHeight() > 0) {
                    this.startLoad(baseRequest, loadModel, priveNoSource, cachedRequest, fallbackPlaceholder, initialLoad);
                    return;
                }
                final int generation = this.loadGeneration;
                SizeWaiter waiter = new SizeWaiter(this, 0);
                this.pendingLoad = waiter;
                waiter.awaitSize(new PendingSizeLoad(this, waiter, generation, baseRequest, loadModel, priveNoSource, cachedRequest, fallbackPlaceholder, initialLoad));
            }
        }
    }

    /**
     * Stores the decoded size, or 0x0 when none is known, and derives the layout size by dividing
     * by primary times secondary scale: 600x400 at primary 2 and secondary 1 gives 300x200. It
     * then checks for a sharper reload and runs any pending re-render.
     */
    public final void onImageSizeLoaded(@Nullable int[] size, boolean fromCache) {
        this.suppressLoad = false;
        this.sampleSizeFromCache = size != null && fromCache;
        this.sourceWidth = size != null ? size[0] : 0;
        this.sourceHeight = size != null ? size[1] : 0;
        this.lastDensityScale = this.primaryScale;
        this.updateImageMatrix();
        if (size != null) {
            this.lastSourceId = this.currentSource;
            double defaultDensityScale = this.lastDensityScale * this.secondaryScale;
            float layoutWidth = (float) ((double) size[0] / defaultDensityScale);
            float layoutHeight = (float) ((double) size[1] / defaultDensityScale);
            this.layoutWidth = layoutWidth;
            this.layoutHeight = layoutHeight;
            this.reportLayoutState();
        }

        if (size != null) {
            this.requestLayoutUpdate();
            if (this.needsReloadForRender || this.needsReloadForSize || this.needsReloadForCrop) {
                PriveNoViewManager manager = this.viewManager;
                if (manager != null) {
                    this.loadSource(manager, this.requestManager);
                }
            }
        }
    }

    /**
     * A plain centre crop with resizing on is marked for a re-render, since its crop depends on
     * the matrix just recomputed.
     */
    public final void updateLoadTrigger() {
        if (this.scaleType == ScaleType.CENTER_CROP && !this.forceOriginalSize && this.resizeEnabled) {
            this.needsReloadForCrop = true;
        }

        this.updateScaleType();
    }

    /**
     * Posts ViewAction code 3 only when shouldReloadImage says yes and no such post is already
     * pending.
     */
    public final void requestLayoutUpdate() {
        if (!this.layoutPending && this.shouldReloadImage()) {
            this.layoutPending = true;
            this.post(new ViewAction(this, 3));
        }
    }
}
