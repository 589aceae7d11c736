// Stand-in for Cronet's CronetUrlRequestContext (Cronet's native engine is not rebuilt here).
package org.chromium.net.impl;

/** A network engine: its native adapter pointer e, lock a and the network thread once initialised. */
public class CronetUrlRequestContext {
  public final Object a = new Object();
  public final long e;
  public volatile Thread networkThread;

  public CronetUrlRequestContext(long adapter) {
    this.e = adapter;
  }

  /** Called by the native side on the thread it initialised the context on. */
  public void initNetworkThread() {
    networkThread = Thread.currentThread();
    Thread.currentThread().setName("ChromiumNet");
  }
}
