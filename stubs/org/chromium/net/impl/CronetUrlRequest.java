// Stand-in for Cronet's CronetUrlRequest (Cronet's native engine is not rebuilt here).
package org.chromium.net.impl;

import java.nio.ByteBuffer;

/**
 * A URL request: f is the adapter lock, j the callback (and j() the calling-thread check), u the
 * response info, e whether a read is awaited, m() whether the request is done.
 */
public class CronetUrlRequest {
  /** The embedder's callback. */
  public interface Callback {
    void onReadCompleted(CronetUrlRequest request, Object info, ByteBuffer buffer) throws Exception;

    void onFailed(CronetUrlRequest request, Object info, Exception error);
  }

  public final Object f = new Object();
  public final Callback j;
  public final Object u;
  public final Thread networkThread;
  public boolean e;
  private boolean done;

  public CronetUrlRequest(Callback callback, Object responseInfo, Thread networkThread) {
    this.j = callback;
    this.u = responseInfo;
    this.networkThread = networkThread;
  }

  /** Callbacks must not run inline on the network thread. */
  public void j() {
    if (Thread.currentThread() == networkThread) {
      throw new IllegalStateException("Inline execution is prohibited for this request");
    }
  }

  public boolean m() {
    return done;
  }

  /** A callback threw: the request fails with the exception wrapped, once. */
  public static void h(CronetUrlRequest request, Exception e) {
    synchronized (request.f) {
      if (request.done) {
        return;
      }
      request.done = true;
    }
    request.j.onFailed(request, request.u, new Exception("Exception received from UrlRequest.Callback", e));
  }
}
