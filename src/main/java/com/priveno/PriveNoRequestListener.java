/*
 * Builds the event payloads as React Native Arguments maps and sends them through EventEmitter to
 * the view the target holds. The boolean each callback returns tells the caller whether the result
 * was handled here.
 */
package com.priveno;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import unnamed.EventEmitter;
import unnamed.ImageTarget;

// Reports a request's end to JavaScript (when emit is set): onPriveNoLoad with the image's size
// and onPriveNoLoadEnd, or onPriveNoError and onPriveNoLoadEnd {ok:false}. With keepOnFailure the
// failure is handled here, so the target keeps what it shows (the thumbnail or old image).
public final class PriveNoRequestListener {
    /**
     * May be null, in which case the load event carries no uri.
     */
    final PriveNoSource source;
    final boolean keepOnFailure;
    final boolean emit;

    public PriveNoRequestListener(PriveNoSource source, boolean keepOnFailure, boolean emit) {
        this.source = source;
        this.keepOnFailure = keepOnFailure;
        this.emit = emit;
    }

    /**
     * size holds the width at index 0 and the height at index 1, and the load event goes out
     * before the end event.
     */
    public boolean onResourceReady(ImageTarget target, int[] size) {
        if (emit) {
            WritableMap load = Arguments.createMap();
            load.putDouble("width", size[0]);
            load.putDouble("height", size[1]);
            if (source != null) {
                load.putString("uri", source.getUri().toString());
            }
            EventEmitter.emit(target.view, "onPriveNoLoad", load);
            WritableMap end = Arguments.createMap();
            end.putBoolean("ok", true);
            EventEmitter.emit(target.view, "onPriveNoLoadEnd", end);
        }
        // Success is never marked handled, whatever emit is.
        return false;
    }

    public boolean onLoadFailed(ImageTarget target, Exception e) {
        if (emit) {
            WritableMap error = Arguments.createMap();
            // String.valueOf turns a null exception message into the text "null", so the error
            // field is always a string.
            error.putString("error", String.valueOf(e.getMessage()));
            EventEmitter.emit(target.view, "onPriveNoError", error);
            WritableMap end = Arguments.createMap();
            end.putBoolean("ok", false);
            end.putString("error", String.valueOf(e.getMessage()));
            EventEmitter.emit(target.view, "onPriveNoLoadEnd", end);
        }
        return keepOnFailure;
    }
}
