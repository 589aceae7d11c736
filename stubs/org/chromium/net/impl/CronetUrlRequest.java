// Stand-in for Cronet's CronetUrlRequest (Cronet's native engine is not rebuilt here).
package org.chromium.net.impl;

import java.nio.ByteBuffer;

/**
 * A URL request: urlRequestAdapterLock guards its state, callback is the embedder's callback,
 * responseInfo the response info, waitingOnRead whether a read is awaited.
 */
public class CronetUrlRequest {
  /** The embedder's callback. */
  public interface Callback {
    void onReadCompleted(CronetUrlRequest request, Object info, ByteBuffer buffer) throws Exception;

    void onFailed(CronetUrlRequest request, Object info, Exception error);
  }

  public final Object urlRequestAdapterLock = new Object();
  public final Callback callback;
  public final Object responseInfo;
  public final Thread networkThread;
  public boolean waitingOnRead;
  private boolean done;

  public CronetUrlRequest(Callback callback, Object responseInfo, Thread networkThread) {
    this.callback = callback;
    this.responseInfo = responseInfo;
    this.networkThread = networkThread;
  }

  /** Callbacks must not run inline on the network thread. */
  public void checkCallingThread() {
    if (Thread.currentThread() == networkThread) {
      throw new IllegalStateException("Inline execution is prohibited for this request");
    }
  }

  /** Whether the request is done; called with urlRequestAdapterLock held. */
  public boolean isDoneLocked() {
    return done;
  }

  /** A callback threw: the request fails with the exception wrapped, once. */
  public static void onCallbackException(CronetUrlRequest request, Exception e) {
    synchronized (request.urlRequestAdapterLock) {
      if (request.done) {
        return;
      }
      request.done = true;
    }
    // Calls onFailed inline on the calling thread with a plain Exception, where Cronet hands the
    // failure to the request's executor after destroying its native adapter.
    request.callback.onFailed(request, request.responseInfo, new Exception("Exception received from UrlRequest.Callback", e));
  }
}
