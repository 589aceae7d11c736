// Stand-in for Cronet's CronetUrlRequestContext (Cronet's native engine is not rebuilt here).
package org.chromium.net.impl;

/** A network engine: its native adapter pointer, lock and the network thread once initialised. */
public class CronetUrlRequestContext {
  public final Object lock = new Object();
  public final long urlRequestContextAdapter;
  public volatile Thread networkThread;

  public CronetUrlRequestContext(long adapter) {
    this.urlRequestContextAdapter = adapter;
  }

  /** Called by the native side on the thread it initialised the context on. */
  public void initNetworkThread() {
    // No init-completed signal is opened here, unlike Cronet, whose engine waits on it.
    networkThread = Thread.currentThread();
    Thread.currentThread().setName("ChromiumNet");
  }
}
