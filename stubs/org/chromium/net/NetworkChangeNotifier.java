// Stand-in for Cronet's NetworkChangeNotifier (Cronet's native engine is not rebuilt here).
package org.chromium.net;

import java.util.ArrayList;

/** Keeps the native network change observers (their native pointers) to notify. */
public class NetworkChangeNotifier {
  public final ArrayList<Long> nativeChangeNotifiers = new ArrayList<>();
}
